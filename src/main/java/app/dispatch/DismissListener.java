/*
 * Closes whichever dialog its button belongs to, whatever button index is passed.
 */
package app.dispatch;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
