/*
 * Click handler the materials response listener attaches to its no-data alert; a click calls
 * finish on the materials activity and nothing more.
 */
package app.glo.handlers;

import android.view.View;

import com.ap.mycollege.StockMonitoring.GLO.GLOSchoolMaterialsActivity;

public final class CloseMaterialsListener implements View.OnClickListener {

    public final GLOSchoolMaterialsActivity activity;

    public CloseMaterialsListener(GLOSchoolMaterialsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
