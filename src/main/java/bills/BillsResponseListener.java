/*
 * Volley success callback for the bills report. It dismisses the progress dialog, parses the reply
 * and branches on Status and Response_Code. Success with 200 rebuilds fragment.sections and a
 * fresh ListAdapter1; codes 203 or 205 show a custom alert whose only live button leads to login;
 * anything else shows the status message. Malformed JSON shows a generic server exception alert.
 */
package bills;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import com.ap.mycollege.Adapters.ListAdapter1;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.ixtevo.ui.bills_vouchers.BillsFragment;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.report.ErrorDismissListener;

/**
 * Parses the bills report response and fills the fragment's bills list. Each bill becomes one
 * section of nine [value, label] rows, as ListAdapter1 reads them.
 */
public final class BillsResponseListener implements Response.Listener<String> {
    public final BillsFragment fragment;

    public BillsResponseListener(BillsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        fragment.progressDialog.dismiss();
        try {
            JSONObject reader = new JSONObject(response);
            String statusMessage = reader.optString("Status");
            String statusCode = reader.optString("Response_Code");
            // Both values must match, case ignored: Status "Success" with code "200" lists bills,
            // while "success" with "500" falls to the last branch.
            if (statusMessage.equalsIgnoreCase("success") && statusCode.equalsIgnoreCase("200")) {
                // getJSONArray throws if BillsReport is absent, which lands in the catch below
                // before sections is replaced.
                JSONArray billsArray = reader.getJSONArray("BillsReport");
                // A new outer list replaces the old one, so the search listener's restore path
                // sees only the latest reply.
                fragment.sections = new ArrayList<>();
                for (int i = 0; i < billsArray.length(); i++) {
                    JSONObject jsonObject = billsArray.getJSONObject(i);
                    // Each bill gets its own rows list; addRow appends to whatever fragment.rows
                    // holds, so this must be set before the nine addRow calls.
                    fragment.rows = new ArrayList<>();
                    addRow(jsonObject.optString("BillNo"), "Bill Number");
                    addRow(jsonObject.optString("BillDate"), "Bill Date");
                    addRow(jsonObject.optString("BillAmount"), "Bill Amount");
                    addRow(jsonObject.optString("ShopName"), "Shop Name");
                    addRow(jsonObject.optString("VillageName"), "Village Name");
                    addRow(jsonObject.optString("Payment_Mode"), "Payment Mode");
                    addRow(jsonObject.optString("GST_NO"), "GST Number");
                    addRow(jsonObject.optString("Status"), "Status");
                    addRow(jsonObject.optString("UDISE_Code"), "UDISE CODE");
                    fragment.sections.add(fragment.rows);
                }
                fragment.adapter = new ListAdapter1(fragment.requireActivity(), fragment.sections);
                fragment.list.setAdapter(fragment.adapter);
            } else if (statusCode.equalsIgnoreCase("203") || statusCode.equalsIgnoreCase("205")) {
                Typeface custom_font = Typeface.createFromAsset(fragment.requireActivity().getAssets(), "fonts/times.ttf");
                Dialog dialog = new CustomAlert().showAlertDialog(fragment.requireActivity(), custom_font, statusMessage);
                ImageView iv = dialog.findViewById(R.id.yes);
                // Hiding the yes button leaves the no button, routed to login, as the only way
                // out.
                iv.setVisibility(View.GONE);
                ImageView no = dialog.findViewById(R.id.no);
                no.setOnClickListener(new BillsLoginRedirectListener(fragment, dialog));
            } else {
                new AlertDialog.Builder(fragment.requireActivity())
                        .setCancelable(false)
                        .setTitle(R.string.app_name)
                        .setMessage(statusMessage)
                        .setPositiveButton("OK", new ErrorDismissListener())
                        .show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            new AlertDialog.Builder(fragment.requireActivity())
                    .setCancelable(false)
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.server_exception)
                    .setPositiveButton("OK", new ErrorDismissListener())
                    .show();
        }
    }

    /**
     * Builds a two-item [value, label] list in fragment.titles and appends it to the current
     * section, e.g. addRow("B12", "Bill Number") adds ["B12", "Bill Number"]; fragment.titles is
     * left pointing at the last pair.
     */
    private void addRow(String value, String label) {
        fragment.titles = new ArrayList<>();
        fragment.titles.add(value);
        fragment.titles.add(label);
        fragment.rows.add(fragment.titles);
    }
}
