/*
 * Click handler that starts LoginActivity from the schools list and then dismisses its dialog.
 * This code does not finish the schools list activity.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ap.mycollege.StockMonitoring.SLO.SchoolsListActivity;
import com.ap.mycollege.stms.LoginActivity;

public final class SchoolsLoginListener implements View.OnClickListener {

   public final SchoolsListActivity activity;
   public final Dialog dialog;

   public SchoolsLoginListener(SchoolsListActivity activity, Dialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      // Explicit intent to LoginActivity with no flags or extras.
      Intent intent = new Intent(this.activity, LoginActivity.class);
      this.activity.startActivity(intent);
      this.dialog.dismiss();
   }
}
