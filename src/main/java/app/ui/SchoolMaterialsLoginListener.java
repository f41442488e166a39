/*
 * Click handler that opens LoginActivity from the school materials activity and then dismisses the
 * given dialog; it is used for the 203 and 205 reply alerts.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ap.mycollege.StockMonitoring.SLO.SLOSchoolMaterialsActivity;
import com.ap.mycollege.stms.LoginActivity;

public final class SchoolMaterialsLoginListener implements View.OnClickListener {

    public final SLOSchoolMaterialsActivity activity;
    public final Dialog dialog;

    public SchoolMaterialsLoginListener(SLOSchoolMaterialsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The intent has no flags or extras, and the school materials activity is not finished
        // here.
        Intent intent = new Intent(this.activity, LoginActivity.class);
        this.activity.startActivity(intent);
        this.dialog.dismiss();
    }
}
