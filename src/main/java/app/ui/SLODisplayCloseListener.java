/*
 * Click handler that finishes the SLODisplayActivity it holds. It touches no dialog.
 */
package app.ui;

import android.view.View;

import com.ap.mycollege.StockMonitoring.SLO.SLODisplayActivity;

public final class SLODisplayCloseListener implements View.OnClickListener {
   public final SLODisplayActivity activity;

   public SLODisplayCloseListener(SLODisplayActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.finish();
   }
}
