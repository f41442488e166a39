/*
 * Parses the stock display reply and acts on its Response_Code. On 200 each entry of
 * GLO_Stock_Material_details becomes a five-string row in the activity's stockRows; a non-empty
 * list is handed to Common and bound to the list view, and an empty one ends the screen through an
 * alert. Other codes show the Status text in an alert, and parse failures go to the activity's
 * AlertUser.
 */
package app.glo.handlers;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import com.ap.mycollege.R;
import com.ap.mycollege.StockMonitoring.GLO.GLODisplayActivity;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

public final class StockDisplayResponseListener implements Response.Listener<String> {

    public final GLODisplayActivity activity;

    public StockDisplayResponseListener(GLODisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.progressDialog.dismiss();
        try {
            // Reset before parsing, so any failure or non-200 reply leaves stockRows empty.
            activity.stockRows = new ArrayList<>();
            JSONObject object = new JSONObject(response);
            // An empty object parses but skips every branch, so the user sees neither a list nor
            // an alert.
            if (object.length() > 0) {
                String statusText = object.optString("Status");
                String statusCode = object.optString("Response_Code");
                if (statusCode.equalsIgnoreCase("200")) {
                    // getJSONArray throws if the array is absent. The catch below handles it and
                    // shows an alert.
                    JSONArray array = object.getJSONArray("GLO_Stock_Material_details");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        ArrayList<String> row = new ArrayList<>();
                        // Row layout by index: 0 dispatched, 1 id, 2 name, 3 stock available, 4
                        // received; an entry with MaterialID "3" and DispatchedQuantity "12" gives
                        // ["12","3",...].
                        row.add(obj.optString("DispatchedQuantity"));
                        row.add(obj.optString("MaterialID"));
                        row.add(obj.optString("MaterialName"));
                        row.add(obj.optString("StockAvailable"));
                        row.add(obj.optString("ReceivedQuantity"));
                        activity.stockRows.add(row);
                    }
                    // Built even when no rows arrived; only the non-empty branch attaches it.
                    activity.stockAdapter = activity.new StockAdapter(activity);
                    if (activity.stockRows.size() > 0) {
                        // The rows are passed to Common before binding, and only when at least one
                        // exists.
                        Common.setGloStockAvailablity(activity.stockRows);
                        activity.listView.setAdapter(activity.stockAdapter);
                    } else {
                        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
                        CustomAlert alert = new CustomAlert();
                        Dialog d = alert.showAlertDialog(activity, font, "No data available");
                        ImageView yesBtn = d.findViewById(R.id.yes);
                        ImageView noBtn = d.findViewById(R.id.no);
                        yesBtn.setVisibility(View.GONE);
                        // An empty 200 reply ends the screen the same way as code 201.
                        noBtn.setOnClickListener(new FinishAndDismissListener(activity, d));
                    }
                } else if (statusCode.equalsIgnoreCase("203") || statusCode.equalsIgnoreCase("205")) {
                    Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    Dialog d = alert.showAlertDialog(activity, font, statusText);
                    ImageView yesBtn = d.findViewById(R.id.yes);
                    ImageView noBtn = d.findViewById(R.id.no);
                    yesBtn.setVisibility(View.GONE);
                    noBtn.setOnClickListener(new LoginRedirectDisplayListener(activity, d));
                } else if (statusCode.equalsIgnoreCase("201")) {
                    Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    Dialog d = alert.showAlertDialog(activity, font, statusText);
                    ImageView yesBtn = d.findViewById(R.id.yes);
                    ImageView noBtn = d.findViewById(R.id.no);
                    yesBtn.setVisibility(View.GONE);
                    noBtn.setOnClickListener(new FinishAndDismissListener(activity, d));
                } else {
                    Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    Dialog d = alert.showAlertDialog(activity, font, statusText);
                    ImageView yesBtn = d.findViewById(R.id.yes);
                    ImageView noBtn = d.findViewById(R.id.no);
                    yesBtn.setVisibility(View.GONE);
                    noBtn.setOnClickListener(new DismissDialogClickListener(d));
                }
            }
        } catch (JSONException e) {
            // Reached on text that is not a JSON object, a missing array or a non-object array
            // entry; AlertUser shows the server-exception string.
            e.printStackTrace();
            activity.AlertUser(activity.getResources().getString(R.string.server_exception));
        }
    }
}
