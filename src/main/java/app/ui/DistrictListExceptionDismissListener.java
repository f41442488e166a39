package app.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the alert shown when DistrictListActivity cannot build its request.
 */
public final class DistrictListExceptionDismissListener implements View.OnClickListener {
   public final Dialog dialog;

   public DistrictListExceptionDismissListener(Dialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      this.dialog.dismiss();
   }
}
