/*
 * Click handler that finishes the MandalListActivity it holds. It dismisses no dialog.
 */
package app.ui;

import android.view.View;

import com.ap.mycollege.StockMonitoring.SLO.MandalListActivity;

public final class MandalListCloseListener implements View.OnClickListener {
   public final MandalListActivity activity;

   public MandalListCloseListener(MandalListActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.finish();
   }
}
