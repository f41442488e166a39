/*
 * Button handler that closes a dialog and then finishes the stages screen that showed it, so one
 * tap takes the user off that screen.
 */
package app.ixtevo.dialog;

import android.app.Dialog;
import android.view.View;

import com.ap.mycollege.ixtevo.ui.PhysicalStagesActivity;

public final class DismissAndFinishListener implements View.OnClickListener {
    private final PhysicalStagesActivity activity;
    private final Dialog dialog;

    public DismissAndFinishListener(PhysicalStagesActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Dismissing before finish means the dialog is not left attached to an activity that is
        // finishing.
        dialog.dismiss();
        activity.finish();
    }
}
