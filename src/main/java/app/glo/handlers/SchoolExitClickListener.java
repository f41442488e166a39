/*
 * Click listener that finishes the GLOSchoolMaterialsActivity and then dismisses its alert; finish
 * only schedules the activity's teardown, so the dismissal that follows still runs.
 */
package app.glo.handlers;

import android.app.Dialog;
import android.view.View;

import com.ap.mycollege.StockMonitoring.GLO.GLOSchoolMaterialsActivity;

public final class SchoolExitClickListener implements View.OnClickListener {
    public final GLOSchoolMaterialsActivity activity;
    public final Dialog dialog;

    public SchoolExitClickListener(GLOSchoolMaterialsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        activity.finish();
        dialog.dismiss();
    }
}
