/*
 * Click handler that dismisses its dialog and then calls deleteSLOGodown on the preview activity's
 * masterDB.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.ap.mycollege.StockMonitoring.SLO.SLOGodownPreviewActivity;

public final class GodownDeleteListener implements View.OnClickListener {

   public final SLOGodownPreviewActivity activity;
   public final Dialog dialog;

   public GodownDeleteListener(SLOGodownPreviewActivity activity, Dialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      this.dialog.dismiss();
      // Runs after the dismiss, so the dialog is already gone even if this call throws.
      this.activity.masterDB.deleteSLOGodown();
   }
}
