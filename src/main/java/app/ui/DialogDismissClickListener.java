/*
 * Click listener that dismisses the dialog given to its constructor; it ignores the clicked view,
 * so one instance can serve any button.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the dialog it was created with.
 */
public final class DialogDismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
