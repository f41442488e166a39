/*
 * Click listener that dismisses one Dialog; VehicleListErrorListener attaches it to the yes button
 * of its server-error alert.
 */
package app.glo.handlers;

import android.app.Dialog;
import android.view.View;

public final class VehicleErrorDismissClick implements View.OnClickListener {
    public final Dialog dialog;

    public VehicleErrorDismissClick(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
