/*
 * Volley error callback for the mandal list request. It hides the activity's progress dialog, then
 * builds a server-error alert through CustomAlert and leaves only the yes button visible. Pressing
 * yes closes the alert and leaves the GLOMandalList screen open.
 */
package app.glo.handlers;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.ap.mycollege.R;
import com.ap.mycollege.StockMonitoring.GLO.GLOMandalList;
import com.ap.mycollege.helper.CustomAlert;

import com.android.volley.Response;

public final class MandalErrorListener implements Response.ErrorListener {
    public final GLOMandalList mandalList;

    public MandalErrorListener(GLOMandalList mandalList) {
        this.mandalList = mandalList;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The progress dialog is dismissed first, so it does not stay up once the request has
        // failed.
        mandalList.progressDialog.dismiss();

        Typeface tf = Typeface.createFromAsset(mandalList.getAssets(), "fonts/times.ttf");
        CustomAlert customAlertObj = new CustomAlert();
        Dialog dialog = customAlertObj.showAlertDialog(mandalList, tf, mandalList.getResources().getString(R.string.server_error));
        ImageView yes = dialog.findViewById(R.id.yes);
        ImageView no = dialog.findViewById(R.id.no);
        // With no hidden, yes is the only button, and its handler just closes this alert.
        no.setVisibility(View.GONE);
        yes.setOnClickListener(new MandalErrorDismissClick(dialog));
    }
}
