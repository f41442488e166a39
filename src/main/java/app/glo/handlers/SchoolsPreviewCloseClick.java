/*
 * Click listener that finishes the GLOSchoolsPreviewActivity held in its field when clicked. It
 * has no dialog and ignores the clicked view.
 */
package app.glo.handlers;

import android.view.View;

import com.ap.mycollege.StockMonitoring.GLO.GLOSchoolsPreviewActivity;

public final class SchoolsPreviewCloseClick implements View.OnClickListener {
    public final GLOSchoolsPreviewActivity activity;

    public SchoolsPreviewCloseClick(GLOSchoolsPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
