/*
 * Click handler that dismisses the Dialog passed to its constructor; GLODisplayActivity binds one
 * to each alert's no image so a tap closes that alert.
 */
package com.ap.mycollege.StockMonitoring.GLO;

import android.app.Dialog;
import android.view.View;

// Custom ClickListener to dismiss a Dialog
public final class DismissDialogClickListener implements View.OnClickListener
{
    public final Dialog dialog;

    public DismissDialogClickListener(Dialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        // dismiss dialog
        dialog.dismiss();
    }
}
