/*
 * Parses the school-list reply and either fills the activity's list view or shows an alert. It
 * dismisses the progress dialog, resets activity.schoolRows and reads Response_Code. For "200",
 * each SLO_School_details entry becomes a row of SchoolID, SchoolName and IndentID, and an adapter
 * is built from the rows. Other codes show the Status text in an alert whose one visible button
 * gets a listener chosen by the code. A JSON error shows a server-exception alert, and a reply
 * that parses to an empty object shows nothing at all.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import com.ap.mycollege.R;
import com.ap.mycollege.StockMonitoring.SLO.SchoolsListActivity;
import com.ap.mycollege.helper.CustomAlert;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Response;

public final class SchoolListResponseListener implements Response.Listener<String> {

    public final SchoolsListActivity activity;

    public SchoolListResponseListener(SchoolsListActivity activityArg) {
        this.activity = activityArg;
    }

    @Override
    public final void onResponse(String response) {
        activity.progressDialog.dismiss();

        try {
            // Rows are reset before parsing so rows from an earlier load never remain. If parsing
            // fails midway, the rows added so far stay and an error alert is shown instead of the
            // list.
            activity.schoolRows = new ArrayList<>();
            JSONObject jSONObject = new JSONObject(response);
            // An empty JSON object skips every branch, so no list and no alert appear and
            // schoolRows stays as the fresh empty list.
            if (jSONObject.length()>0) {
                // optString returns "" for a missing key. A missing Response_Code therefore falls
                // through to the final else branch, and a missing Status gives an alert with an
                // empty message.
                String statusStr = jSONObject.optString("Status");
                String resCode = jSONObject.optString("Response_Code");
                // Codes are compared as strings. A numeric Response_Code of 200 still matches,
                // because optString turns it into "200".
                if (resCode.equalsIgnoreCase("200")) {
                    // getJSONArray throws JSONException if the key is missing or is not an array,
                    // and the catch block then shows the server-exception alert.
                    JSONArray jsonArray = jSONObject.getJSONArray("SLO_School_details");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ArrayList<String> schoolRow = new ArrayList<String>();
                        // Missing fields become "", so every row always holds three strings in
                        // this fixed order: ID, name, indent ID.
                        schoolRow.add(jsonObject.optString("SchoolID"));
                        schoolRow.add(jsonObject.optString("SchoolName"));
                        schoolRow.add(jsonObject.optString("IndentID"));
                        activity.schoolRows.add(schoolRow);
                    }
                    // The adapter is built even for an empty list but is attached only when rows
                    // exist. With no rows, the list view keeps whatever adapter it had before.
                    activity.adapter = activity.new SchoolsAdapter(activity);
                    if (activity.schoolRows.size() > 0) {
                        activity.listView.setAdapter(activity.adapter);
                    }
                    else {
                        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
                        Dialog dialog = new CustomAlert().showAlertDialog(activity, typeface, "No data available");
                        ImageView imageView_done = dialog.findViewById(R.id.yes);
                        ImageView imageView_cancel = dialog.findViewById(R.id.no);
                        // In these alerts the yes button is hidden and the no button carries the
                        // action, the reverse of the alert in the error listener.
                        imageView_done.setVisibility(View.GONE);
                        imageView_cancel.setOnClickListener(new SchoolsListDoneListener(activity, dialog));
                    }
                } else if (resCode.equalsIgnoreCase("203") || resCode.equalsIgnoreCase("205")) {

                    Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
                    Dialog dialog = new CustomAlert().showAlertDialog(activity, typeface, statusStr);
                    ImageView imageView_done = dialog.findViewById(R.id.yes);
                    ImageView imageViewCancel = dialog.findViewById(R.id.no);
                    imageView_done.setVisibility(View.GONE);
                    imageViewCancel.setOnClickListener(new SchoolsLoginListener(activity, dialog));

                } else if (resCode.equalsIgnoreCase("201")) {
                    Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
                    Dialog dialog = new CustomAlert().showAlertDialog(activity, typeface, statusStr);
                    ImageView imageView_done = dialog.findViewById(R.id.yes);
                    ImageView imageViewCancel = dialog.findViewById(R.id.no);
                    imageView_done.setVisibility(View.GONE);
                    imageViewCancel.setOnClickListener(new SchoolsListDoneListener(activity, dialog));
                } else {
                    Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
                    Dialog dialog = new CustomAlert().showAlertDialog(activity, typeface, statusStr);
                    ImageView imageView_done = dialog.findViewById(R.id.yes);
                    ImageView imageView_cancel = dialog.findViewById(R.id.no);
                    imageView_done.setVisibility(View.GONE);
                    // Any other code gets a listener that receives only the dialog, not the
                    // activity.
                    imageView_cancel.setOnClickListener(new SchoolListReplyDismissListener(dialog));
                }
            }
        } catch (JSONException e) {
            // Reached by malformed JSON and by a missing or mistyped SLO_School_details array.
            // Rows parsed before the failure remain in schoolRows.
            e.printStackTrace();
            Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
            Dialog dialog = new CustomAlert().showAlertDialog(activity, typeface, activity.getResources().getString(R.string.server_exception));
            ImageView imageView_done = dialog.findViewById(R.id.yes);
            ImageView imageView_cancel = dialog.findViewById(R.id.no);
            imageView_done.setVisibility(View.GONE);
            imageView_cancel.setOnClickListener(new SchoolsListDoneListener(activity, dialog));
        }

    }
}
