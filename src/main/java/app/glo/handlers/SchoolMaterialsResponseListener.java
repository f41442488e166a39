/*
 * Parses the school-materials reply and drives the screen from its Response_Code. Code 200 turns
 * each entry of GLO_School_Material_details into a seven-string row on the activity and binds a
 * fresh adapter; 201, 203/205 and other codes show the Status text in an alert whose no button
 * gets a code-specific handler. Unparsable text or a missing array ends in the server-exception
 * alert.
 */
package app.glo.handlers;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import com.ap.mycollege.R;
import com.ap.mycollege.StockMonitoring.GLO.GLOSchoolMaterialsActivity;
import com.ap.mycollege.helper.CustomAlert;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

public final class SchoolMaterialsResponseListener implements Response.Listener<String> {

    public final GLOSchoolMaterialsActivity activity;

    public SchoolMaterialsResponseListener(GLOSchoolMaterialsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.progressDialog.dismiss();
        try {
            // Reset before parsing, so a failed or non-200 reply leaves an empty list, not the
            // previous rows.
            activity.materialRows = new ArrayList<>();
            JSONObject object = new JSONObject(response);
            // An empty object such as {} parses but skips everything, so no alert or list update
            // appears.
            if (object.length() > 0) {
                // Stored before the code is checked, so every non-200 alert shows it; a missing
                // Status reads as an empty string.
                activity.statusText = object.optString("Status");
                String statusCode = object.optString("Response_Code");
                // Codes are compared as strings; a missing Response_Code becomes empty and so
                // lands in the final else branch.
                if (statusCode.equalsIgnoreCase("200")) {
                    JSONArray array = object.getJSONArray("GLO_School_Material_details");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        ArrayList<String> row = new ArrayList<>();
                        // Row layout by index: 0 id, 1 name, 2 stock available, 3 indent, 4
                        // received, 5 balance indent, 6 a constant; an entry with MaterialID "4"
                        // and MaterialName "Chalk" starts the row ["4","Chalk",...].
                        row.add(obj.optString("MaterialID"));
                        row.add(obj.optString("MaterialName"));
                        row.add(obj.optString("StockAvailable"));
                        row.add(obj.optString("IndentQuantity"));
                        row.add(obj.optString("ReceivedQuantity"));
                        row.add(obj.optString("BalanceIndentQuantity"));
                        // The seventh slot is always "0" whatever the reply holds.
                        row.add("0");
                        activity.materialRows.add(row);
                    }
                    // The adapter is an inner class, so it is created through the activity
                    // instance; it is built even when no rows came back.
                    activity.adapter = activity.new SchoolMaterialsAdapter(activity);
                    // Only a non-empty list is bound; a 200 reply with an empty array shows a
                    // no-data alert whose button closes the screen.
                    if (activity.materialRows.size() > 0) {
                        activity.listView.setAdapter(activity.adapter);
                    } else {
                        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
                        CustomAlert alert = new CustomAlert();
                        Dialog d = alert.showAlertDialog(activity, font, "No data available");
                        ImageView yesBtn = d.findViewById(R.id.yes);
                        ImageView noBtn = d.findViewById(R.id.no);
                        yesBtn.setVisibility(View.GONE);
                        noBtn.setOnClickListener(new CloseMaterialsListener(activity));
                    }
                } else if (statusCode.equalsIgnoreCase("203") || statusCode.equalsIgnoreCase("205")) {
                    Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    Dialog d = alert.showAlertDialog(activity, font, activity.statusText);
                    ImageView yesBtn = d.findViewById(R.id.yes);
                    ImageView noBtn = d.findViewById(R.id.no);
                    yesBtn.setVisibility(View.GONE);
                    noBtn.setOnClickListener(new SchoolLoginClickListener(activity, d));
                } else if (statusCode.equalsIgnoreCase("201")) {
                    Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    Dialog d = alert.showAlertDialog(activity, font, activity.statusText);
                    ImageView yesBtn = d.findViewById(R.id.yes);
                    ImageView noBtn = d.findViewById(R.id.no);
                    yesBtn.setVisibility(View.GONE);
                    noBtn.setOnClickListener(new SchoolExitClickListener(activity, d));
                } else {
                    Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    Dialog d = alert.showAlertDialog(activity, font, activity.statusText);
                    ImageView yesBtn = d.findViewById(R.id.yes);
                    ImageView noBtn = d.findViewById(R.id.no);
                    yesBtn.setVisibility(View.GONE);
                    noBtn.setOnClickListener(new DismissAlertListener(d));
                }
            }
        } catch (JSONException e) {
            // Reached on unparsable text, a non-object array entry or a missing details array; the
            // list stays empty and the server-exception string is shown.
            e.printStackTrace();
            Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
            CustomAlert alert = new CustomAlert();
            Dialog d = alert.showAlertDialog(activity, font, activity.getResources().getString(R.string.server_exception));
            ImageView yesBtn = d.findViewById(R.id.yes);
            ImageView noBtn = d.findViewById(R.id.no);
            yesBtn.setVisibility(View.GONE);
            noBtn.setOnClickListener(new DismissAlertListener(d));
        }
    }
}
