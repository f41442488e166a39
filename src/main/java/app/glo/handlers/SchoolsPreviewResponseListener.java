/*
 * Volley success callback for the schools preview request. It dismisses the progress dialog,
 * parses the reply as a JSON object and shows a CustomAlert with the reply's Status as its text.
 * Response_Code decides which single button stays visible and which listener it gets. A reply that
 * is not a valid JSON object ends in the server_exception alert instead.
 */
package app.glo.handlers;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import com.ap.mycollege.R;
import com.ap.mycollege.StockMonitoring.GLO.GLOSchoolsPreviewActivity;
import com.ap.mycollege.helper.CustomAlert;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

public final class SchoolsPreviewResponseListener implements Response.Listener<String> {
    public final GLOSchoolsPreviewActivity activity;

    public SchoolsPreviewResponseListener(GLOSchoolsPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // The progress dialog is dismissed before parsing, so it is closed on every path, the
        // catch included.
        activity.progressDialog.dismiss();
        try {
            JSONObject jsonRootObject = new JSONObject(response);
            // In this block only the JSONObject constructor can throw JSONException, because
            // length and optString do not. An empty object {} shows no alert at all.
            if (jsonRootObject.length() > 0) {
                // Status is kept in activity.replyStatus and reused as the alert text in each
                // branch.
                activity.replyStatus = jsonRootObject.optString("Status");
                // A missing Response_Code matches none of the listed codes and takes the last
                // branch.
                String Response_Code = jsonRootObject.optString("Response_Code");
                // On 200 only the yes button is shown, and it leads to DeleteSchoolConfirmListener.
                // Every other code shows only the no button.
                if (Response_Code.equalsIgnoreCase("200")) {
                    // Codes are compared as strings with case ignored. Unlike the mandal list, 201
                    // has no branch of its own here and falls to the last one.
                    Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
                    CustomAlert customAlertObj = new CustomAlert();
                    Dialog dialog = customAlertObj.showAlertDialog(activity, tf, activity.replyStatus);
                    ImageView yes = dialog.findViewById(R.id.yes);
                    ImageView no = dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new DeleteSchoolConfirmListener(activity, dialog));
                } else if (Response_Code.equalsIgnoreCase("203")
                        || Response_Code.equalsIgnoreCase("205")) {
                    Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
                    CustomAlert customAlertObj = new CustomAlert();
                    Dialog dialog = customAlertObj.showAlertDialog(activity, tf, activity.replyStatus);
                    ImageView yes = dialog.findViewById(R.id.yes);
                    ImageView no = dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new LoginRedirectListener(activity, dialog));
                } else {
                    Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
                    CustomAlert customAlertObj = new CustomAlert();
                    Dialog dialog = customAlertObj.showAlertDialog(activity, tf, activity.replyStatus);
                    ImageView yes = dialog.findViewById(R.id.yes);
                    ImageView no = dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new DismissPopupListener(dialog));
                }
            }
        } catch (JSONException e) {
            // Parse errors are logged, and the user sees an alert.
            e.printStackTrace();
            activity.AlertUser(activity.getResources().getString(R.string.server_exception));
        }
    }
}
