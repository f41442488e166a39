/*
 * Click handler that finishes the held schools preview activity, returning to whatever screen lies
 * beneath it in the task.
 */
package app.glo.handlers;

import android.view.View;

import com.ap.mycollege.StockMonitoring.GLO.GLOSchoolsPreviewActivity;

public final class FinishSchoolPreviewListener implements View.OnClickListener {

    public final GLOSchoolsPreviewActivity activity;

    public FinishSchoolPreviewListener(GLOSchoolsPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
