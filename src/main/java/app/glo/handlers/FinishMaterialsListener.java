/*
 * Click handler that finishes the held school materials activity; no dialog is dismissed and the
 * clicked view is not read.
 */
package app.glo.handlers;

import android.view.View;

import com.ap.mycollege.StockMonitoring.GLO.GLOSchoolMaterialsActivity;

public final class FinishMaterialsListener implements View.OnClickListener {

    public final GLOSchoolMaterialsActivity activity;

    public FinishMaterialsListener(GLOSchoolMaterialsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
