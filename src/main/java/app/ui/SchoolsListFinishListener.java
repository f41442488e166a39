/*
 * Click handler that finishes the schools list activity it holds; it ignores the clicked view and
 * never dismisses a dialog.
 */
package app.ui;

import android.view.View;

import com.ap.mycollege.StockMonitoring.SLO.SchoolsListActivity;

public final class SchoolsListFinishListener implements View.OnClickListener {

    public final SchoolsListActivity activity;

    public SchoolsListFinishListener(SchoolsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
