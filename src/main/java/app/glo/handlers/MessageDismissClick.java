/*
 * Click listener that dismisses the Dialog stored in alertDialog when clicked; it does nothing
 * else with the view.
 */
package app.glo.handlers;

import android.app.Dialog;
import android.view.View;

public final class MessageDismissClick implements View.OnClickListener {
    public final Dialog alertDialog;

    public MessageDismissClick(Dialog alertDialog) {
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        alertDialog.dismiss();
    }
}
