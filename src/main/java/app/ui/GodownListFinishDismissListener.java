/*
 * Click listener that closes both the GodownListActivity and a dialog shown on it.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.ap.mycollege.StockMonitoring.SLO.GodownListActivity;

/**
 * Finishes GodownListActivity and dismisses dialog.
 */
public final class GodownListFinishDismissListener implements View.OnClickListener {
    public final GodownListActivity activity;
    public final Dialog dialog;

    public GodownListFinishDismissListener(GodownListActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The activity is finished first and the dialog dismissed second; both references are
        // fixed at construction.
        activity.finish();
        dialog.dismiss();
    }
}
