/*
 * Alert handler the display response listener binds for codes 203 and 205: a click opens the login
 * screen and closes the alert.
 */
package app.glo.handlers;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ap.mycollege.StockMonitoring.GLO.GLODisplayActivity;
import com.ap.mycollege.stms.LoginActivity;

public final class LoginRedirectDisplayListener implements View.OnClickListener {

    public final GLODisplayActivity activity;
    public final Dialog dialog;

    public LoginRedirectDisplayListener(GLODisplayActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // The display activity is not finished, so it stays beneath the login screen on the back
        // stack.
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
