/*
 * Click handler that only dismisses the dialog passed to its constructor and ignores the clicked
 * view.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {
    
    public final Dialog dialog;

    public DismissDialogListener(Dialog dialogArg) {
        this.dialog = dialogArg;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }


}
