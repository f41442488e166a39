/*
 * Click listener that opens LoginActivity from the vehicle list screen and then dismisses the
 * dialog passed in.
 */
package app.glo.handlers;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ap.mycollege.StockMonitoring.GLO.GLOVehicleList;
import com.ap.mycollege.stms.LoginActivity;

public final class VehicleLoginClick implements View.OnClickListener {
    public final GLOVehicleList vehicleList;
    public final Dialog dialog;

    public VehicleLoginClick(GLOVehicleList vehicleList, Dialog dialog) {
        this.vehicleList = vehicleList;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The vehicle list is the Context for the explicit intent. It is not finished, so it
        // remains beneath the login screen.
        Intent intent = new Intent(vehicleList, LoginActivity.class);
        vehicleList.startActivity(intent);
        dialog.dismiss();
    }
}
