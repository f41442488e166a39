/*
 * Click handler that finishes the godown list activity it holds; it ignores the clicked view and
 * never dismisses a dialog.
 */
package app.ui;

import android.view.View;

import com.ap.mycollege.StockMonitoring.SLO.GodownListActivity;

public final class GodownListFinishListener implements View.OnClickListener {

    public final GodownListActivity activity;

    public GodownListFinishListener(GodownListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
