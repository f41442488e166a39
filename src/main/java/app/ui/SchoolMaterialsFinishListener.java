/*
 * Click handler that finishes the school materials activity it holds, ignores the clicked view and
 * dismisses no dialog.
 */
package app.ui;

import android.view.View;

import com.ap.mycollege.StockMonitoring.SLO.SLOSchoolMaterialsActivity;

public final class SchoolMaterialsFinishListener implements View.OnClickListener {

    public final SLOSchoolMaterialsActivity activity;

    public SchoolMaterialsFinishListener(SLOSchoolMaterialsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
