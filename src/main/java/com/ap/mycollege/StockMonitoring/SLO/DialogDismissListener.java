/*
 * Click listener that dismisses the Dialog it was given when built; AlertUser attaches it to its
 * alert's no button.
 */
package com.ap.mycollege.StockMonitoring.SLO;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
