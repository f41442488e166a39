/*
 * Fetches the HM's rejected CPM invoices from ValidateFEDetails with a hand-built Volley POST.
 * Each invoice becomes a row of strings, and the list shows its category, indent, invoice number
 * and invoice quantity. downloadData sends the request, parseJson fills dataList and installs
 * DataAdapter, and a row tap copies that row's columns into the extras CpmCaptureDetails reads.
 * Non-success codes end in one of two alerts: showAndGo, whose button moves on or closes the
 * screen, and showMessage, whose button only closes the alert.
 */
package com.ap.mycollege.CPM;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;
import com.ap.mycollege.stms.LoginActivity;

import com.android.volley.DefaultRetryPolicy;
import util.AppUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HM's rejected CPM invoices, reached from the reject tile of CPMDashboard. The same list as
 * CategoryListActivity, fetched with the "NEW" module of the reject flow; a tap reopens the
 * invoice in CpmCaptureDetails with flow = "rejectFlow".
 */
public class RejectCategoryList extends AppCompatActivity {

    public ListView listView;
    /**
     * Replaced on each parse. DataAdapter reads it for the row count, the cell texts and the
     * extras sent on a tap.
     */
    private ArrayList<ArrayList<String>> dataList;
    /**
     * Not cancelable, so the user cannot dismiss it while the request is running. Both Volley
     * listeners dismiss it.
     */
    private ProgressDialog progressDialog;
    public DataAdapter dataAdapter;
    private TextView header;
    private ImageView backBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the regular category list layout. Only the header text is changed, in
        // initialisingViews.
        setContentView(R.layout.activity_category_list);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.statusbar));

        // The views and the progress dialog must exist before downloadData, because it uses the
        // dialog and its callbacks use listView.
        initialisingViews();
        downloadData();
    }

    private void initialisingViews() {
        listView = (ListView) findViewById(R.id.listview_cat);
        backBtn = (ImageView) findViewById(R.id.backImg);
        header = (TextView) findViewById(R.id.header_text);
        header.setText("List of Rejected Invoices");

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void downloadData() {
        // Same endpoint as the capture screen. "CPM Details NEW" is the module value for this
        // list.
        final String requestURL = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
        final JSONObject jsonData = AppUtils.showProgressAndCreateJson(progressDialog);
        try {
            jsonData.put("User_Name", Common.getUserName());
            jsonData.put("Version", Common.getVersion());
            jsonData.put("Module", "CPM Details NEW");
            jsonData.put("SCH_Phase", Common.getPhase());
            // Serialized once here. getBody returns these bytes on every attempt, retries
            // included.
            final String mRequestBody = jsonData.toString();

            Request<String> dataDownloadRequest = new StringRequest(Request.Method.POST, requestURL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The dialog is dismissed first in both listeners, so it never stays
                            // up after a reply or an error.
                            progressDialog.dismiss();
                            parseJson(response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();
                            // A transport failure, such as a timeout, no network or an HTTP error
                            // status, shows the generic server error instead of any response text.
                            showMessage(getResources().getString(R.string.server_error));
                        }
                    }) {
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        // Encoded as UTF-8 to match the charset declared in getBodyContentType.
                        return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException e) {
                        return null;
                    }
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // The JSON content-type header is joined by the session headers AppUtils adds
                    // under the three names given.
                    Map<String, String> headers = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                    AppUtils.addSessionHeaders(headers, "SessionID", "User_Name", "JWTToken");
                    return headers;
                }
            };
            // 20000 ms timeout per attempt, with Volley's default retry count and backoff
            // multiplier.
            dataDownloadRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Queued on the shared request queue. Volley delivers the reply later on the main
            // thread.
            RequestSingleton.getInstance(this).addToRequestQueue(dataDownloadRequest);
        } catch (JSONException e) {
            // A JSON error means nothing was queued, so the dialog is closed here.
            e.printStackTrace();
            progressDialog.dismiss();
            showMessage(getResources().getString(R.string.server_exception));
        }
    }

    /**
     * Rows keep the order of CategoryListActivity: 0 SchoolID, 1 SchoolName, 2 CategoryID, 3
     * CategoryName, 4 IndentID, 5 IndentQty, 6 InvoiceID, 7 InvoiceDate, 8 InvoiceQty.
     */
    private void parseJson(String response) {
        try {
            // Reset on every response, so rows never pile up across loads.
            dataList = new ArrayList<>();
            JSONObject schData = new JSONObject(response);
            final String status = schData.optString("Status");
            String resCode = schData.optString("Response_Code");
            // 200 lists the invoices. 203 and 205 send the user to LoginActivity, 201 goes back to
            // CPMDashboard, and any other code shows Status with a plain dismiss button.
            if (resCode.equalsIgnoreCase("200")) {
                // A missing CPMDetails array throws and ends in the server-exception message.
                // Missing fields inside an entry become empty strings.
                JSONArray infoArray = schData.getJSONArray("CPMDetails");
                for (int i = 0; i < infoArray.length(); i++) {
                    JSONObject dataObj = infoArray.getJSONObject(i);
                    ArrayList<String> data = new ArrayList<>();
                    data.add(dataObj.optString("SchoolID"));
                    data.add(dataObj.optString("SchoolName"));
                    data.add(dataObj.optString("CategoryID"));
                    data.add(dataObj.optString("CategoryName"));
                    data.add(dataObj.optString("IndentID"));
                    data.add(dataObj.optString("IndentQty"));
                    data.add(dataObj.optString("InvoiceID"));
                    data.add(dataObj.optString("InvoiceDate"));
                    data.add(dataObj.optString("InvoiceQty"));
                    dataList.add(data);
                }
                if (dataList.size() > 0) {
                    dataAdapter = new DataAdapter(this, 0);
                    listView.setAdapter(dataAdapter);
                } else {
                    // With no rejected invoices, the alert's button closes this screen.
                    showAndGo("No data available", null);
                }
            } else if (resCode.equalsIgnoreCase("203") || resCode.equalsIgnoreCase("205")) {
                showAndGo(status, LoginActivity.class);
            } else if (resCode.equalsIgnoreCase("201")) {
                showAndGo(status, CPMDashboard.class);
            } else {
                showMessage(status);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showMessage(getResources().getString(R.string.server_exception));
        }
    }

    /**
     * Single-button alert: its button opens the given screen, or closes this one when none is
     * given.
     */
    private void showAndGo(String message, final Class<?> next) {
        // Same font and alert as showMessage, but the yes button is hidden, so the no button is
        // the only one and carries the action.
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(RejectCategoryList.this, face, message);
        ImageView yesButton = (ImageView) dialog.findViewById(R.id.yes);
        ImageView noButton = (ImageView) dialog.findViewById(R.id.no);
        yesButton.setVisibility(View.GONE);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // With no target the screen closes. With a target, the new screen opens and this
                // activity is not finished.
                if (next == null) {
                    finish();
                } else {
                    startActivity(new Intent(RejectCategoryList.this, next));
                }
            }
        });
    }

    private void showMessage(String message) {
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(RejectCategoryList.this, face, message);
        ImageView yesButton = (ImageView) dialog.findViewById(R.id.yes);
        ImageView noButton = (ImageView) dialog.findViewById(R.id.no);
        // Only the yes button shows, and it just dismisses the alert, leaving the user on this
        // screen.
        noButton.setVisibility(View.GONE);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public class DataAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>> {
        public LayoutInflater layoutInflater;

        public DataAdapter(Context context, int i) {
            super(context, i);
            layoutInflater = LayoutInflater.from(RejectCategoryList.this);
        }

        @Override
        public int getCount() {
            // Counts the activity's dataList. The adapter's own items stay empty, and resource 0
            // is never used, because getView inflates its own layout.
            return dataList.size();
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // A new row view is inflated on every call, and the passed-in view is not reused.
            view = layoutInflater.inflate(R.layout.cpm_cat_list, null);
            TextView catName = (TextView) view.findViewById(R.id.tv_catName);
            TextView indentNumber = (TextView) view.findViewById(R.id.tv_indentNo);
            TextView invoiceNumber = (TextView) view.findViewById(R.id.tv_invoiceNo);
            TextView invoiceQuantity = (TextView) view.findViewById(R.id.tv_invoiceQuant);

            // Shows columns 3, 4, 6 and 8 of the row.
            catName.setText(dataList.get(position).get(3));
            indentNumber.setText(dataList.get(position).get(4));
            invoiceNumber.setText(dataList.get(position).get(6));
            invoiceQuantity.setText(dataList.get(position).get(8));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(getApplicationContext(), CpmCaptureDetails.class);
                    // If CpmCaptureDetails is already in the task, the screens above it are closed
                    // instead of another copy being stacked on top.
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The extra names match the ones CpmCaptureDetails reads. Column 1, the school
                    // name, is not passed.
                    in.putExtra("SchoolId", dataList.get(position).get(0));
                    in.putExtra("CategoryID", dataList.get(position).get(2));
                    in.putExtra("CategoryName", dataList.get(position).get(3));
                    in.putExtra("IndentNumber", dataList.get(position).get(4));
                    in.putExtra("IndentQuantity", dataList.get(position).get(5));
                    in.putExtra("InvoiceNumber", dataList.get(position).get(6));
                    in.putExtra("InvoiceDate", dataList.get(position).get(7));
                    in.putExtra("InvoiceQuantity", dataList.get(position).get(8));
                    // This extra makes CpmCaptureDetails use its NEW module names for both the
                    // fetch and the submit.
                    in.putExtra("flow", "rejectFlow");
                    startActivity(in);
                }
            });
            return view;
        }
    }
}
