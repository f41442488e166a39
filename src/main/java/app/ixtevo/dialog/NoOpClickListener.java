/*
 * Dialog button handler with an empty body, so a click on its button changes nothing here.
 */
package app.ixtevo.dialog;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
