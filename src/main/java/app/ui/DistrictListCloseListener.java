/*
 * Click handler that finishes the DistrictListActivity it holds, closing that screen. It dismisses
 * no dialog.
 */
package app.ui;

import android.view.View;

import com.ap.mycollege.StockMonitoring.SLO.DistrictListActivity;

public final class DistrictListCloseListener implements View.OnClickListener {
   public final DistrictListActivity activity;

   public DistrictListCloseListener(DistrictListActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.finish();
   }
}
