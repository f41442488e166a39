package app.glo.handlers;

import android.app.Dialog;
import android.view.View;

/**
 * Yes-button handler for the materials server-error alert. It only dismisses it.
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
