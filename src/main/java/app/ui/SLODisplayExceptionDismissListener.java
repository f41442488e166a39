package app.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the alert shown when SLODisplayActivity cannot build its request.
 */
public final class SLODisplayExceptionDismissListener implements View.OnClickListener {
   public final Dialog dialog;

   public SLODisplayExceptionDismissListener(Dialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      this.dialog.dismiss();
   }
}
