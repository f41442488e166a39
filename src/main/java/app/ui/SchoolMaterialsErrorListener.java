/*
 * Volley error callback for the school materials request: it dismisses the activity's progress
 * dialog, then shows a server error alert in which only yes is visible, and the dialog is passed
 * to DialogDismissListener. The activity is not finished here.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.ap.mycollege.R;
import com.ap.mycollege.StockMonitoring.SLO.SLOSchoolMaterialsActivity;
import com.ap.mycollege.helper.CustomAlert;

import com.android.volley.Response;

public final class SchoolMaterialsErrorListener implements Response.ErrorListener {

    public final SLOSchoolMaterialsActivity activity;

    public SchoolMaterialsErrorListener(SLOSchoolMaterialsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        this.activity.progressDialog.dismiss();
        Typeface font = Typeface.createFromAsset(this.activity.getAssets(), "fonts/times.ttf");
        Dialog dialog = new CustomAlert().showAlertDialog(this.activity, font, this.activity.getResources().getString(R.string.server_error));
        ImageView yes = dialog.findViewById(R.id.yes);
        ImageView no = dialog.findViewById(R.id.no);
        // Here yes is kept and no is hidden, the reverse of the alerts in
        // SchoolMaterialsResponseListener.
        no.setVisibility(View.GONE);
        yes.setOnClickListener(new DialogDismissListener(dialog));
    }
}
