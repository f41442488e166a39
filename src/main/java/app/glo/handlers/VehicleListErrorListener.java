/*
 * Volley error callback for the vehicle list request. It hides the progress dialog, then builds a
 * server-error alert through CustomAlert with only the yes button visible. Pressing yes closes the
 * alert but keeps the GLOVehicleList screen open.
 */
package app.glo.handlers;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.ap.mycollege.R;
import com.ap.mycollege.StockMonitoring.GLO.GLOVehicleList;
import com.ap.mycollege.helper.CustomAlert;

import com.android.volley.Response;

public final class VehicleListErrorListener implements Response.ErrorListener {
    public final GLOVehicleList list;

    public VehicleListErrorListener(GLOVehicleList list) {
        this.list = list;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        list.progressDialog.dismiss();
        Typeface tf = Typeface.createFromAsset(list.getAssets(), "fonts/times.ttf");
        CustomAlert customAlertObj = new CustomAlert();
        Dialog dialog = customAlertObj.showAlertDialog(list, tf, list.getResources().getString(R.string.server_error));
        ImageView yes = dialog.findViewById(R.id.yes);
        ImageView no = dialog.findViewById(R.id.no);
        // With no hidden, yes is the only button, and VehicleErrorDismissClick only dismisses this
        // alert.
        no.setVisibility(View.GONE);
        yes.setOnClickListener(new VehicleErrorDismissClick(dialog));
    }
}
