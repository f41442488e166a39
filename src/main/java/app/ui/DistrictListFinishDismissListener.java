/*
 * Click handler that finishes the district list activity it holds and then dismisses the dialog it
 * was given, so the alert and its screen close together.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.ap.mycollege.StockMonitoring.SLO.DistrictListActivity;

public final class DistrictListFinishDismissListener implements View.OnClickListener {

    public final DistrictListActivity activity;
    public final Dialog dialog;

    public DistrictListFinishDismissListener(DistrictListActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Activity.finish only asks for the activity to close, so the dismiss call after it still
        // runs.
        this.activity.finish();
        this.dialog.dismiss();
    }
}
