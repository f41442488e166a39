/*
 * Click listener attached to the yes button of GodownMaterialsErrorListener's server-error alert;
 * each click dismisses that alert.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Closes server error dialog from SLOGodownMaterialsActivity.
 */
public final class GodownServerErrorDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public GodownServerErrorDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
