package app.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the district list reply alert and leaves the activity open.
 */
public final class DistrictListReplyDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public DistrictListReplyDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
