/*
 * Closes the dialog it was built with when the attached view is clicked. SLOMainActivity uses it
 * for its one-button alerts.
 */
package com.ap.mycollege.StockMonitoring.SLO;

import android.app.Dialog;
import android.view.View;

public final class AlertDismissListener implements View.OnClickListener{
    public final Dialog dialog;

    public AlertDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
