/*
 * Click handler that dismisses the dialog it was built with and nothing else; the clicked view is
 * ignored.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public final class AlertDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public AlertDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
