/*
 * Click listener that only dismisses the Dialog passed to its constructor; MandalErrorListener
 * attaches it to the yes button of its error alert.
 */
package app.glo.handlers;

import android.app.Dialog;
import android.view.View;

public final class MandalErrorDismissClick implements View.OnClickListener {
    public final Dialog dialog;

    public MandalErrorDismissClick(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
