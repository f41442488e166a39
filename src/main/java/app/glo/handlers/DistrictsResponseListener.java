/*
 * Turns the JSON text sent back for DistrictsRequest into rows on GLODistrictList and decides what
 * the user sees next. It writes districtRows, districtAdapter and districtListView on the screen
 * directly, so those fields are state shared between this listener and the activity. The progress
 * dialog is closed before parsing. Every alert hides yes, and the handler on no sets the
 * follow-up: DistrictFinishClick, AlertDismissClick or DistrictLoginClick.
 */
package app.glo.handlers;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import com.ap.mycollege.R;
import com.ap.mycollege.StockMonitoring.GLO.GLODistrictList;
import com.ap.mycollege.helper.CustomAlert;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the districts reply. On code 200 it fills districtRows and the list; otherwise it
 * shows an alert chosen by Response_Code.
 */
public final class DistrictsResponseListener implements Response.Listener<String> {
    public final GLODistrictList districtList;

    public DistrictsResponseListener(GLODistrictList districtList) {
        this.districtList = districtList;
    }

    @Override
    public void onResponse(String response) {
        // Closed before parsing so the spinner also goes away when the JSON is malformed and the
        // catch runs.
        districtList.progressDialog.dismiss();
        try {
            // Rows are reset before parsing, so a non-200 or failing reply never leaves the
            // previous reply's rows in place.
            districtList.districtRows = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(response);
            // An empty JSON object ends here with no list and no alert.
            if (jsonObject.length() > 0) {
                String status = jsonObject.optString("Status");
                // optString does not throw on a missing key, so a reply without Response_Code
                // matches none of the codes below and ends in the AlertDismissClick alert.
                String responseCode = jsonObject.optString("Response_Code");
                if (responseCode.equalsIgnoreCase("200")) {
                    // getJSONArray throws if the array is absent; that lands in the catch below,
                    // which shows an alert.
                    JSONArray details = jsonObject.getJSONArray("GLO_District_details");
                    // Each element becomes a two-item row, index 0 DistrictID and index 1
                    // DistrictName; a reply with three elements yields three rows.
                    for (int i = 0; i < details.length(); i++) {
                        JSONObject district = details.getJSONObject(i);
                        ArrayList<String> row = new ArrayList<>();
                        row.add(district.optString("DistrictID"));
                        row.add(district.optString("DistrictName"));
                        districtList.districtRows.add(row);
                    }
                    // The adapter is created even when no rows arrived, but it is attached to the
                    // list only when at least one row exists.
                    districtList.districtAdapter = districtList.new DistrictAdapter(districtList);
                    if (districtList.districtRows.size() > 0) {
                        districtList.districtListView.setAdapter(districtList.districtAdapter);
                    } else {
                        Typeface tf = Typeface.createFromAsset(districtList.getAssets(), "fonts/times.ttf");
                        Dialog dialog = new CustomAlert().showAlertDialog(districtList, tf, "No data available");
                        ImageView yes = dialog.findViewById(R.id.yes);
                        ImageView no = dialog.findViewById(R.id.no);
                        yes.setVisibility(View.GONE);
                        no.setOnClickListener(new DistrictFinishClick(districtList, dialog));
                    }
                } else if (!responseCode.equalsIgnoreCase("203") && !responseCode.equalsIgnoreCase("205")) {
                    if (responseCode.equalsIgnoreCase("201")) {
                        Typeface tf = Typeface.createFromAsset(districtList.getAssets(), "fonts/times.ttf");
                        Dialog dialog = new CustomAlert().showAlertDialog(districtList, tf, status);
                        ImageView yes = dialog.findViewById(R.id.yes);
                        yes.setVisibility(View.GONE);
                        ImageView no = dialog.findViewById(R.id.no);
                        no.setOnClickListener(new DistrictFinishClick(districtList, dialog));
                    } else {
                        Typeface tf = Typeface.createFromAsset(districtList.getAssets(), "fonts/times.ttf");
                        Dialog dialog = new CustomAlert().showAlertDialog(districtList, tf, status);
                        ImageView yes = dialog.findViewById(R.id.yes);
                        yes.setVisibility(View.GONE);
                        ImageView no = dialog.findViewById(R.id.no);
                        no.setOnClickListener(new AlertDismissClick(dialog));
                    }
                } else {
                    Typeface tf = Typeface.createFromAsset(districtList.getAssets(), "fonts/times.ttf");
                    Dialog dialog = new CustomAlert().showAlertDialog(districtList, tf, status);
                    ImageView yes = dialog.findViewById(R.id.yes);
                    yes.setVisibility(View.GONE);
                    ImageView no = dialog.findViewById(R.id.no);
                    no.setOnClickListener(new DistrictLoginClick(districtList, dialog));
                }
            }
        } catch (JSONException e) {
            // A non-object element in the array also ends here, after earlier elements were
            // already added to districtRows; those rows are not attached to the list.
            e.printStackTrace();
            Typeface tf = Typeface.createFromAsset(districtList.getAssets(), "fonts/times.ttf");
            Dialog dialog = new CustomAlert().showAlertDialog(districtList, tf, districtList.getResources().getString(R.string.server_exception));
            ImageView yes = dialog.findViewById(R.id.yes);
            yes.setVisibility(View.GONE);
            ImageView no = dialog.findViewById(R.id.no);
            no.setOnClickListener(new AlertDismissClick(dialog));
        }
    }
}
