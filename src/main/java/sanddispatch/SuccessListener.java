/*
 * Turns a sand invoice report response into the nested list that SandDispatchFragment's adapter
 * shows, or into an alert. It writes directly into the fragment's invoiceData, invoiceRows and
 * invoiceRow fields, and replaces invoiceData and the adapter on every successful response. Codes
 * 203 and 205 show a one-button alert wired to LoginRedirectListener. Other failures and parse
 * errors show a dialog whose only button dismisses it.
 */
package sanddispatch;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import com.ap.mycollege.Adapters.ListAdapter1;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.ixtevo.ui.sand_dispatch_invoice.SandDispatchFragment;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the sand invoice report response and fills the fragment's list. Each invoice becomes one
 * section of nine [value, label] rows, as ListAdapter1 reads them.
 */
public final class SuccessListener implements Response.Listener<String> {
    public final SandDispatchFragment fragment;

    public SuccessListener(SandDispatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        // Dismissed before parsing, so every branch below, the catch included, leaves the progress
        // dialog closed.
        fragment.progressDialog.dismiss();
        try {
            JSONObject reader = new JSONObject(response);
            String statusMessage = reader.optString("Status");
            String statusCode = reader.optString("Response_Code");
            // Both conditions must hold. Status "Success" with Response_Code "200" passes, while
            // "200" with any other Status falls to the last branch and shows that status.
            if (statusMessage.equalsIgnoreCase("success") && statusCode.equalsIgnoreCase("200")) {
                // getJSONArray throws when InvoiceReport is missing, which leads to the
                // server_exception alert.
                JSONArray invoiceArray = reader.getJSONArray("InvoiceReport");
                // A new list each time drops the earlier results; an empty InvoiceReport gives an
                // empty list and an adapter with no sections.
                fragment.invoiceData = new ArrayList<>();
                for (int i = 0; i < invoiceArray.length(); i++) {
                    JSONObject jsonObject = invoiceArray.getJSONObject(i);
                    // Each invoice gets a fresh invoiceRows for addRow to append to, so no two
                    // sections share rows.
                    fragment.invoiceRows = new ArrayList<>();
                    // optString gives an empty string for an absent key, so an invoice without
                    // Amount still gets the row ["", "Amount"].
                    addRow(jsonObject.optString("IndentNumber"), "Indent Number");
                    addRow(jsonObject.optString("InvoiceID"), "Invoice ID");
                    addRow(jsonObject.optString("InvoiceDate"), "Invoice Date");
                    addRow(jsonObject.optString("Amount"), "Amount");
                    addRow(jsonObject.optString("ReceivedQuantity"), "Received Quantity");
                    addRow(jsonObject.optString("ReceivedDate"), "Received Date");
                    addRow(jsonObject.optString("Status"), "Status");
                    addRow(jsonObject.optString("Description"), "Description");
                    addRow(jsonObject.optString("UDISE_CODE"), "UDISE CODE");
                    fragment.invoiceData.add(fragment.invoiceRows);
                }
                // The adapter reads the same invoiceData field that QueryListener uses to rebuild
                // the list when the search text is cleared.
                fragment.listAdapter = new ListAdapter1(fragment.requireActivity(), fragment.invoiceData);
                fragment.dispatchListView.setAdapter(fragment.listAdapter);
            } else if (statusCode.equalsIgnoreCase("203") || statusCode.equalsIgnoreCase("205")) {
                Typeface custom_font = Typeface.createFromAsset(fragment.requireActivity().getAssets(), "fonts/times.ttf");
                Dialog dialog = new CustomAlert().showAlertDialog(fragment.requireActivity(), custom_font, statusMessage);
                ImageView iv = dialog.findViewById(R.id.yes);
                iv.setVisibility(View.GONE);
                ImageView no = dialog.findViewById(R.id.no);
                no.setOnClickListener(new LoginRedirectListener(fragment, dialog));
            } else {
                new AlertDialog.Builder(fragment.requireActivity())
                        .setCancelable(false)
                        .setTitle(R.string.app_name)
                        .setMessage(statusMessage)
                        .setPositiveButton("OK", new DismissListener())
                        .show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            new AlertDialog.Builder(fragment.requireActivity()).setCancelable(false).setTitle(R.string.app_name).setMessage(R.string.server_exception).setPositiveButton("OK", new DismissListener()).show();
        }
    }

    /**
     * Each row is a two-element list with the value at index 0 and the label at index 1; a new
     * invoiceRow on each call keeps the rows separate.
     */
    private void addRow(String value, String label) {
        fragment.invoiceRow = new ArrayList<>();
        fragment.invoiceRow.add(value);
        fragment.invoiceRow.add(label);
        fragment.invoiceRows.add(fragment.invoiceRow);
    }
}
