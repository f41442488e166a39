/*
 * Click handler that only dismisses its dialog. SLODisplayErrorListener puts it on the
 * server-error alert's yes button.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public final class SLODisplayErrorDismissListener implements View.OnClickListener {
   public final Dialog dialog;

   public SLODisplayErrorDismissListener(Dialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      this.dialog.dismiss();
   }
}
