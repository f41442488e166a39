/*
 * Click handler that finishes the SLO display activity it holds; it ignores the clicked view and
 * leaves any dialog as it is.
 */
package app.ui;

import android.view.View;

import com.ap.mycollege.StockMonitoring.SLO.SLODisplayActivity;

public final class SlodisplayFinishListener implements View.OnClickListener {

    public final SLODisplayActivity activity;

    public SlodisplayFinishListener(SLODisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
