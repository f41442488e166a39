/*
 * Click listener that dismisses the Dialog given at construction whenever its view is clicked, and
 * nothing more.
 */
package app.glo.handlers;

import android.app.Dialog;
import android.view.View;

public final class WarningDismissClick implements View.OnClickListener {
    public final Dialog dialog;

    public WarningDismissClick(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
