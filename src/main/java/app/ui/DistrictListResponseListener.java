/*
 * Handles the district list reply. It parses the JSON text, and on Response_Code 200 it fills
 * activity.districtRows with DistrictID and DistrictName pairs and binds the activity's
 * DistrictAdapter to its list view. Every other outcome shows an alert with yes hidden, and its
 * close button decides what happens next: 201 and an empty 200 list use
 * DistrictListFinishDismissListener, 203 and 205 use DistrictListLoginListener, and any other code
 * uses DistrictListReplyDismissListener.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import com.ap.mycollege.R;
import com.ap.mycollege.StockMonitoring.SLO.DistrictListActivity;
import com.ap.mycollege.helper.CustomAlert;

import java.util.ArrayList;

import com.android.volley.Response;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DistrictListResponseListener implements Response.Listener<String> {
   public final DistrictListActivity activity;

   public DistrictListResponseListener(DistrictListActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onResponse(String response) {
      // Dismissed before parsing, so the spinner closes on every path, including the JSON error
      // path.
      this.activity.progressDialog.dismiss();
      try {
         // Reset before parsing, so a non-200 or malformed reply leaves the list empty rather than
         // holding earlier rows.
         activity.districtRows = new ArrayList<>();
         JSONObject object = new JSONObject(response);
         // An empty object {} skips every branch, so no list or alert appears.
         if (object.length() > 0) {
            String status = object.optString("Status");
            String responseCode = object.optString("Response_Code");
            if (responseCode.equalsIgnoreCase("200")) {
               // getJSONArray throws JSONException if SLO_District_details is missing or not an
               // array, which sends control to the catch below. optString yields "" for a missing
               // field.
               JSONArray jsonArray = object.getJSONArray("SLO_District_details");
               for (int i = 0; i < jsonArray.length(); i++) {
                  JSONObject jsonObject = jsonArray.getJSONObject(i);
                  ArrayList<String> row = new ArrayList<>();
                  // Each row keeps this order: index 0 is DistrictID and index 1 is DistrictName.
                  row.add(jsonObject.optString("DistrictID"));
                  row.add(jsonObject.optString("DistrictName"));
                  activity.districtRows.add(row);
               }
               // The adapter is built even when no rows arrive, but it is only set on the list
               // view when at least one row exists.
               activity.adapter = activity.new DistrictAdapter(activity);
               if (activity.districtRows.size() > 0) {
                  activity.listView.setAdapter(activity.adapter);
               } else {
                  Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
                  Dialog dialog = new CustomAlert().showAlertDialog(activity, typeface, "No data available");
                  ImageView yes = dialog.findViewById(R.id.yes);
                  View no = dialog.findViewById(R.id.no);
                  // Only the close button stays, and it finishes the activity.
                  yes.setVisibility(View.GONE);
                  no.setOnClickListener(new DistrictListFinishDismissListener(activity, dialog));
               }
            } else if (responseCode.equalsIgnoreCase("201")) {
               // 201 shows the server's status text, and its close button uses
               // DistrictListFinishDismissListener.
               Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
               Dialog dialog = new CustomAlert().showAlertDialog(activity, typeface, status);
               dialog.findViewById(R.id.yes).setVisibility(View.GONE);
               dialog.findViewById(R.id.no).setOnClickListener(new DistrictListFinishDismissListener(activity, dialog));
            } else if (!responseCode.equalsIgnoreCase("203") && !responseCode.equalsIgnoreCase("205")) {
               Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
               Dialog dialog = new CustomAlert().showAlertDialog(activity, typeface, status);
               dialog.findViewById(R.id.yes).setVisibility(View.GONE);
               dialog.findViewById(R.id.no).setOnClickListener(new DistrictListReplyDismissListener(dialog));
            } else {
               Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
               Dialog dialog = new CustomAlert().showAlertDialog(activity, typeface, status);
               dialog.findViewById(R.id.yes).setVisibility(View.GONE);
               dialog.findViewById(R.id.no).setOnClickListener(new DistrictListLoginListener(activity, dialog));
            }
         }
      } catch (JSONException e) {
         // Malformed JSON is logged, and an alert that only closes is shown to the user.
         e.printStackTrace();
         Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
         Dialog dialog = new CustomAlert().showAlertDialog(activity, typeface, activity.getResources().getString(R.string.server_exception));
         dialog.findViewById(R.id.yes).setVisibility(View.GONE);
         dialog.findViewById(R.id.no).setOnClickListener(new DistrictListReplyDismissListener(dialog));
      }
   }
}
