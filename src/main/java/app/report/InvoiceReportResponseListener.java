/*
 * Parses the invoice report JSON returned by the server and shows it in the fragment's list, or
 * shows a message when the server reports a failure. On success each invoice object becomes a
 * section of nine value-and-label rows stored in fragment.sections, which a new ListAdapter1 then
 * displays; ReportSearchListener later filters through that adapter or rebuilds from the same
 * sections. Status codes 203 and 205 open a custom alert whose no icon leads to the login screen
 * via LoginRedirectListener. Any other status shows its message in a plain alert, and unparseable
 * JSON shows the server_exception string.
 */
package app.report;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import com.ap.mycollege.Adapters.ListAdapter1;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.ixtevo.ui.cpm_report.CpmReportFragment;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InvoiceReportResponseListener implements Response.Listener<String> {
    public final CpmReportFragment fragment;

    public InvoiceReportResponseListener(CpmReportFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onResponse(String response) {

        JSONObject reader;
        // The progress dialog is closed before parsing, so it goes away on every outcome,
        // including the JSONException path.
        fragment.progressDialog.dismiss();
        try {
            reader = new JSONObject(response);
            // optString returns an empty string for a missing key, so a missing Status or
            // Response_Code falls through to the final else branch.
            String statusMessage = reader.optString("Status");
            String statusCode = reader.optString("Response_Code");
            // Both conditions must hold: Status "Success" with Response_Code "200" renders the
            // list, while Status "Success" with code "203" takes the login branch instead.
            if (statusMessage.equalsIgnoreCase("success")&& statusCode.equalsIgnoreCase("200")) {
                JSONObject jsonObject;
                // getJSONArray throws JSONException if InvoiceReport is absent or not an array;
                // that lands in the catch before fragment.sections is replaced, so the previous
                // sections stay as they were.
                JSONArray brandsArray = reader.getJSONArray("InvoiceReport");
                // sections is replaced rather than appended to, so each response discards the
                // previous report; an empty array gives an empty list.
                fragment.sections = new ArrayList<>();
                for (int i = 0; i < brandsArray.length(); i++) {
                    jsonObject = brandsArray.getJSONObject(i);
                    // Each row is a two-element list with the value at index 0 and its display
                    // label at index 1. fragment.rows and fragment.titles are reused as scratch
                    // fields and are left holding the last invoice's data after the loop.
                    fragment.rows=new ArrayList<>();
                    fragment.titles =new ArrayList<>();
                    // Missing fields become empty strings, so every section has exactly these nine
                    // rows in this order, from Indent Number to UDISE CODE.
                    fragment.titles.add(jsonObject.optString("IndentNumber"));
                    fragment.titles.add("Indent Number");
                    fragment.rows.add(fragment.titles);
                    fragment.titles =new ArrayList<>();
                    fragment.titles.add(jsonObject.optString("InvoiceID"));
                    fragment.titles.add("Invoice ID ");
                    fragment.rows.add(fragment.titles);
                    fragment.titles =new ArrayList<>();
                    fragment.titles.add(jsonObject.optString("InvoiceDate"));
                    fragment.titles.add("Invoice Date");
                    fragment.rows.add(fragment.titles);
                    fragment.titles =new ArrayList<>();
                    fragment.titles.add(jsonObject.optString("Amount"));
                    fragment.titles.add("Amount");
                    fragment.rows.add(fragment.titles);
                    fragment.titles =new ArrayList<>();
                    fragment.titles.add(jsonObject.optString("ReceivedQuantity"));
                    fragment.titles.add("Received Quantity");
                    fragment.rows.add(fragment.titles);
                    fragment.titles =new ArrayList<>();
                    fragment.titles.add(jsonObject.optString("ReceivedDate"));
                    fragment.titles.add("Received Date");
                    fragment.rows.add(fragment.titles);
                    fragment.titles =new ArrayList<>();
                    fragment.titles.add(jsonObject.optString("Status"));
                    fragment.titles.add("Status");
                    fragment.rows.add(fragment.titles);
                    fragment.titles =new ArrayList<>();
                    fragment.titles.add(jsonObject.optString("Description"));
                    fragment.titles.add("Description");
                    fragment.rows.add(fragment.titles);
                    fragment.titles =new ArrayList<>();
                    fragment.titles.add(jsonObject.optString("UDISE_CODE"));
                    fragment.titles.add("UDISE CODE");
                    fragment.rows.add(fragment.titles);
                    fragment.sections.add(fragment.rows);
                }

                // A fresh adapter is built over the new sections and set on the list; the search
                // listener filters through this same adapter field.
                fragment. adapter = new ListAdapter1(fragment.requireActivity(), fragment.sections);
                fragment.list.setAdapter(fragment.adapter);

            } else if (statusCode.equalsIgnoreCase("203")||statusCode.equalsIgnoreCase("205")){
                // The font is loaded from the app assets and passed to CustomAlert along with the
                // server's Status text.
                Typeface custom_font=Typeface.createFromAsset(fragment.requireActivity().getAssets(),  "fonts/times.ttf");
                Dialog dialog = new CustomAlert().showAlertDialog(fragment.requireActivity(), custom_font, statusMessage);
                // Hiding the yes icon leaves the no icon as the only control wired up here;
                // tapping it opens the login screen and closes this dialog.
                ImageView iv = dialog.findViewById(R.id.yes);
                iv.setVisibility(View.GONE);
                ImageView no =  dialog.findViewById(R.id.no);
                no.setOnClickListener(new LoginRedirectListener(fragment, dialog));
            } else {
                // Other statuses, including a success status paired with a non-200 code, show the
                // server's Status text in a non-cancellable alert that only OK closes.
                new AlertDialog.Builder(fragment.requireActivity())
                        .setCancelable(false)
                        .setTitle(R.string.app_name)
                        .setMessage(statusMessage)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                    }
                                }).show();
            }
        } catch (JSONException e) {
            // Malformed JSON is logged. The user sees a message.
            e.printStackTrace();
            // The generic server_exception string is shown, not any text from the response.
            new AlertDialog.Builder(fragment.requireActivity()).setCancelable(false).setTitle(R.string.app_name).setMessage(R.string.server_exception).setPositiveButton("OK", new DismissListener()).show();
        }

    }
}
