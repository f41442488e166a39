/*
 * Click listener that dismisses the dialog passed to its constructor. SLOGodownPreviewActivity
 * attaches it to the "no" button of its alerts.
 */
package com.ap.mycollege.StockMonitoring.SLO;

import android.app.Dialog;
import android.view.View;

public final class DismissListener implements View.OnClickListener{
    public final Dialog dialog;

    public DismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
