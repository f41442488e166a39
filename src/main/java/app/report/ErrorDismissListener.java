/*
 * Dismisses the dialog it is attached to, ignoring which button was pressed; the server-error
 * alert uses it for its Ok button.
 */
package app.report;

import android.content.DialogInterface;

public final class ErrorDismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
