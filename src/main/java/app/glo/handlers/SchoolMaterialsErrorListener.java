/*
 * Volley error callback for the school-materials request: it hides the progress dialog and shows
 * the server-error alert, whose single yes button only closes the alert.
 */
package app.glo.handlers;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.ap.mycollege.R;
import com.ap.mycollege.StockMonitoring.GLO.GLOSchoolMaterialsActivity;
import com.ap.mycollege.helper.CustomAlert;

import com.android.volley.Response;

public final class SchoolMaterialsErrorListener implements Response.ErrorListener {

    public final GLOSchoolMaterialsActivity activity;

    public SchoolMaterialsErrorListener(GLOSchoolMaterialsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Done before the alert so the spinner does not remain over it.
        activity.progressDialog.dismiss();
        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
        CustomAlert alert = new CustomAlert();
        Dialog d = alert.showAlertDialog(activity, font, activity.getResources().getString(R.string.server_error));
        ImageView yesBtn = d.findViewById(R.id.yes);
        ImageView noBtn = d.findViewById(R.id.no);
        // The no button is hidden here, the reverse of the response listener's alerts, which hide
        // yes.
        noBtn.setVisibility(View.GONE);
        yesBtn.setOnClickListener(new SchoolErrorDismissListener(d));
    }
}
