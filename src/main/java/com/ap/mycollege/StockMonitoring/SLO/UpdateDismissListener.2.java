package com.ap.mycollege.StockMonitoring.SLO;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the "Updated Successfully" dialog when its yes button is clicked.
 */
public final class UpdateDismissListener implements View.OnClickListener {
    public final Dialog dialog;
    public UpdateDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
