/*
 * Click handler that finishes the SLO display activity and then dismisses the dialog it was given,
 * so the screen and its alert close together.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.ap.mycollege.StockMonitoring.SLO.SLODisplayActivity;

public final class SlodisplayCloseDismissListener implements View.OnClickListener {

    public final SLODisplayActivity activity;
    public final Dialog dialog;

    public SlodisplayCloseDismissListener(SLODisplayActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Activity.finish only requests closing, so the dismiss call after it still runs.
        this.activity.finish();
        this.dialog.dismiss();
    }
}
