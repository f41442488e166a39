/*
 * Turns the server's invoice report reply into list sections for a dispatch fragment. The reply is
 * parsed as JSON. A success status with code 200 builds one section per invoice, each a list of
 * nine value-label pairs, and binds them to the fragment's list through a new adapter. Codes 203
 * and 205 show a custom alert whose remaining button opens the login screen, and any other status
 * shows its message in a plain alert. The fragment's rows, titles, sections and adapter fields are
 * written directly, so the fragment sees the new data as soon as this returns.
 */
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

public final class InvoiceResponseListener implements Response.Listener<String> {
    public final DispatchFragment fragment;

    public InvoiceResponseListener(DispatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(String response) {
        // The progress dialog closes first, so it goes away on every path, including a parse
        // failure.
        fragment.progressDialog.dismiss();
        // rows is cleared before parsing, and on any non-success path it stays an empty list while
        // sections keep their previous value.
        fragment.rows = new ArrayList();
        JSONObject reader = null;
        try {
            reader = new JSONObject(response);
            // optString does not throw for a missing key, so a reply lacking Status or
            // Response_Code reaches the last else branch rather than the catch.
            String statusMessage = reader.optString("Status");
            String statusCode = reader.optString("Response_Code");
            // Both checks ignore case and both must hold, so SUCCESS with 200 passes but success
            // with 201 does not.
            if (statusMessage.equalsIgnoreCase("success") && statusCode.equalsIgnoreCase("200")) {
                // getJSONArray throws when InvoiceReport is absent, which lands in the catch and
                // shows an error dialog.
                JSONArray invoiceArray = reader.getJSONArray("InvoiceReport");
                // A fresh sections list replaces the old one only on success, so earlier results
                // are kept when the server reports an error.
                fragment.sections = new ArrayList();
                for (int i = 0; i < invoiceArray.length(); ++i) {
                    JSONObject jsonObject = invoiceArray.getJSONObject(i);
                    // Each invoice gets its own rows list, and each row is a new two-element
                    // titles list holding the value first and its display label second. For
                    // example, an IndentNumber of 42 yields the row [42, Indent Number].
                    fragment.rows = new ArrayList();
                    fragment.titles = new ArrayList();
                    fragment.titles.add(jsonObject.optString("IndentNumber"));
                    fragment.titles.add("Indent Number");
                    fragment.rows.add(fragment.titles);
                    fragment.titles = new ArrayList();
                    fragment.titles.add(jsonObject.optString("InvoiceID"));
                    fragment.titles.add("Invoice ID");
                    fragment.rows.add(fragment.titles);
                    fragment.titles = new ArrayList();
                    fragment.titles.add(jsonObject.optString("InvoiceDate"));
                    fragment.titles.add("Invoice Date");
                    fragment.rows.add(fragment.titles);
                    fragment.titles = new ArrayList();
                    fragment.titles.add(jsonObject.optString("Amount"));
                    fragment.titles.add("Amount");
                    fragment.rows.add(fragment.titles);
                    fragment.titles = new ArrayList();
                    fragment.titles.add(jsonObject.optString("ReceivedQuantity"));
                    fragment.titles.add("Received Quantity");
                    fragment.rows.add(fragment.titles);
                    fragment.titles = new ArrayList();
                    fragment.titles.add(jsonObject.optString("ReceivedDate"));
                    fragment.titles.add("Received Date");
                    fragment.rows.add(fragment.titles);
                    fragment.titles = new ArrayList();
                    fragment.titles.add(jsonObject.optString("Status"));
                    fragment.titles.add("Status");
                    fragment.rows.add(fragment.titles);
                    fragment.titles = new ArrayList();
                    fragment.titles.add(jsonObject.optString("Description"));
                    fragment.titles.add("Description");
                    fragment.rows.add(fragment.titles);
                    fragment.titles = new ArrayList();
                    fragment.titles.add(jsonObject.optString("UDISE_CODE"));
                    fragment.titles.add("UDISE_CODE");
                    fragment.rows.add(fragment.titles);
                    // Sections follow the order of the InvoiceReport array, and an empty array
                    // leaves the adapter with no sections.
                    fragment.sections.add(fragment.rows);
                }
                // The adapter is stored on the fragment as well as set on the list, because
                // SearchQueryListener filters fragment.adapter.
                fragment.adapter = new ListAdapter1(fragment.requireActivity(), fragment.sections);
                fragment.list.setAdapter(fragment.adapter);
            } else if (statusCode.equalsIgnoreCase("203") || statusCode.equalsIgnoreCase("205")) {
                // These codes send the user back to the login screen
                Typeface typeface = Typeface.createFromAsset(fragment.requireActivity().getAssets(), "fonts/times.ttf");
                Dialog dialog = new CustomAlert().showAlertDialog(fragment.requireActivity(), typeface, statusMessage);
                // With yes hidden, no is the only button wired here, and it opens the login screen
                // and dismisses this dialog.
                dialog.findViewById(R.id.yes).setVisibility(View.GONE);
                dialog.findViewById(R.id.no).setOnClickListener(new LoginRedirectListener(fragment, dialog));
            } else {
                // Any other status, including success with a code other than 200, shows the
                // server's Status text in an alert whose button only closes it.
                new AlertDialog.Builder(fragment.requireActivity()).setCancelable(false).setTitle(R.string.app_name).setMessage(statusMessage).setPositiveButton("OK", new DismissListener()).show();
            }
        }
        catch (JSONException e) {
            // Malformed JSON is logged and reported in a dialog. By this point rows has been reset
            // and the progress dialog closed.
            e.printStackTrace();
            new AlertDialog.Builder(fragment.requireActivity()).setCancelable(false).setTitle(R.string.app_name).setMessage(R.string.server_exception).setPositiveButton("OK", new DismissListener()).show();
        }
    }
}
