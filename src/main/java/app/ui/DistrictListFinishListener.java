/*
 * Click handler that finishes the district list activity it holds; it ignores the clicked view and
 * never touches a dialog.
 */
package app.ui;

import android.view.View;

import com.ap.mycollege.StockMonitoring.SLO.DistrictListActivity;

public final class DistrictListFinishListener implements View.OnClickListener {

    public final DistrictListActivity activity;

    public DistrictListFinishListener(DistrictListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
