/*
 * Click listener that dismisses the dialog given to its constructor; the clicked view is ignored,
 * so any button can use it.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the dialog it was created with.
 */
public final class NoticeDismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public NoticeDismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
