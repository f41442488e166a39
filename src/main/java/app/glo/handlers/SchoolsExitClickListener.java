/*
 * Click listener that SchoolsResponseListener sets on its no-data and code 201 alerts: it finishes
 * the GLOSchoolsList screen and then dismisses the alert dialog.
 */
package app.glo.handlers;

import android.app.Dialog;
import android.view.View;

import com.ap.mycollege.StockMonitoring.GLO.GLOSchoolsList;

public final class SchoolsExitClickListener implements View.OnClickListener {
    public final GLOSchoolsList schoolsList;
    public final Dialog dialog;

    public SchoolsExitClickListener(GLOSchoolsList schoolsList, Dialog dialog) {
        this.schoolsList = schoolsList;
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        schoolsList.finish();
        dialog.dismiss();
    }
}
