package app.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Only dismisses the dialog it holds and touches no activity.
 * Dismisses the given dialog on click and leaves the activity open.
 */
public final class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
