/*
 * Click listener that keeps the dialog given to its constructor and dismisses it on every click,
 * whatever view was clicked.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the dialog it was created with.
 */
public final class AlertDismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public AlertDismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
