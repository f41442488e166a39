/*
 * Click listener that dismisses the dialog it was built with whenever the view it is attached to
 * is tapped.
 */
package com.ap.mycollege.ixtevo.ui;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
