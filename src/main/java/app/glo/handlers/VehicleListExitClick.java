/*
 * Click listener that finishes the GLOVehicleList activity and then dismisses the dialog it was
 * built with, so one click closes both. The view is ignored.
 */
package app.glo.handlers;

import android.app.Dialog;
import android.view.View;

import com.ap.mycollege.StockMonitoring.GLO.GLOVehicleList;

public final class VehicleListExitClick implements View.OnClickListener {
    public final GLOVehicleList vehicleList;
    public final Dialog dialog;

    public VehicleListExitClick(GLOVehicleList vehicleList, Dialog dialog) {
        this.vehicleList = vehicleList;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        vehicleList.finish();
        dialog.dismiss();
    }
}
