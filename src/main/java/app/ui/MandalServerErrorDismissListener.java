/*
 * Click listener attached to the yes button of MandalListErrorListener's server-error alert; each
 * click dismisses that alert.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Closes server error dialog from MandalListActivity.
 */
public final class MandalServerErrorDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public MandalServerErrorDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
