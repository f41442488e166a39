/*
 * Click listener used after a 200 reply on the schools preview. It dismisses the alert, calls the
 * activity's masterDB.deleteSLOSchool(), then starts SLODisplayActivity.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ap.mycollege.StockMonitoring.SLO.SLODisplayActivity;
import com.ap.mycollege.StockMonitoring.SLO.SLOSchoolsPreviewActivity;

public final class SchoolsPreviewDeleteListener implements View.OnClickListener {
    public final SLOSchoolsPreviewActivity activity;
    public final Dialog dialog;

    public SchoolsPreviewDeleteListener(SLOSchoolsPreviewActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The delete call returns before the navigation Intent is built, so SLODisplayActivity
        // starts only after it.
        activity.masterDB.deleteSLOSchool();
        Intent i = new Intent(activity, SLODisplayActivity.class);
        // If SLODisplayActivity is already in the task, CLEAR_TOP finishes the activities above
        // it, this preview among them.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(i);
    }
}
