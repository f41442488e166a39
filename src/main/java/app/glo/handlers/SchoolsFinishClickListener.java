/*
 * Finishes the stored GLOSchoolsList when its view is clicked; unlike SchoolsExitClickListener it
 * holds no dialog to dismiss.
 */
package app.glo.handlers;

import android.view.View;

import com.ap.mycollege.StockMonitoring.GLO.GLOSchoolsList;

public final class SchoolsFinishClickListener implements View.OnClickListener {
    public final GLOSchoolsList schoolsList;

    public SchoolsFinishClickListener(GLOSchoolsList schoolsList) {
        this.schoolsList = schoolsList;
    }

    @Override public void onClick(View v) {
        schoolsList.finish();
    }
}
