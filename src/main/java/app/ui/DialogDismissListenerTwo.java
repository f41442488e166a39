package app.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses only the dialog given at construction.
 */
public final class DialogDismissListenerTwo implements View.OnClickListener {
   public final Dialog dialog;

   public DialogDismissListenerTwo(Dialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      this.dialog.dismiss();
   }
}
