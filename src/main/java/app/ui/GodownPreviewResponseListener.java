/*
 * Volley success callback for SLOGodownPreviewActivity that turns the server's JSON reply into a
 * CustomAlert. It dismisses the progress dialog, parses the reply, stores Status in
 * activity.replyStatus and uses that text as the alert message. Response_Code decides which single
 * button is visible and which listener handles it: yes for 200, and no for 203, 205 or anything
 * else. A reply that is not a JSON object ends in the activity's AlertUser with the
 * server_exception string.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import com.ap.mycollege.R;
import com.ap.mycollege.StockMonitoring.SLO.SLOGodownPreviewActivity;
import com.ap.mycollege.helper.CustomAlert;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class GodownPreviewResponseListener implements Response.Listener<String> {
    public final SLOGodownPreviewActivity activity;

    public GodownPreviewResponseListener(SLOGodownPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // The progress dialog is dismissed before parsing, so it closes whether the reply parses
        // or not.
        activity.progressDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // An empty object shows no alert, so the user then sees nothing.
            if (jsonObject.length() > 0) {
                // replyStatus is written to the activity before branching, so the field holds this
                // reply's Status whichever alert follows. optString yields an empty string for a
                // missing key, so a reply without Status shows an empty message.
                activity.replyStatus = jsonObject.optString("Status");
                String responseCode = jsonObject.optString("Response_Code");
                if (responseCode.equalsIgnoreCase("200")) {
                    // Every branch loads the times.ttf asset and builds a new CustomAlert, so each
                    // reply produces its own dialog instance.
                    Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
                    CustomAlert ca = new CustomAlert();
                    Dialog dialog = ca.showAlertDialog(activity, typeface, activity.replyStatus);
                    ImageView yes = dialog.findViewById(R.id.yes);
                    ImageView no = dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    // On 200 only the yes button is offered, and DeleteGodownListener
                    // handles it.
                    yes.setOnClickListener(new DeleteGodownListener(activity, dialog));
                } else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {
                    Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
                    CustomAlert ca = new CustomAlert();
                    Dialog dialog = ca.showAlertDialog(activity, typeface, activity.replyStatus);
                    ImageView yes = dialog.findViewById(R.id.yes);
                    // The order is hide yes, then wire no, so the user can act only through the no
                    // button.
                    yes.setVisibility(View.GONE);
                    ImageView no = dialog.findViewById(R.id.no);
                    // 203 and 205 are matched as text, ignoring case; only no is offered, and
                    // GodownPreviewLoginListener handles it.
                    no.setOnClickListener(new GodownPreviewLoginListener(activity, dialog));
                } else {
                    Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
                    CustomAlert ca = new CustomAlert();
                    Dialog dialog = ca.showAlertDialog(activity, typeface, activity.replyStatus);
                    ImageView yes = dialog.findViewById(R.id.yes);
                    yes.setVisibility(View.GONE);
                    ImageView no = dialog.findViewById(R.id.no);
                    // Every other code, including an empty or missing Response_Code, goes to
                    // GodownDeleteListener.
                    no.setOnClickListener(new GodownDeleteListener(activity, dialog));
                }
            }
        } catch (JSONException jsonException) {
            // The stack trace goes to the log, and the user sees the generic server_exception text
            // through AlertUser rather than a CustomAlert.
            jsonException.printStackTrace();
            activity.AlertUser(activity.getResources().getString(R.string.server_exception));
        }
    }
}
