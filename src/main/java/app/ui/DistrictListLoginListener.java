/*
 * Click handler that opens LoginActivity from the district list activity and then dismisses the
 * dialog it was given.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ap.mycollege.StockMonitoring.SLO.DistrictListActivity;
import com.ap.mycollege.stms.LoginActivity;

public final class DistrictListLoginListener implements View.OnClickListener {

    public final DistrictListActivity activity;
    public final Dialog dialog;

    public DistrictListLoginListener(DistrictListActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The intent has no flags or extras, and this handler does not finish the district list
        // activity.
        Intent intent = new Intent(this.activity, LoginActivity.class);
        this.activity.startActivity(intent);
        this.dialog.dismiss();
    }
}
