/*
 * Click handler that closes the alert shown for an unrecognised subscription response code, with
 * no navigation afterwards.
 */
package app.ixtevo.dialog;

import android.app.Dialog;
import android.view.View;

public final class ShowFailureDismissListener implements View.OnClickListener {
    private final Dialog alertDialog;

    public ShowFailureDismissListener(Dialog alertDialog) {
        this.alertDialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        alertDialog.dismiss();
    }
}
