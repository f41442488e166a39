/*
 * Volley success callback for the school materials request that turns the JSON reply into rows on
 * SLOSchoolMaterialsActivity and either lists them or shows an alert. The behaviour depends on the
 * Response_Code string: 200 fills the list, 203 or 205 leads to login, and 201 closes the screen.
 * Any other code just shows Status. Alerts hide yes and keep no. On a parse failure the activity's
 * AlertUser shows a resource message.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import com.ap.mycollege.R;
import com.ap.mycollege.StockMonitoring.SLO.SLOSchoolMaterialsActivity;
import com.ap.mycollege.helper.CustomAlert;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SchoolMaterialsResponseListener implements Response.Listener<String> {

    public final SLOSchoolMaterialsActivity activity;

    public SchoolMaterialsResponseListener(SLOSchoolMaterialsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response) {
        // The spinner is closed before parsing, so it also goes away when the reply is malformed
        // and the catch below logs the error and shows an alert.
        this.activity.progressDialog.dismiss();
        try {
            // The list is reset before parsing, so a non-200 reply or a parse failure leaves no
            // rows.
            activity.materialRows = new ArrayList<>();
            JSONObject root = new JSONObject(response);
            // An empty object such as {} matches no branch, so no list and no alert appear.
            if (root.length() > 0) {
                // replyStatus keeps the Status text, which every alert outside the empty-list and
                // parse-failure cases shows as its message.
                activity.replyStatus = root.optString("Status");
                // optString gives an empty string for an absent key, so a reply without a code
                // reaches the final else.
                String code = root.optString("Response_Code");
                if (code.equalsIgnoreCase("200")) {
                    // If the array is missing this throws JSONException, which shows an alert.
                    JSONArray arr = root.getJSONArray("SLO_School_Material_details");
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        // Each row has seven strings in a fixed order; for example StockAvailable
                        // 10, IndentQuantity 8, ReceivedQuantity 5 and BalanceIndentQuantity 3 for
                        // material 4 named B become [4, B, 10, 8, 5, 3, 0].
                        ArrayList<String> row = new ArrayList<>();
                        row.add(obj.optString("MaterialID"));
                        row.add(obj.optString("MaterialName"));
                        row.add(obj.optString("StockAvailable"));
                        row.add(obj.optString("IndentQuantity"));
                        row.add(obj.optString("ReceivedQuantity"));
                        row.add(obj.optString("BalanceIndentQuantity"));
                        // The seventh column is always set to "0" here and never taken from the
                        // reply.
                        row.add("0");
                        activity.materialRows.add(row);
                    }
                    // The adapter is built even for zero rows, but it is attached only when at
                    // least one row exists.
                    activity.adapter = activity.new SchoolMaterialAdapter(activity);
                    if (activity.materialRows.size() > 0) {
                        activity.materialsList.setAdapter(activity.adapter);
                    } else {
                        // A 200 reply with an empty array shows a fixed message; its no button
                        // finishes the activity and then dismisses the alert.
                        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
                        Dialog dialog = new CustomAlert().showAlertDialog(activity, font, "No data available");
                        ImageView yes = dialog.findViewById(R.id.yes);
                        ImageView no = dialog.findViewById(R.id.no);
                        yes.setVisibility(View.GONE);
                        no.setOnClickListener(new SchoolMaterialsCloseListener(activity, dialog));
                    }
                } else if (code.equalsIgnoreCase("203") || code.equalsIgnoreCase("205")) {
                    // For 203 or 205, no opens LoginActivity and dismisses the alert without
                    // finishing this activity.
                    Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
                    Dialog dialog = new CustomAlert().showAlertDialog(activity, font, activity.replyStatus);
                    ImageView yes = dialog.findViewById(R.id.yes);
                    ImageView no = dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new SchoolMaterialsLoginListener(activity, dialog));
                } else if (code.equalsIgnoreCase("201")) {
                    // For 201, no finishes the activity and dismisses the alert, the same as in
                    // the empty-list case.
                    Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
                    Dialog dialog = new CustomAlert().showAlertDialog(activity, font, activity.replyStatus);
                    ImageView yes = dialog.findViewById(R.id.yes);
                    View no = dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new SchoolMaterialsCloseListener(activity, dialog));
                } else {
                    // For any other code, no is handed only the dialog, so the activity is not
                    // passed along.
                    Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
                    Dialog dialog = new CustomAlert().showAlertDialog(activity, font, activity.replyStatus);
                    ImageView yes = dialog.findViewById(R.id.yes);
                    View no = dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new SchoolMaterialsReplyDismissListener(dialog));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // This catch covers malformed JSON, a missing SLO_School_Material_details array and
            // array elements that are not objects.
            activity.AlertUser(activity.getResources().getString(R.string.server_exception));
        }
    }
}
