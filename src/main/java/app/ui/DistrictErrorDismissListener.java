/*
 * Click handler that only dismisses its dialog. DistrictListErrorListener puts it on the
 * server-error alert's yes button.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public final class DistrictErrorDismissListener implements View.OnClickListener {
   public final Dialog dialog;

   public DistrictErrorDismissListener(Dialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      this.dialog.dismiss();
   }
}
