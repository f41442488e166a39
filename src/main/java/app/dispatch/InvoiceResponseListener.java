package app.dispatch;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;

import com.ap.mycollege.Adapters.ListAdapter1;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.ixtevo.ui.dispatch_invoice.DispatchFragment;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the invoice report response into list sections and shows them, or shows the response's
 * Status text in an alert.
 */
public final class InvoiceResponseListener implements Response.Listener<String> {
    public final DispatchFragment fragment;

    public InvoiceResponseListener(DispatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(String response) {
        // Dismissed before parsing, so the progress dialog closes even when the JSON is malformed.
        fragment.progressDialog.dismiss();
        fragment.rows = new ArrayList();
        JSONObject jSONObject = null;
        try {
            jSONObject = new JSONObject(response);
            String string2 = jSONObject.optString("Status");
            String string3 = jSONObject.optString("Response_Code");
            // Both must match. A success status with any other code falls through to the alert
            // branches.
            if (string2.equalsIgnoreCase("success") && string3.equalsIgnoreCase("200")) {
                // getJSONArray throws when InvoiceReport is absent, which lands in the catch and
                // shows an error dialog.
                JSONArray jSONArray = jSONObject.getJSONArray("InvoiceReport");
                fragment.sections = new ArrayList();
                // Each report entry becomes one section of nine rows, each row [value, label] with
                // the value first. Missing fields become empty strings through optString.
                for (int i = 0; i < jSONArray.length(); ++i) {
                    JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                    // Fresh lists per entry and per row are needed; reusing one list would make
                    // every section share the same rows.
                    fragment.rows = new ArrayList();
                    fragment.titles = new ArrayList();
                    fragment.titles.add(jSONObject2.optString("IndentNumber"));
                    fragment.titles.add("Indent Number");
                    fragment.rows.add(fragment.titles);
                    fragment.titles = new ArrayList();
                    fragment.titles.add(jSONObject2.optString("InvoiceID"));
                    fragment.titles.add("Invoice ID");
                    fragment.rows.add(fragment.titles);
                    fragment.titles = new ArrayList();
                    fragment.titles.add(jSONObject2.optString("InvoiceDate"));
                    fragment.titles.add("Invoice Date");
                    fragment.rows.add(fragment.titles);
                    fragment.titles = new ArrayList();
                    fragment.titles.add(jSONObject2.optString("Amount"));
                    fragment.titles.add("Amount");
                    fragment.rows.add(fragment.titles);
                    fragment.titles = new ArrayList();
                    fragment.titles.add(jSONObject2.optString("ReceivedQuantity"));
                    fragment.titles.add("Received Quantity");
                    fragment.rows.add(fragment.titles);
                    fragment.titles = new ArrayList();
                    fragment.titles.add(jSONObject2.optString("ReceivedDate"));
                    fragment.titles.add("Received Date");
                    fragment.rows.add(fragment.titles);
                    fragment.titles = new ArrayList();
                    fragment.titles.add(jSONObject2.optString("Status"));
                    fragment.titles.add("Status");
                    fragment.rows.add(fragment.titles);
                    fragment.titles = new ArrayList();
                    fragment.titles.add(jSONObject2.optString("Description"));
                    fragment.titles.add("Description");
                    fragment.rows.add(fragment.titles);
                    fragment.titles = new ArrayList();
                    fragment.titles.add(jSONObject2.optString("UDISE_CODE"));
                    fragment.titles.add("UDISE_CODE");
                    fragment.rows.add(fragment.titles);
                    fragment.sections.add(fragment.rows);
                }
                // An empty InvoiceReport array still installs an adapter, with no sections.
                fragment.adapter = new ListAdapter1(fragment.requireActivity(), fragment.sections);
                fragment.list.setAdapter(fragment.adapter);
            } else if (string3.equalsIgnoreCase("203") || string3.equalsIgnoreCase("205")) {
                // These codes send the user back to the login screen
                Typeface typeface = Typeface.createFromAsset(fragment.requireActivity().getAssets(), "fonts/times.ttf");
                // The alert shows the Status text. The yes button is hidden next, leaving no as
                // the only way out.
                Dialog dialog = new CustomAlert().showAlertDialog(fragment.requireActivity(), typeface, string2);
                dialog.findViewById(R.id.yes).setVisibility(View.GONE);
                dialog.findViewById(R.id.no).setOnClickListener(new LoginRedirectListener(fragment, dialog));
            } else {
                // Any other status or code shows the Status text in a dialog that closes only
                // through OK.
                new AlertDialog.Builder(fragment.requireActivity()).setCancelable(false).setTitle(R.string.app_name).setMessage(string2).setPositiveButton("OK", new DismissListener()).show();
            }
        }
        catch (JSONException jSONException) {
            // Malformed JSON is logged and reported in a dialog. By this point rows has been reset
            // and the progress dialog closed.
            jSONException.printStackTrace();
            new AlertDialog.Builder(fragment.requireActivity()).setCancelable(false).setTitle(R.string.app_name).setMessage(R.string.server_exception).setPositiveButton("OK", new DismissListener()).show();
        }
    }
}
