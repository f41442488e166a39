/*
 * Click handler that finishes the godown materials activity it holds; it ignores the clicked view
 * and never dismisses a dialog.
 */
package app.ui;

import android.view.View;

import com.ap.mycollege.StockMonitoring.SLO.SLOGodownMaterialsActivity;

public final class GodownMaterialsFinishListener implements View.OnClickListener {

    public final SLOGodownMaterialsActivity activity;

    public GodownMaterialsFinishListener(SLOGodownMaterialsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
