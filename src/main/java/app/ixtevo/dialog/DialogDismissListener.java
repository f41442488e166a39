/*
 * Click handler that dismisses the dialog passed to its constructor and does nothing else; it
 * ignores which view was clicked.
 */
package app.ixtevo.dialog;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    private final Dialog mDialog;

    public DialogDismissListener(Dialog dialog) {
        this.mDialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        mDialog.dismiss();
    }
}
