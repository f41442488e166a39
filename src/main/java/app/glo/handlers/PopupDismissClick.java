/*
 * Click listener that dismisses its one Dialog field on any click and takes no other action.
 */
package app.glo.handlers;

import android.app.Dialog;
import android.view.View;

public final class PopupDismissClick implements View.OnClickListener {
    public final Dialog dialog;

    public PopupDismissClick(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
