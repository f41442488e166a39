/*
 * Alert handler for the schools preview screen: a click starts the login activity, then dismisses
 * the held dialog.
 */
package app.glo.handlers;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ap.mycollege.StockMonitoring.GLO.GLOSchoolsPreviewActivity;
import com.ap.mycollege.stms.LoginActivity;

public final class LoginRedirectListener implements View.OnClickListener {

    public final GLOSchoolsPreviewActivity activity;
    public final Dialog dialog;

    public LoginRedirectListener(GLOSchoolsPreviewActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // The preview activity is not finished here, so it remains in the task beneath the login
        // screen.
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
