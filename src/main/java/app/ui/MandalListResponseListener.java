/*
 * Volley success callback for MandalListActivity that fills the activity's mandal list from the
 * server's JSON reply. It dismisses the progress dialog, resets activity.mandalRows, then branches
 * on Response_Code, ignoring case. On 200, each SLO_Mandal_details entry becomes a row, and a new
 * MandalAdapter is attached to the list view when any rows exist. Other codes show the reply's
 * Status in a CustomAlert with one button: LoginRedirectListener for 203 or 205,
 * FinishAndDismissListener for 201, and CloseDialogListener otherwise. Malformed JSON shows the
 * server_exception text.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import com.ap.mycollege.R;
import com.ap.mycollege.StockMonitoring.SLO.MandalListActivity;
import com.ap.mycollege.helper.CustomAlert;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MandalListResponseListener implements Response.Listener<String> {
    public final MandalListActivity activity;

    public MandalListResponseListener(MandalListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String result) {
        activity.progressDialog.dismiss();
        String status;
        String response_code;
        // mandalRows is replaced before parsing, so rows from an earlier reply are dropped on
        // every call, including error replies.
        activity.mandalRows = new ArrayList<>();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            // An empty JSON object matches no branch, leaving mandalRows empty and putting no
            // alert on screen.
            if (jsonObject.length() > 0) {
                status = jsonObject.optString("Status");
                // optString returns an empty string for a missing Response_Code, which falls
                // through to the final else.
                response_code = jsonObject.optString("Response_Code");
                if (response_code.equalsIgnoreCase("200")) {
                    // getJSONArray throws if the key is missing; the catch logs that and shows an
                    // alert.
                    JSONArray jArray = jsonObject.getJSONArray("SLO_Mandal_details");
                    for (int i = 0; i < jArray.length(); i++) {
                        // getJSONObject throws if an entry is not an object; the loop then stops,
                        // and rows already added stay in mandalRows.
                        JSONObject obj = jArray.getJSONObject(i);
                        ArrayList<String> rows = new ArrayList<>();
                        // Row order is fixed: index 0 is MandalID and index 1 is MandalName. For
                        // example, {"MandalID":"12","MandalName":"A"} becomes ["12","A"], and a
                        // missing field is stored as an empty string.
                        rows.add(obj.optString("MandalID"));
                        rows.add(obj.optString("MandalName"));
                        activity.mandalRows.add(rows);
                    }
                    // The adapter is created even when the array is empty, but it is attached to
                    // the list view only when there is at least one row.
                    activity.adapter = activity.new MandalAdapter(activity);
                    // An empty array leaves the adapter unset and shows "No data available", whose
                    // only button finishes the activity and dismisses the alert.
                    if (activity.mandalRows.size() > 0) {
                        activity.listView.setAdapter(activity.adapter);
                    } else {
                        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
                        CustomAlert ca = new CustomAlert();
                        Dialog popup = ca.showAlertDialog(activity, typeface, "No data available");
                        ImageView yes = popup.findViewById(R.id.yes);
                        ImageView no = popup.findViewById(R.id.no);
                        yes.setVisibility(View.GONE);
                        no.setOnClickListener(new FinishAndDismissListener(activity, popup));
                    }
                } else if (response_code.equalsIgnoreCase("203") || response_code.equalsIgnoreCase("205")) {
                    Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
                    CustomAlert ca = new CustomAlert();
                    Dialog dialog = ca.showAlertDialog(activity, typeface, status);
                    ImageView yes = dialog.findViewById(R.id.yes);
                    yes.setVisibility(View.GONE);
                    ImageView no = dialog.findViewById(R.id.no);
                    no.setOnClickListener(new LoginRedirectListener(activity, dialog));
                } else if (response_code.equalsIgnoreCase("201")) {
                    // For 201 the Status text is shown, and the listener receives the activity as
                    // well as the dialog.
                    Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
                    CustomAlert ca = new CustomAlert();
                    Dialog dialog = ca.showAlertDialog(activity, typeface, status);
                    ImageView yes = dialog.findViewById(R.id.yes);
                    yes.setVisibility(View.GONE);
                    ImageView no = dialog.findViewById(R.id.no);
                    no.setOnClickListener(new FinishAndDismissListener(activity, dialog));
                } else {
                    // Any code not matched above ends here, and its listener receives only the
                    // dialog.
                    Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
                    CustomAlert ca = new CustomAlert();
                    Dialog dialog = ca.showAlertDialog(activity, typeface, status);
                    ImageView yes = dialog.findViewById(R.id.yes);
                    yes.setVisibility(View.GONE);
                    ImageView no = dialog.findViewById(R.id.no);
                    no.setOnClickListener(new CloseDialogListener(dialog));
                }
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            // A reply that is not a JSON object, or a bad array entry, ends here with the
            // server_exception text and only the no button visible.
            Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
            CustomAlert ca = new CustomAlert();
            Dialog dialog = ca.showAlertDialog(activity, typeface, activity.getResources().getString(R.string.server_exception));
            ImageView yes = dialog.findViewById(R.id.yes);
            yes.setVisibility(View.GONE);
            ImageView no = dialog.findViewById(R.id.no);
            no.setOnClickListener(new CloseDialogListener(dialog));
        }
    }
}
