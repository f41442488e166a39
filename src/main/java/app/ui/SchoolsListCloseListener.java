/*
 * Click handler that finishes the SchoolsListActivity it holds. It touches no dialog.
 */
package app.ui;

import android.view.View;

import com.ap.mycollege.StockMonitoring.SLO.SchoolsListActivity;

public final class SchoolsListCloseListener implements View.OnClickListener {
   public final SchoolsListActivity activity;

   public SchoolsListCloseListener(SchoolsListActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.finish();
   }
}
