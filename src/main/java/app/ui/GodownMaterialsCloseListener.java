/*
 * Click handler that keeps one SLOGodownMaterialsActivity, fixed at construction, and finishes it
 * on any click, whichever view was tapped.
 */
package app.ui;

import android.view.View;

import com.ap.mycollege.StockMonitoring.SLO.SLOGodownMaterialsActivity;

public final class GodownMaterialsCloseListener implements View.OnClickListener {
    public final SLOGodownMaterialsActivity activity;

    public GodownMaterialsCloseListener(SLOGodownMaterialsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closes SLOGodownMaterialsActivity; no dialog or stored data is touched.
        activity.finish();
    }
}
