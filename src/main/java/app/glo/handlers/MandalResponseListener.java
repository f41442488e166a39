/*
 * Volley success callback for the mandal list request. It dismisses the progress dialog, parses
 * the reply as a JSON object and branches on its Response_Code string. Code 200 fills
 * mandalList.mandalRows and attaches the list adapter. Other codes show a CustomAlert with the
 * Status text and only the no button, and the code decides which handler that button gets. Parse
 * failures are only printed, so in that case no alert appears.
 */
package app.glo.handlers;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import com.ap.mycollege.R;
import com.ap.mycollege.StockMonitoring.GLO.GLOMandalList;
import com.ap.mycollege.helper.CustomAlert;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

public final class MandalResponseListener implements Response.Listener<String> {
    public final GLOMandalList mandalList;

    public MandalResponseListener(GLOMandalList mandalList) {
        this.mandalList = mandalList;
    }

    @Override
    public void onResponse(String response) {
        mandalList.progressDialog.dismiss();
        try {
            // mandalRows is replaced before parsing, so rows from an earlier reply are dropped
            // even when this reply fails to parse or carries a code other than 200.
            mandalList.mandalRows = new ArrayList();
            JSONObject jsonRootObject = new JSONObject(response);
            // An empty object {} matches no branch and shows nothing.
            if (jsonRootObject.length() > 0) {
                String Status = jsonRootObject.optString("Status");
                String Response_C = jsonRootObject.optString("Response_Code");
                if (Response_C.equalsIgnoreCase("200")) {
                    // getJSONArray throws JSONException when GLO_Mandal_details is absent, and
                    // that ends processing in the catch below.
                    JSONArray jsonArray = jsonRootObject.getJSONArray("GLO_Mandal_details");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each row is a two-element list, ID then name, and optString does not
                        // throw for a missing key. Example: [{"MandalID":"12","MandalName":"A"}]
                        // gives mandalRows [["12","A"]].
                        ArrayList<String> list = new ArrayList<String>();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        list.add(jsonObject.optString("MandalID"));
                        list.add(jsonObject.optString("MandalName"));
                        mandalList.mandalRows.add(list);

                    }
                    // The adapter is built even for zero rows, but it is attached to
                    // mandalListView only when at least one row was read.
                    mandalList.mandalAdapter = mandalList.new MandalAdapter(mandalList);
                    if (mandalList.mandalRows.size() > 0) {
                        mandalList.mandalListView.setAdapter(mandalList.mandalAdapter);
                    } else {
                        Typeface tf = Typeface.createFromAsset(mandalList.getAssets(), "fonts/times.ttf");
                        CustomAlert customAlertObj = new CustomAlert();
                        Dialog dialog = customAlertObj.showAlertDialog(mandalList, tf, "No data available");
                        ImageView yes = dialog.findViewById(R.id.yes);
                        ImageView no = dialog.findViewById(R.id.no);
                        // With no rows, only the no button remains, and it closes the screen
                        // through MandalExitClick.
                        yes.setVisibility(View.GONE);
                        no.setOnClickListener(new MandalExitClick(mandalList, dialog));
                    }
                } else if (Response_C.equalsIgnoreCase("203")
                        || Response_C.equalsIgnoreCase("205")) {
                    Typeface tf = Typeface.createFromAsset(mandalList.getAssets(), "fonts/times.ttf");
                    CustomAlert customAlertObj = new CustomAlert();
                    Dialog dialog = customAlertObj.showAlertDialog(mandalList, tf, Status);
                    ImageView yes = dialog.findViewById(R.id.yes);
                    ImageView no = dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    // Codes 203 and 205 send the user to LoginActivity through MandalLoginClick.
                    no.setOnClickListener(new MandalLoginClick(mandalList, dialog));
                } else if (Response_C.equalsIgnoreCase("201")) {
                    Typeface tf = Typeface.createFromAsset(mandalList.getAssets(), "fonts/times.ttf");
                    CustomAlert customAlertObj = new CustomAlert();
                    Dialog dialog = customAlertObj.showAlertDialog(mandalList, tf, Status);
                    ImageView yes = dialog.findViewById(R.id.yes);
                    ImageView no = dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new MandalExitClick(mandalList, dialog));
                } else {
                    Typeface tf = Typeface.createFromAsset(mandalList.getAssets(), "fonts/times.ttf");
                    CustomAlert customAlertObj = new CustomAlert();
                    Dialog dialog = customAlertObj.showAlertDialog(mandalList, tf, Status);
                    ImageView yes = dialog.findViewById(R.id.yes);
                    ImageView no = dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new DismissDialogListener(dialog));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
