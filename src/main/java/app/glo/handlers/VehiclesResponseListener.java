/*
 * Parses the stock reply for GLOVehicleList into eight-item rows, saves them through the screen's
 * masterDB and shows the list only after reading the saved rows back. It writes vehicleRows,
 * adapter, vehicleList and listView on the activity directly, so those fields are shared with that
 * screen. The progress dialog is closed before any parsing. Every alert hides yes, and no gets one
 * of three handlers, chosen by Response_Code and by whether saving worked: VehicleListExitClick,
 * DismissDialogOnClickListener or VehicleLoginClick.
 */
package app.glo.handlers;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import com.ap.mycollege.R;
import com.ap.mycollege.StockMonitoring.GLO.GLOVehicleList;
import com.ap.mycollege.helper.CustomAlert;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VehiclesResponseListener implements Response.Listener<String> {
    public final GLOVehicleList vehicleList;

    public VehiclesResponseListener(GLOVehicleList vehicleList) {
        this.vehicleList = vehicleList;
    }

    @Override
    public void onResponse(String response) {
        // Closed before parsing so it does not stay up when the catch below runs.
        vehicleList.progressDialog.dismiss();
        try {
            // Reset first, so a non-200 or failing reply never leaves the previous reply's rows in
            // vehicleRows.
            vehicleList.vehicleRows = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(response);
            // An empty JSON object ends here with no alert and no list.
            if (jsonObject.length() > 0) {
                String status = jsonObject.optString("Status");
                // optString does not throw on a missing key, so an absent Response_Code matches
                // none of the codes below and takes the DismissDialogOnClickListener branch.
                String responseCode = jsonObject.optString("Response_Code");
                if (responseCode.equalsIgnoreCase("200")) {
                    // getJSONArray throws if the array is absent; that lands in the catch below,
                    // which shows an alert, and nothing is stored.
                    JSONArray details = jsonObject.getJSONArray("GLO_Stock_details");
                    for (int i = 0; i < details.length(); i++) {
                        JSONObject stock = details.getJSONObject(i);
                        // Row positions, in order: 0 DispatchedQuantity, 1 DriverMobile, 2
                        // DriverName, 3 MaterialID, 4 MaterialName, 5 SupplyDate, 6 SupplyID, 7
                        // VehicleNumber; one array element yields one row of eight strings.
                        ArrayList<String> row = new ArrayList<>();
                        row.add(stock.optString("DispatchedQuantity"));
                        row.add(stock.optString("DriverMobile"));
                        row.add(stock.optString("DriverName"));
                        row.add(stock.optString("MaterialID"));
                        row.add(stock.optString("MaterialName"));
                        row.add(stock.optString("SupplyDate"));
                        row.add(stock.optString("SupplyID"));
                        row.add(stock.optString("VehicleNumber"));
                        vehicleList.vehicleRows.add(row);
                    }
                    // The adapter is created before anything is stored, and even when nothing will
                    // be; it is attached only after the read-back below finds rows.
                    vehicleList.adapter = vehicleList.new VehicleListAdapter(vehicleList);
                    if (vehicleList.vehicleRows.size() > 0) {
                        // Store the rows locally, then show what was saved
                        if (vehicleList.masterDB.insertGLOVehicleDetails(vehicleList.vehicleRows)) {
                            // The field is replaced with what getGLOVehicleDetails returns, so the
                            // attach decision rests on the stored data, not on vehicleRows; an
                            // empty read-back shows the no-data alert even though rows were
                            // parsed.
                            vehicleList.vehicleList = vehicleList.masterDB.getGLOVehicleDetails();
                            if (vehicleList.vehicleList.size() > 0) {
                                vehicleList.listView.setAdapter(vehicleList.adapter);
                            } else {
                                Typeface tf = Typeface.createFromAsset(vehicleList.getAssets(), "fonts/times.ttf");
                                Dialog dialog = new CustomAlert().showAlertDialog(vehicleList, tf, "No data available");
                                ImageView yes = dialog.findViewById(R.id.yes);
                                ImageView no = dialog.findViewById(R.id.no);
                                yes.setVisibility(View.GONE);
                                no.setOnClickListener(new VehicleListExitClick(vehicleList, dialog));
                            }
                        } else {
                            // A false return from insertGLOVehicleDetails gets its own message but
                            // the same exit handler as the no-data cases.
                            Typeface tf = Typeface.createFromAsset(vehicleList.getAssets(), "fonts/times.ttf");
                            Dialog dialog = new CustomAlert()
                                    .showAlertDialog(vehicleList, tf, "Data not inserted properly");
                            ImageView yes = dialog.findViewById(R.id.yes);
                            ImageView no = dialog.findViewById(R.id.no);
                            yes.setVisibility(View.GONE);
                            no.setOnClickListener(new VehicleListExitClick(vehicleList, dialog));
                        }
                    } else {
                        // Reached when GLO_Stock_details is an empty array; nothing is written to
                        // masterDB in this case.
                        Typeface tf = Typeface.createFromAsset(vehicleList.getAssets(), "fonts/times.ttf");
                        Dialog dialog = new CustomAlert().showAlertDialog(vehicleList, tf, "No data available");
                        ImageView yes = dialog.findViewById(R.id.yes);
                        ImageView no = dialog.findViewById(R.id.no);
                        yes.setVisibility(View.GONE);
                        no.setOnClickListener(new VehicleListExitClick(vehicleList, dialog));
                    }
                } else if (responseCode.equalsIgnoreCase("201")) {
                    // Code 201 shows the Status text and uses VehicleListExitClick, the same
                    // handler as the no-data cases.
                    Typeface tf = Typeface.createFromAsset(vehicleList.getAssets(), "fonts/times.ttf");
                    Dialog dialog = new CustomAlert().showAlertDialog(vehicleList, tf, status);
                    ImageView yes = dialog.findViewById(R.id.yes);
                    yes.setVisibility(View.GONE);
                    ImageView no = dialog.findViewById(R.id.no);
                    no.setOnClickListener(new VehicleListExitClick(vehicleList, dialog));
                } else if (!responseCode.equalsIgnoreCase("203") && !responseCode.equalsIgnoreCase("205")) {
                    // Any code other than 200, 201, 203 and 205 shows Status with a plain dismiss;
                    // the vehicle screen is not finished here.
                    Typeface tf = Typeface.createFromAsset(vehicleList.getAssets(), "fonts/times.ttf");
                    Dialog dialog = new CustomAlert().showAlertDialog(vehicleList, tf, status);
                    ImageView yes = dialog.findViewById(R.id.yes);
                    yes.setVisibility(View.GONE);
                    ImageView no = dialog.findViewById(R.id.no);
                    no.setOnClickListener(new DismissDialogOnClickListener(dialog));
                } else {
                    // Codes 203 and 205 share this alert, whose no button is wired to
                    // VehicleLoginClick.
                    Typeface tf = Typeface.createFromAsset(vehicleList.getAssets(), "fonts/times.ttf");
                    Dialog dialog = new CustomAlert().showAlertDialog(vehicleList, tf, status);
                    ImageView yes = dialog.findViewById(R.id.yes);
                    yes.setVisibility(View.GONE);
                    ImageView no = dialog.findViewById(R.id.no);
                    no.setOnClickListener(new VehicleLoginClick(vehicleList, dialog));
                }
            }
        } catch (JSONException e) {
            // A non-object element in the array also ends here; rows parsed before it stay in
            // vehicleRows but are not stored or shown.
            e.printStackTrace();
            Typeface tf = Typeface.createFromAsset(vehicleList.getAssets(), "fonts/times.ttf");
            Dialog dialog = new CustomAlert().showAlertDialog(vehicleList, tf, vehicleList.getResources().getString(R.string.server_exception));
            ImageView yes = dialog.findViewById(R.id.yes);
            yes.setVisibility(View.GONE);
            ImageView no = dialog.findViewById(R.id.no);
            no.setOnClickListener(new DismissDialogOnClickListener(dialog));
        }
    }
}
