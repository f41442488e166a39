/*
 * Error-alert handler for the display body: a click dismisses the held dialog and leaves the
 * activity open.
 */
package app.glo.handlers;

import android.app.Dialog;
import android.view.View;

public final class DisplayBodyErrorDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public DisplayBodyErrorDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
