/*
 * Yes-button handler for the display screen's server-error alert; a click only dismisses that
 * alert.
 */
package app.glo.handlers;

import android.app.Dialog;
import android.view.View;

public final class ServerErrorDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public ServerErrorDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
