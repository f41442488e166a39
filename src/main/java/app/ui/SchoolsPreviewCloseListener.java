/*
 * Click listener that finishes the SLOSchoolsPreviewActivity it was built with; it holds no dialog
 * and ignores the clicked view.
 */
package app.ui;

import android.view.View;

import com.ap.mycollege.StockMonitoring.SLO.SLOSchoolsPreviewActivity;

public final class SchoolsPreviewCloseListener implements View.OnClickListener {
    public final SLOSchoolsPreviewActivity activity;

    public SchoolsPreviewCloseListener(SLOSchoolsPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
