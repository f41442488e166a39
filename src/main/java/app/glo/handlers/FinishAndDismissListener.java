/*
 * Click handler for alerts that end the display screen: it finishes the activity, then dismisses
 * the dialog.
 */
package app.glo.handlers;

import android.app.Dialog;
import android.view.View;

import com.ap.mycollege.StockMonitoring.GLO.GLODisplayActivity;

public final class FinishAndDismissListener implements View.OnClickListener {

    public final GLODisplayActivity activity;
    public final Dialog dialog;

    public FinishAndDismissListener(GLODisplayActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        // Still runs after finish, since finish only asks the system to close the activity later.
        dialog.dismiss();
    }
}
