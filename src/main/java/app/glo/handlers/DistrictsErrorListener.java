/*
 * Handles a failed districts request by dismissing the screen's progress dialog and then showing
 * the server_error alert. The alert keeps only its yes button, and that button is wired to
 * DistrictErrorDismissListener, so a click closes just the alert. The districts screen is not
 * finished here.
 */
package app.glo.handlers;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.ap.mycollege.R;
import com.ap.mycollege.StockMonitoring.GLO.GLODistrictList;
import com.ap.mycollege.helper.CustomAlert;

import com.android.volley.Response;

public final class DistrictsErrorListener implements Response.ErrorListener {
    public final GLODistrictList districtList;

    public DistrictsErrorListener(GLODistrictList districtList) {
        this.districtList = districtList;
    }

    @Override public void onErrorResponse(VolleyError error) {
        // The progress dialog is closed first so it does not stay up under the error alert.
        districtList.progressDialog.dismiss();
        Typeface tf = Typeface.createFromAsset(districtList.getAssets(), "fonts/times.ttf");
        CustomAlert alert = new CustomAlert();
        Dialog dialog = alert.showAlertDialog(districtList, tf,
                districtList.getResources().getString(R.string.server_error));
        ImageView yes = dialog.findViewById(R.id.yes);
        ImageView no = dialog.findViewById(R.id.no);
        // With no hidden, yes is the alert's only button.
        no.setVisibility(View.GONE);
        yes.setOnClickListener(new DistrictErrorDismissListener(dialog));
    }
}
