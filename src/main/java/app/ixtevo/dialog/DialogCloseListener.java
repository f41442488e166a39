/*
 * View click handler that closes the dialog given to its constructor and holds no other state, so
 * any button can use it.
 */
package app.ixtevo.dialog;

import android.app.Dialog;
import android.view.View;

public final class DialogCloseListener implements View.OnClickListener {
    private final Dialog dialog;

    public DialogCloseListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
