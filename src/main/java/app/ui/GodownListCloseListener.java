/*
 * Click listener that finishes the GodownListActivity it was built with, closing that screen; the
 * clicked view is not used.
 */
package app.ui;

import android.view.View;

import com.ap.mycollege.StockMonitoring.SLO.GodownListActivity;

public final class GodownListCloseListener implements View.OnClickListener {
    public final GodownListActivity activity;

    public GodownListCloseListener(GodownListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
