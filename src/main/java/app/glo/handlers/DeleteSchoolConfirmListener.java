/*
 * Confirm handler for deleting the stored school: a click closes the dialog, removes the school
 * through the activity's db, then returns to the main screen.
 */
package app.glo.handlers;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ap.mycollege.StockMonitoring.GLO.GLOMainActivity;
import com.ap.mycollege.StockMonitoring.GLO.GLOSchoolsPreviewActivity;

public final class DeleteSchoolConfirmListener implements View.OnClickListener {

    public final GLOSchoolsPreviewActivity activity;
    public final Dialog dialog;

    public DeleteSchoolConfirmListener(GLOSchoolsPreviewActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.db.deleteGLOSchool();
        Intent intent = new Intent(activity, GLOMainActivity.class);
        // If a main screen is already in the task, CLEAR_TOP closes every activity above it before
        // the intent is delivered.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
