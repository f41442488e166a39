/*
 * Click listener whose only action is to dismiss the Dialog it received in its constructor,
 * ignoring the clicked view.
 */
package app.glo.handlers;

import android.app.Dialog;
import android.view.View;

public final class NoticeDismissClick implements View.OnClickListener {
    public final Dialog alertDialog;

    public NoticeDismissClick(Dialog alertDialog) {
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        alertDialog.dismiss();
    }
}
