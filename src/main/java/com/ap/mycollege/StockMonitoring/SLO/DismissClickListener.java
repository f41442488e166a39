/*
 * Click listener that closes the dialog given to its constructor; AlertUser uses it for the
 * alert's no icon.
 */
package com.ap.mycollege.StockMonitoring.SLO;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements
        View.OnClickListener {
    public final Dialog dialog;

    public DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
