/*
 * Volley success callback for SLOSchoolsPreviewActivity that reads the server's JSON reply and
 * shows its Status in a CustomAlert with one visible button. After hiding the progress dialog, it
 * saves Status in activity.replyStatus and branches on Response_Code, ignoring case. On 200, yes
 * runs SchoolsPreviewDeleteListener, which calls deleteSLOSchool and moves to SLODisplayActivity.
 * On 203 or 205, no runs SchoolsPreviewLoginRedirectListener, and any other code only dismisses
 * the alert.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import com.ap.mycollege.R;
import com.ap.mycollege.StockMonitoring.SLO.SLOSchoolsPreviewActivity;
import com.ap.mycollege.helper.CustomAlert;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class SchoolsPreviewResponseListener implements Response.Listener<String> {
    public final SLOSchoolsPreviewActivity activity;

    public SchoolsPreviewResponseListener(SLOSchoolsPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.progressDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // An empty object shows no alert; a parse failure is logged and a generic message is
            // shown.
            if (jsonObject.length() > 0) {
                // replyStatus is set before branching, so the activity field holds the latest
                // reply's Status whichever branch runs.
                activity.replyStatus = jsonObject.optString("Status");
                // optString yields an empty string when Response_Code is absent, which falls
                // through to the final else.
                String responseCode = jsonObject.optString("Response_Code");
                if (responseCode.equalsIgnoreCase("200")) {
                    Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
                    CustomAlert ca = new CustomAlert();
                    Dialog dialog = ca.showAlertDialog(activity, typeface, activity.replyStatus);
                    ImageView yes = dialog.findViewById(R.id.yes);
                    ImageView no = dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    // Only a 200 reply reaches SchoolsPreviewDeleteListener, so deleteSLOSchool
                    // runs only after the server reports success.
                    yes.setOnClickListener(new SchoolsPreviewDeleteListener(activity, dialog));
                } else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {
                    Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
                    CustomAlert ca = new CustomAlert();
                    Dialog dialog = ca.showAlertDialog(activity, typeface, activity.replyStatus);
                    ImageView yes = dialog.findViewById(R.id.yes);
                    yes.setVisibility(View.GONE);
                    ImageView no = dialog.findViewById(R.id.no);
                    no.setOnClickListener(new SchoolsPreviewLoginRedirectListener(activity, dialog));
                } else {
                    Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
                    CustomAlert ca = new CustomAlert();
                    Dialog dialog = ca.showAlertDialog(activity, typeface, activity.replyStatus);
                    ImageView yes = dialog.findViewById(R.id.yes);
                    yes.setVisibility(View.GONE);
                    ImageView no = dialog.findViewById(R.id.no);
                    // Codes other than 200, 203 and 205 only close the alert and leave the user on
                    // the preview.
                    no.setOnClickListener(new MessageDismissClickListener(dialog));
                }
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            // Unlike GodownPreviewResponseListener, which uses AlertUser, this catch reports the
            // failure in a CustomAlert whose only button is no, closed by
            // MessageDismissClickListener.
            Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
            CustomAlert ca = new CustomAlert();
            Dialog dialog = ca.showAlertDialog(activity, typeface, activity.getResources().getString(R.string.server_exception));
            ImageView yes = dialog.findViewById(R.id.yes);
            yes.setVisibility(View.GONE);
            ImageView no = dialog.findViewById(R.id.no);
            no.setOnClickListener(new MessageDismissClickListener(dialog));
        }
    }
}
