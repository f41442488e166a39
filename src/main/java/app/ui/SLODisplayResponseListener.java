/*
 * Handles the SLO godown material reply. It parses the JSON text, and on Response_Code 200 it
 * fills activity.displayRows with one five-field row per material. It then stores the rows in
 * Common and binds the activity's DisplayAdapter. Every other outcome shows an alert with yes
 * hidden, and its close button decides what happens next: SlodisplayCloseDismissListener for 201
 * and an empty list, SlodisplayLoginListener for 203 and 205, and AlertDismissListener for other
 * codes and malformed JSON.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import com.ap.mycollege.R;
import com.ap.mycollege.StockMonitoring.SLO.SLODisplayActivity;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;

import java.util.ArrayList;

import com.android.volley.Response;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SLODisplayResponseListener implements Response.Listener<String> {
   public final SLODisplayActivity activity;

   public SLODisplayResponseListener(SLODisplayActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onResponse(String response) {
      // Dismissed before parsing, so the spinner closes on every path, including the JSON error
      // path.
      this.activity.progressDialog.dismiss();
      try {
         // Reset before parsing, so a non-200 or malformed reply leaves the rows empty rather than
         // stale.
         activity.displayRows = new ArrayList<>();
         JSONObject object = new JSONObject(response);
         // An empty object {} skips every branch, so no list or alert appears.
         if (object.length() > 0) {
            String status = object.optString("Status");
            String responseCode = object.optString("Response_Code");
            if (responseCode.equalsIgnoreCase("200")) {
               // getJSONArray throws JSONException if SLO_Godown_Material_details is missing or
               // not an array, which sends control to the catch below. optString yields "" for a
               // missing field.
               JSONArray jsonArray = object.getJSONArray("SLO_Godown_Material_details");
               for (int i = 0; i < jsonArray.length(); i++) {
                  JSONObject jsonObject = jsonArray.getJSONObject(i);
                  ArrayList<String> row = new ArrayList<>();
                  // Column order used by the row: 0 DispatchedQuantity, 1 MaterialID, 2
                  // MaterialName, 3 StockAvailable, 4 StockProcured.
                  row.add(jsonObject.optString("DispatchedQuantity"));
                  row.add(jsonObject.optString("MaterialID"));
                  row.add(jsonObject.optString("MaterialName"));
                  row.add(jsonObject.optString("StockAvailable"));
                  row.add(jsonObject.optString("StockProcured"));
                  activity.displayRows.add(row);
               }
               // The adapter is built even when no rows arrive, but it is only set on the list
               // view when at least one row exists.
               activity.adapter = activity.new DisplayAdapter(activity);
               if (activity.displayRows.size() > 0) {
                  // Common receives the rows only when the list is non-empty, so an empty reply
                  // leaves what Common held before.
                  Common.setSloStockAvailablity(activity.displayRows);
                  activity.listView.setAdapter(activity.adapter);
               } else {
                  Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
                  Dialog dialog = new CustomAlert().showAlertDialog(activity, typeface, "No data available");
                  ImageView yes = dialog.findViewById(R.id.yes);
                  View no = dialog.findViewById(R.id.no);
                  // Only the close button stays, and it finishes the activity and dismisses the
                  // alert.
                  yes.setVisibility(View.GONE);
                  no.setOnClickListener(new SlodisplayCloseDismissListener(activity, dialog));
               }
            } else if (!responseCode.equalsIgnoreCase("203") && !responseCode.equalsIgnoreCase("205")) {
               // 201 shows the status with SlodisplayCloseDismissListener. Any other code outside 200,
               // 203 and 205 only dismisses the alert.
               if (responseCode.equalsIgnoreCase("201")) {
                  Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
                  Dialog dialog = new CustomAlert().showAlertDialog(activity, typeface, status);
                  dialog.findViewById(R.id.yes).setVisibility(View.GONE);
                  dialog.findViewById(R.id.no).setOnClickListener(new SlodisplayCloseDismissListener(activity, dialog));
               } else {
                  Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
                  Dialog dialog = new CustomAlert().showAlertDialog(activity, typeface, status);
                  dialog.findViewById(R.id.yes).setVisibility(View.GONE);
                  // A missing Response_Code reads as "" through optString and ends up in this
                  // branch.
                  dialog.findViewById(R.id.no).setOnClickListener(new AlertDismissListener(dialog));
               }
            } else {
               // 203 and 205 show the status with SlodisplayLoginListener on the close button.
               Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
               Dialog dialog = new CustomAlert().showAlertDialog(activity, typeface, status);
               dialog.findViewById(R.id.yes).setVisibility(View.GONE);
               dialog.findViewById(R.id.no).setOnClickListener(new SlodisplayLoginListener(activity, dialog));
            }
         }
      } catch (JSONException e) {
         // Malformed JSON is logged, and an alert that only closes is shown.
         e.printStackTrace();
         Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
         Dialog dialog = new CustomAlert().showAlertDialog(activity, typeface, activity.getResources().getString(R.string.server_exception));
         dialog.findViewById(R.id.yes).setVisibility(View.GONE);
         dialog.findViewById(R.id.no).setOnClickListener(new AlertDismissListener(dialog));
      }
   }
}
