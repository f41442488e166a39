/*
 * Click handler that finishes the given MandalListActivity. It leaves everything else alone,
 * including any dialog that is open.
 */
package app.ui;

import android.view.View;

import com.ap.mycollege.StockMonitoring.SLO.MandalListActivity;

public final class FinishActivityListener implements View.OnClickListener {
    
    public final MandalListActivity activity;

    public FinishActivityListener(MandalListActivity activityArg) {
        this.activity = activityArg;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }


}
