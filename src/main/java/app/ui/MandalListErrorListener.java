/*
 * Volley error callback for MandalListActivity requests. It dismisses the activity's progress
 * dialog, then shows the server_error string in a CustomAlert set in the times.ttf font. The no
 * button is hidden, MandalServerErrorDismissListener on yes closes the alert, and the VolleyError
 * is never read.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.ap.mycollege.R;
import com.ap.mycollege.StockMonitoring.SLO.MandalListActivity;
import com.ap.mycollege.helper.CustomAlert;

import com.android.volley.Response;

public final class MandalListErrorListener implements Response.ErrorListener {
    public final MandalListActivity activity;

    public MandalListErrorListener(MandalListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        activity.progressDialog.dismiss();
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
        CustomAlert ca = new CustomAlert();
        Dialog dialog = ca.showAlertDialog(activity, typeface, activity.getResources().getString(R.string.server_error));
        ImageView yes = dialog.findViewById(R.id.yes);
        ImageView no = dialog.findViewById(R.id.no);
        // Only the yes button gets a listener here.
        no.setVisibility(View.GONE);
        yes.setOnClickListener(new MandalServerErrorDismissListener(dialog));
    }
}
