/*
 * Volley error callback for requests made from SLOGodownMaterialsActivity. It closes the
 * activity's progress dialog, then shows the server_error string in a CustomAlert set in the
 * times.ttf font. Only the yes button stays visible, and GodownServerErrorDismissListener closes
 * the alert when it is tapped.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.ap.mycollege.R;
import com.ap.mycollege.StockMonitoring.SLO.SLOGodownMaterialsActivity;
import com.ap.mycollege.helper.CustomAlert;

import com.android.volley.Response;

/**
 * Handles server error response from SLOGodownMaterialsActivity.
 */
public final class GodownMaterialsErrorListener implements Response.ErrorListener {
    public final SLOGodownMaterialsActivity activity;

    public GodownMaterialsErrorListener(SLOGodownMaterialsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // The VolleyError is never read, so every kind of failure leads to the same alert.
        activity.progressDialog.dismiss();
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
        CustomAlert ca = new CustomAlert();
        Dialog dialog = ca.showAlertDialog(activity, typeface, activity.getResources().getString(R.string.server_error));
        ImageView yes = dialog.findViewById(R.id.yes);
        ImageView no = dialog.findViewById(R.id.no);
        no.setVisibility(View.GONE);
        yes.setOnClickListener(new GodownServerErrorDismissListener(dialog));
    }
}
