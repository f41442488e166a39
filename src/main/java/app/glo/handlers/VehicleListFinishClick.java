/*
 * Click listener that only calls finish on the GLOVehicleList activity given to its constructor;
 * no dialog is held or dismissed.
 */
package app.glo.handlers;

import android.view.View;

import com.ap.mycollege.StockMonitoring.GLO.GLOVehicleList;

public final class VehicleListFinishClick implements View.OnClickListener {
    public final GLOVehicleList vehicleList;

    public VehicleListFinishClick(GLOVehicleList vehicleList) {
        this.vehicleList = vehicleList;
    }

    @Override
    public void onClick(View view) {
        vehicleList.finish();
    }
}
