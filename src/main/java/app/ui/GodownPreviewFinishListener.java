/*
 * Click listener that finishes the SLOGodownPreviewActivity it was built with; it holds no dialog
 * and ignores the clicked view.
 */
package app.ui;

import android.view.View;

import com.ap.mycollege.StockMonitoring.SLO.SLOGodownPreviewActivity;

public final class GodownPreviewFinishListener implements View.OnClickListener {
    public final SLOGodownPreviewActivity activity;

    public GodownPreviewFinishListener(SLOGodownPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
