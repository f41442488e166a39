/*
 * Click handler that finishes SchoolsListActivity and then dismisses its dialog, so one tap closes
 * both.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.ap.mycollege.StockMonitoring.SLO.SchoolsListActivity;

public final class SchoolsListDoneListener implements View.OnClickListener {

   public final SchoolsListActivity activity;
   public final Dialog dialog;

   public SchoolsListDoneListener(SchoolsListActivity activity, Dialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      this.activity.finish();
      this.dialog.dismiss();
   }
}
