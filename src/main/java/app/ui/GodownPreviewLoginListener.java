/*
 * Click handler that starts LoginActivity from the godown preview screen and then dismisses its
 * dialog. This code does not finish the preview activity.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ap.mycollege.StockMonitoring.SLO.SLOGodownPreviewActivity;
import com.ap.mycollege.stms.LoginActivity;

public final class GodownPreviewLoginListener implements View.OnClickListener {

   public final SLOGodownPreviewActivity activity;
   public final Dialog dialog;

   public GodownPreviewLoginListener(SLOGodownPreviewActivity activity, Dialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      // Explicit intent to LoginActivity with no flags or extras.
      Intent intent = new Intent(this.activity, LoginActivity.class);
      activity.startActivity(intent);
      dialog.dismiss();
   }
}
