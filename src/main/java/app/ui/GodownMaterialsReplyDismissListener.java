package app.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the godown materials reply alert and leaves the activity open.
 */
public final class GodownMaterialsReplyDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public GodownMaterialsReplyDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
