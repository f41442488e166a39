package app.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the school materials reply alert for an unknown Response_Code.
 */
public final class SchoolMaterialsReplyDismissListener implements View.OnClickListener {
   public final Dialog dialog;

   public SchoolMaterialsReplyDismissListener(Dialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      this.dialog.dismiss();
   }
}
