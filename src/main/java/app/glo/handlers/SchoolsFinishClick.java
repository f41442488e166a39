/*
 * Click listener that finishes the GLOSchoolsList activity it was built with. It holds no dialog
 * and ignores the clicked view.
 */
package app.glo.handlers;

import android.view.View;

import com.ap.mycollege.StockMonitoring.GLO.GLOSchoolsList;

public final class SchoolsFinishClick implements View.OnClickListener {
    public final GLOSchoolsList schoolsList;

    public SchoolsFinishClick(GLOSchoolsList schoolsList) {
        this.schoolsList = schoolsList;
    }

    @Override
    public void onClick(View view) {
        schoolsList.finish();
    }
}
