/*
 * Click listener that starts LoginActivity from a GLODistrictList screen and then dismisses the
 * dialog it was built with.
 */
package app.glo.handlers;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ap.mycollege.StockMonitoring.GLO.GLODistrictList;
import com.ap.mycollege.stms.LoginActivity;

public final class DistrictLoginClick implements View.OnClickListener {
    public final GLODistrictList districtList;
    public final Dialog dialog;

    public DistrictLoginClick(GLODistrictList districtList, Dialog dialog) {
        this.districtList = districtList;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The district list activity is the Context for this explicit intent, and this handler
        // does not finish it.
        Intent intent = new Intent(districtList, LoginActivity.class);
        districtList.startActivity(intent);
        dialog.dismiss();
    }
}
