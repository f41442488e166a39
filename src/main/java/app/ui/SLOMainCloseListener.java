/*
 * Click handler that finishes the SLOMainActivity it holds. It dismisses no dialog.
 */
package app.ui;

import android.view.View;

import com.ap.mycollege.StockMonitoring.SLO.SLOMainActivity;

public final class SLOMainCloseListener implements View.OnClickListener {
   public final SLOMainActivity activity;

   public SLOMainCloseListener(SLOMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.finish();
   }
}
