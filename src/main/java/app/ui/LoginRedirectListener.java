/*
 * Click handler that opens LoginActivity on top of the MandalListActivity and then dismisses the
 * dialog. The activity is not finished, so it stays in the back stack below the login screen.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ap.mycollege.StockMonitoring.SLO.MandalListActivity;
import com.ap.mycollege.stms.LoginActivity;

public final class LoginRedirectListener implements View.OnClickListener {
    
    public final MandalListActivity activity;
    
    public final Dialog dialog;

    public LoginRedirectListener(MandalListActivity activityArg, Dialog dialogArg) {
        this.activity = activityArg;
        this.dialog = dialogArg;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        dialog.dismiss();
    }


}
