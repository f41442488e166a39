/*
 * Dismisses the dialog whichever of its buttons was tapped.
 */
package sanddispatch;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
