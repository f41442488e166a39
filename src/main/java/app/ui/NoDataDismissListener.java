package app.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the given dialog on click and leaves the activity open.
 */
public final class NoDataDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public NoDataDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
