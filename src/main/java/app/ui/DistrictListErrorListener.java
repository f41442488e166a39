/*
 * Handles a failed district list request. It dismisses the activity's progress dialog and then
 * shows a server-error alert in the bundled Times font, with one visible button that dismisses it.
 * The activity is not finished, so the user stays on the list screen.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;

import com.android.volley.VolleyError;
import com.ap.mycollege.R;
import com.ap.mycollege.StockMonitoring.SLO.DistrictListActivity;
import com.ap.mycollege.helper.CustomAlert;

import com.android.volley.Response;

public final class DistrictListErrorListener implements Response.ErrorListener {
   public final DistrictListActivity activity;

   public DistrictListErrorListener(DistrictListActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onErrorResponse(VolleyError error) {
      // Dismissed first so the spinner does not remain under the alert.
      this.activity.progressDialog.dismiss();
      Typeface typeface = Typeface.createFromAsset(this.activity.getAssets(), "fonts/times.ttf");
      CustomAlert alert = new CustomAlert();
      Dialog dialog = alert.showAlertDialog(this.activity, typeface, this.activity.getResources().getString(R.string.server_error));
      // Unlike the response listener's alerts, this alert keeps yes and hides no.
      View yes = dialog.findViewById(R.id.yes);
      dialog.findViewById(R.id.no).setVisibility(View.GONE);
      // The no button is hidden, so yes is the only button, and it just dismisses the alert.
      yes.setOnClickListener(new DistrictErrorDismissListener(dialog));
   }
}
