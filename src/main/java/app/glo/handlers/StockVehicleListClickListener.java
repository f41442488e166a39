/*
 * On click, dismisses the alert and then opens GLOVehicleList from the stock materials activity,
 * using CLEAR_TOP so the task does not pile up extra screens.
 */
package app.glo.handlers;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ap.mycollege.StockMonitoring.GLO.GLOStockMaterialsActivity;
import com.ap.mycollege.StockMonitoring.GLO.GLOVehicleList;

public final class StockVehicleListClickListener implements View.OnClickListener {
    public final GLOStockMaterialsActivity activity;
    public final Dialog dialog;

    public StockVehicleListClickListener(GLOStockMaterialsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        // The dialog is dismissed before the new activity starts.
        dialog.dismiss();
        Intent iv = new Intent(activity, GLOVehicleList.class);
        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing GLOVehicleList in the
        // task rather than stacking another copy on top.
        iv.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(iv);
    }
}
