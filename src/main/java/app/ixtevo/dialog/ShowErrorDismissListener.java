/*
 * Click handler for the network error alert in SubscriptionResponseCallback. Tapping closes that
 * alert and leaves the screen as it is.
 */
package app.ixtevo.dialog;

import android.app.Dialog;
import android.view.View;

public final class ShowErrorDismissListener implements View.OnClickListener {
    private final Dialog errorDialog;

    public ShowErrorDismissListener(Dialog errorDialog) {
        this.errorDialog = errorDialog;
    }

    @Override
    public final void onClick(View view) {
        errorDialog.dismiss();
    }
}
