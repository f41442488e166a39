package app.glo.handlers;

import android.app.Dialog;
import android.view.View;

/**
 * Yes-button handler for the server-error alert of the school list and of the school materials.
 * Click handler whose only effect is closing the given dialog.
 */
public final class SchoolErrorDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public SchoolErrorDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
