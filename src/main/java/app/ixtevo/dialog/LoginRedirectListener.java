/*
 * Button handler that closes a dialog and sends the user to the login screen.
 */
package app.ixtevo.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ap.mycollege.ixtevo.ui.PhysicalStagesActivity;
import com.ap.mycollege.stms.LoginActivity;

public final class LoginRedirectListener implements View.OnClickListener {
    private final PhysicalStagesActivity activity;
    private final Dialog dialog;

    public LoginRedirectListener(PhysicalStagesActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        Intent intent = new Intent(activity, LoginActivity.class);
        // If a login activity is already in the task, CLEAR_TOP brings it forward and closes the
        // activities above it. Otherwise a new login screen opens on top, and this screen is not
        // finished.
        intent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
        );
        activity.startActivity(intent);
    }
}
