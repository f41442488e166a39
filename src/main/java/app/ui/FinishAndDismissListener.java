/*
 * Click handler that closes both the MandalListActivity and the dialog it was given, in one click.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.ap.mycollege.StockMonitoring.SLO.MandalListActivity;

public final class FinishAndDismissListener implements View.OnClickListener {
    
    public final MandalListActivity activity;
    
    public final Dialog dialog;

    public FinishAndDismissListener(MandalListActivity activityArg, Dialog dialogArg) {
        this.activity = activityArg;
        this.dialog = dialogArg;
    }

    @Override
    public final void onClick(View view) {
        // The activity is finished first and the dialog is dismissed after it, within the same
        // call.
        activity.finish();
        dialog.dismiss();
    }


}
