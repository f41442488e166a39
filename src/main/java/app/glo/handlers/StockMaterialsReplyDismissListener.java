/*
 * Click listener that dismisses the dialog passed to its constructor and does nothing else when
 * clicked.
 */
package app.glo.handlers;

import android.app.Dialog;
import android.view.View;

public final class StockMaterialsReplyDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public StockMaterialsReplyDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        dialog.dismiss();
    }
}
