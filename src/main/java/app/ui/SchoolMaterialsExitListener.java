/*
 * Click handler that finishes the school materials activity it holds; its behaviour is the same as
 * SchoolMaterialsFinishListener.
 */
package app.ui;

import android.view.View;

import com.ap.mycollege.StockMonitoring.SLO.SLOSchoolMaterialsActivity;

public final class SchoolMaterialsExitListener implements View.OnClickListener {

    public final SLOSchoolMaterialsActivity activity;

    public SchoolMaterialsExitListener(SLOSchoolMaterialsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
