/*
 * Handles the reply to the stock-materials submission, which carries only a status and no list.
 * Its Response_Code picks the alert: 200 shows Status with yes as the button, 203/205 send the no
 * button to a login handler, and anything else only dismisses. Bad JSON shows the server-exception
 * alert instead.
 */
package app.glo.handlers;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import com.ap.mycollege.R;
import com.ap.mycollege.StockMonitoring.GLO.GLOStockMaterialsActivity;
import com.ap.mycollege.helper.CustomAlert;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

public final class StockMaterialsResponseListener implements Response.Listener<String> {

    public final GLOStockMaterialsActivity activity;

    public StockMaterialsResponseListener(GLOStockMaterialsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // Closed before parsing, so the spinner goes away on every outcome.
        activity.progressDialog.dismiss();
        try {
            JSONObject object = new JSONObject(response);
            // An empty object such as {} skips all branches, and no alert appears.
            if (object.length() > 0) {
                // The Status text goes into replyStatus, and every alert below uses it as its
                // message.
                activity.replyStatus = object.optString("Status");
                String statusCode = object.optString("Response_Code");
                // Only the 200 alert keeps yes and hides no; its yes handler receives the activity
                // as well as the dialog.
                if (statusCode.equalsIgnoreCase("200")) {
                    Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    Dialog d = alert.showAlertDialog(activity, font, activity.replyStatus);
                    ImageView yesBtn = d.findViewById(R.id.yes);
                    ImageView noBtn = d.findViewById(R.id.no);
                    noBtn.setVisibility(View.GONE);
                    yesBtn.setOnClickListener(new StockVehicleListClickListener(activity, d));
                } else if (statusCode.equalsIgnoreCase("203") || statusCode.equalsIgnoreCase("205")) {
                    Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    Dialog d = alert.showAlertDialog(activity, font, activity.replyStatus);
                    ImageView yesBtn = d.findViewById(R.id.yes);
                    ImageView noBtn = d.findViewById(R.id.no);
                    yesBtn.setVisibility(View.GONE);
                    noBtn.setOnClickListener(new StockLoginClickListener(activity, d));
                } else {
                    Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    Dialog d = alert.showAlertDialog(activity, font, activity.replyStatus);
                    ImageView yesBtn = d.findViewById(R.id.yes);
                    ImageView noBtn = d.findViewById(R.id.no);
                    yesBtn.setVisibility(View.GONE);
                    noBtn.setOnClickListener(new StockMaterialsReplyDismissListener(d));
                }
            }
        } catch (JSONException e) {
            // Unparsable text lands here; replyStatus keeps its earlier value, since it is set
            // only after parsing succeeds.
            e.printStackTrace();
            Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
            CustomAlert alert = new CustomAlert();
            Dialog d = alert.showAlertDialog(activity, font, activity.getResources().getString(R.string.server_exception));
            ImageView yesBtn = d.findViewById(R.id.yes);
            ImageView noBtn = d.findViewById(R.id.no);
            yesBtn.setVisibility(View.GONE);
            noBtn.setOnClickListener(new StockMaterialsReplyDismissListener(d));
        }
    }
}
