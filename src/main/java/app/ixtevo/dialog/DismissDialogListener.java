/*
 * Dialog button handler that dismisses whichever dialog reports the click. It keeps no reference
 * of its own.
 */
package app.ixtevo.dialog;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
