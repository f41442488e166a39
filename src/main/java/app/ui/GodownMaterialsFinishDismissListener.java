/*
 * Click listener that finishes SLOGodownMaterialsActivity and then dismisses the dialog it holds.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.ap.mycollege.StockMonitoring.SLO.SLOGodownMaterialsActivity;

public final class GodownMaterialsFinishDismissListener implements View.OnClickListener {
    public final SLOGodownMaterialsActivity activity;
    public final Dialog dialog;

    public GodownMaterialsFinishDismissListener(SLOGodownMaterialsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Both references are set at construction, so the dialog must exist before this listener
        // is built.
        activity.finish();
        dialog.dismiss();
    }
}
