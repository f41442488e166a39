/*
 * Button handler that moves from the stages screen to the list screen. It starts the list
 * activity, closes the dialog and finishes the current screen.
 */
package app.ixtevo.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ap.mycollege.ixtevo.IxtevoListActivity;
import com.ap.mycollege.ixtevo.ui.PhysicalStagesActivity;

public final class ListRedirectListener implements View.OnClickListener {
    private final PhysicalStagesActivity activity;
    private final Dialog dialog;

    public ListRedirectListener(PhysicalStagesActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, IxtevoListActivity.class);
        // The list activity is started before finish, and finishing stops back navigation from
        // returning to this screen.
        activity.startActivity(intent);
        dialog.dismiss();
        activity.finish();
    }
}
