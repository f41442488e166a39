package app.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses only the dialog given at construction.
 */
public final class DialogDismissListenerOne implements View.OnClickListener {
   public final Dialog dialog;

   public DialogDismissListenerOne(Dialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      this.dialog.dismiss();
   }
}
