/*
 * Volley error callback for the stock display request: it hides the progress dialog, then shows
 * the server-error alert from string resources with one button that only closes the alert.
 */
package app.glo.handlers;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.ap.mycollege.R;
import com.ap.mycollege.StockMonitoring.GLO.GLODisplayActivity;
import com.ap.mycollege.helper.CustomAlert;

import com.android.volley.Response;

public final class DisplayErrorListener implements Response.ErrorListener {

    public final GLODisplayActivity activity;

    public DisplayErrorListener(GLODisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Dismissed first so the progress spinner does not stay behind the alert.
        activity.progressDialog.dismiss();
        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
        CustomAlert alert = new CustomAlert();
        Dialog d = alert.showAlertDialog(activity, font, activity.getResources().getString(R.string.server_error));
        ImageView yesBtn = d.findViewById(R.id.yes);
        ImageView noBtn = d.findViewById(R.id.no);
        // Hiding no leaves yes as the sole control; the response listeners' alerts do the reverse
        // and hide yes.
        noBtn.setVisibility(View.GONE);
        yesBtn.setOnClickListener(new ServerErrorDismissListener(d));
    }
}
