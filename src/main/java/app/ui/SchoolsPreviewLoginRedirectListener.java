/*
 * Click listener for the 203 and 205 schools-preview alerts that starts LoginActivity and then
 * dismisses the alert.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ap.mycollege.StockMonitoring.SLO.SLOSchoolsPreviewActivity;
import com.ap.mycollege.stms.LoginActivity;

public final class SchoolsPreviewLoginRedirectListener implements View.OnClickListener {
    public final SLOSchoolsPreviewActivity activity;
    public final Dialog dialog;

    public SchoolsPreviewLoginRedirectListener(SLOSchoolsPreviewActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The Intent has no extras or flags, and this listener does not finish the preview
        // activity.
        Intent i = new Intent(activity, LoginActivity.class);
        activity.startActivity(i);
        dialog.dismiss();
    }
}
