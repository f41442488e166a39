/*
 * Popup click handler: dismisses the dialog given at construction and takes no other action on any
 * click.
 */
package app.glo.handlers;

import android.app.Dialog;
import android.view.View;

public final class DismissPopupListener implements View.OnClickListener {

    public final Dialog dialog;

    public DismissPopupListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
