/*
 * Turns the JSON text sent back for SchoolsRequest into three-item rows on GLOSchoolsList and
 * decides what the user sees next. It writes schoolRows, adapter and listView on the screen
 * directly, so those fields are state shared between this listener and the activity. The progress
 * dialog is closed before parsing. Every alert hides yes, and the handler on no sets the
 * follow-up: SchoolsExitClickListener, MessageDismissClick or SchoolsLoginClick.
 */
package app.glo.handlers;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import com.ap.mycollege.R;
import com.ap.mycollege.StockMonitoring.GLO.GLOSchoolsList;
import com.ap.mycollege.helper.CustomAlert;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the schools reply. On code 200 it fills schoolRows and the list; otherwise it shows
 * an alert chosen by Response_Code.
 */
public final class SchoolsResponseListener implements Response.Listener<String> {
    public final GLOSchoolsList schoolsList;

    public SchoolsResponseListener(GLOSchoolsList schoolsList) {
        this.schoolsList = schoolsList;
    }

    @Override
    public void onResponse(String response) {
        // Closed before parsing so the spinner also goes away when the JSON is malformed and the
        // catch runs.
        schoolsList.progressDialog.dismiss();
        try {
            // Reset before parsing, so a non-200 or failing reply never leaves the previous
            // reply's schools in place.
            schoolsList.schoolRows = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(response);
            // An empty JSON object ends here with no list and no alert.
            if (jsonObject.length() > 0) {
                String status = jsonObject.optString("Status");
                // optString does not throw on a missing key, so a reply without Response_Code
                // matches none of the codes below and ends in the MessageDismissClick alert.
                String responseCode = jsonObject.optString("Response_Code");
                if (responseCode.equalsIgnoreCase("200")) {
                    // getJSONArray throws if the array is absent; that lands in the catch below,
                    // which shows an alert.
                    JSONArray details = jsonObject.getJSONArray("GLO_School_details");
                    // One row per array element; a reply with two schools yields two rows of three
                    // strings each.
                    for (int i = 0; i < details.length(); i++) {
                        JSONObject school = details.getJSONObject(i);
                        // Fixed row layout: index 0 SchoolID, 1 SchoolName, 2 IndentID. Readers of
                        // schoolRows depend on these positions.
                        ArrayList<String> row = new ArrayList<>();
                        row.add(school.optString("SchoolID"));
                        row.add(school.optString("SchoolName"));
                        row.add(school.optString("IndentID"));
                        schoolsList.schoolRows.add(row);
                    }
                    // The adapter is created even when no rows arrived, but it is attached to the
                    // list only when at least one row exists.
                    schoolsList.adapter = schoolsList.new SchoolsListAdapter(schoolsList);
                    if (schoolsList.schoolRows.size() > 0) {
                        schoolsList.listView.setAdapter(schoolsList.adapter);
                    } else {
                        // An empty GLO_School_details array reaches this alert, whose no button
                        // finishes the schools screen.
                        Typeface tf = Typeface.createFromAsset(schoolsList.getAssets(), "fonts/times.ttf");
                        Dialog dialog = new CustomAlert().showAlertDialog(schoolsList, tf, "No data available");
                        ImageView yes = dialog.findViewById(R.id.yes);
                        ImageView no = dialog.findViewById(R.id.no);
                        yes.setVisibility(View.GONE);
                        no.setOnClickListener(new SchoolsExitClickListener(schoolsList, dialog));
                    }
                } else if (responseCode.equalsIgnoreCase("201")) {
                    Typeface tf = Typeface.createFromAsset(schoolsList.getAssets(), "fonts/times.ttf");
                    Dialog dialog = new CustomAlert().showAlertDialog(schoolsList, tf, status);
                    ImageView yes = dialog.findViewById(R.id.yes);
                    yes.setVisibility(View.GONE);
                    ImageView no = dialog.findViewById(R.id.no);
                    no.setOnClickListener(new SchoolsExitClickListener(schoolsList, dialog));
                } else if (!responseCode.equalsIgnoreCase("203") && !responseCode.equalsIgnoreCase("205")) {
                    Typeface tf = Typeface.createFromAsset(schoolsList.getAssets(), "fonts/times.ttf");
                    Dialog dialog = new CustomAlert().showAlertDialog(schoolsList, tf, status);
                    ImageView yes = dialog.findViewById(R.id.yes);
                    yes.setVisibility(View.GONE);
                    ImageView no = dialog.findViewById(R.id.no);
                    no.setOnClickListener(new MessageDismissClick(dialog));
                } else {
                    // Codes 203 and 205 share this alert, whose no button is wired to
                    // SchoolsLoginClick.
                    Typeface tf = Typeface.createFromAsset(schoolsList.getAssets(), "fonts/times.ttf");
                    Dialog dialog = new CustomAlert().showAlertDialog(schoolsList, tf, status);
                    ImageView yes = dialog.findViewById(R.id.yes);
                    yes.setVisibility(View.GONE);
                    ImageView no = dialog.findViewById(R.id.no);
                    no.setOnClickListener(new SchoolsLoginClick(schoolsList, dialog));
                }
            }
        } catch (JSONException e) {
            // A non-object element in the array also ends here, after earlier elements were
            // already added to schoolRows; those rows are not attached to the list.
            e.printStackTrace();
            Typeface tf = Typeface.createFromAsset(schoolsList.getAssets(), "fonts/times.ttf");
            Dialog dialog = new CustomAlert().showAlertDialog(schoolsList, tf, schoolsList.getResources().getString(R.string.server_exception));
            ImageView yes = dialog.findViewById(R.id.yes);
            yes.setVisibility(View.GONE);
            ImageView no = dialog.findViewById(R.id.no);
            no.setOnClickListener(new MessageDismissClick(dialog));
        }
    }
}
