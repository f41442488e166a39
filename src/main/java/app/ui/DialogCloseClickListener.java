/*
 * Click listener that holds one dialog fixed at construction and dismisses it whenever the view it
 * is attached to is clicked.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the dialog it was created with.
 */
public final class DialogCloseClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogCloseClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
