/*
 * Click listener that dismisses its dialog on click; SchoolsPreviewResponseListener uses it for
 * non-success and parse-error alerts.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the dialog it was created with.
 */
public final class MessageDismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public MessageDismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
