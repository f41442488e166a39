/*
 * Dismisses the dialog passed to the constructor whenever the view this listener is attached to is
 * clicked.
 */
package com.ap.mycollege.StockMonitoring.SLO;

import android.app.Dialog;
import android.view.View;

public final class DismissOnClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public DismissOnClickListener(Dialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
