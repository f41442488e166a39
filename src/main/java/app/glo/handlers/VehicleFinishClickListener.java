/*
 * Click listener that calls finish on the stored GLOVehicleList, closing that screen when the
 * attached view is clicked.
 */
package app.glo.handlers;

import android.view.View;

import com.ap.mycollege.StockMonitoring.GLO.GLOVehicleList;

public final class VehicleFinishClickListener implements View.OnClickListener {
    public final GLOVehicleList vehicleList;

    public VehicleFinishClickListener(GLOVehicleList vehicleList) {
        this.vehicleList = vehicleList;
    }

    @Override public void onClick(View v) {
        vehicleList.finish();
    }
}
