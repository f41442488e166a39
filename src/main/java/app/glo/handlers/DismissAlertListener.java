/*
 * Click handler whose only effect is to dismiss the dialog it was built with; the clicked view is
 * ignored.
 */
package app.glo.handlers;

import android.app.Dialog;
import android.view.View;

public final class DismissAlertListener implements View.OnClickListener {

    public final Dialog dialog;

    public DismissAlertListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
