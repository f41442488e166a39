/*
 * Downloads the social-audit bills of one school and lists them, opening BillDetailsActivity for a
 * tapped row. onCreate wires the views and reads the school id and name from the intent, then
 * downloadData posts a JSON request through Volley. The response goes to parseJson, which fills
 * dataList with one ten-string row per bill and attaches DataAdapter, which reads dataList
 * directly. dataList is the state shared by the parser, the adapter and each row's click handler,
 * and all three depend on the same column order. Failures such as no network, a network error, bad
 * JSON, a non-success status or an empty list end in a CustomAlert dialog.
 */
package com.ap.mycollege.socialAudit;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillsListActivity extends AppCompatActivity
{
    public ListView listView;
    public DataAdapter dataAdapter;
    private ConnectivityManager connectivity;
    private ImageView backBtn;
    private String schoolName;
    private ProgressDialog progressDialog;
    private String schoolId;

    /**
     * Each row holds exactly ten strings in the order set in parseJson: 0 number, 1 bill type, 2
     * date, 3 amount, 4 material, 5 description, 6 invoice id, 7 PK invoice id, 8 shop, 9 the Type
     * field. It stays null until the first response is parsed.
     */
    private ArrayList<ArrayList<String>> dataList;
    private ArrayList<ArrayList<String>>spinnerList;

    /**
     * Reads the school extras here, so downloadData and every row click rely on this running
     * first. The progress dialog cannot be cancelled by the user; only the response, error and
     * JSON-exception paths dismiss it.
     */
    private void initialisingViews()
    {
        listView = findViewById(R.id.listView);
        backBtn = findViewById(R.id.backImg);
        schoolName = getIntent().getStringExtra("SchoolName");
        schoolId = getIntent().getStringExtra("SchoolID");

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        backBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
    }

    /**
     * Nothing is ever added to the ArrayAdapter's own item store; getCount and getView read the
     * outer dataList instead. That is why a resource id of 0 is harmless: the overridden getView
     * inflates bill_list_item itself.
     */
    public class DataAdapter extends ArrayAdapter<ArrayList<ArrayList<String>>>
    {

        public LayoutInflater layoutInflater;
        public DataAdapter(Context pContext, int pTextViewResourceId)
        {
            super(pContext, pTextViewResourceId);
            layoutInflater = LayoutInflater.from(BillsListActivity.this);
        }

        @Override
        public int getCount()
        {
            // dataList is never null here because the adapter is created only in parseJson, after
            // dataList has been assigned.
            return dataList.size();
        }

        public class ViewHolder
        {
            public TextView billNumber, billType, billDate, billAmount, materialName, schoolName;

        }

        private ViewHolder holder;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // A fresh row view is inflated on every call and convertView is not reused; the holder
            // field is overwritten each time and kept only as the view's tag.
            View view = layoutInflater.inflate(R.layout.bill_list_item, null);
            holder = new ViewHolder();
            holder.billNumber = (TextView) view.findViewById(R.id.billNumber);
            holder.billType = (TextView) view.findViewById(R.id.billType);
            holder.billDate = (TextView) view.findViewById(R.id.billDate);
            holder.billAmount= (TextView) view.findViewById(R.id.billAmount);
            view.setTag(holder);

            // Columns 0 to 3 are shown in the row; the rest travel only through the click extras
            // below.
            holder.billNumber.setText(dataList.get(position).get(0));
            holder.billType.setText(dataList.get(position).get(1));
            holder.billDate.setText(dataList.get(position).get(2));
            holder.billAmount.setText(dataList.get(position).get(3));

            view.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View view)
                {
                    // position is captured per row, so a tap sends all ten columns of that bill
                    // plus the school id and name. The extra keys InvoiceId and PKInvoiceId differ
                    // in case from the JSON keys InvoiceID and PKInvoiceID they came from.
                    Intent i = new Intent(getApplicationContext(), BillDetailsActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("SchoolID", schoolId);
                    i.putExtra("SchoolName", schoolName);
                    i.putExtra("BillNumber", dataList.get(position).get(0));
                    i.putExtra("BillType", dataList.get(position).get(1));
                    i.putExtra("BillDate", dataList.get(position).get(2));
                    i.putExtra("BillAmount", dataList.get(position).get(3));
                    i.putExtra("MaterialName", dataList.get(position).get(4));
                    i.putExtra("Description", dataList.get(position).get(5));
                    i.putExtra("InvoiceId", dataList.get(position).get(6));
                    i.putExtra("PKInvoiceId", dataList.get(position).get(7));
                    i.putExtra("ShopName", dataList.get(position).get(8));
                    i.putExtra("Type", dataList.get(position).get(9));
                    startActivity(i);
                }
            });
            return view;
        }
    }

    public boolean isConnectingToInternet()
    {
        // A network that is still connecting counts as available, so the request can still fail
        // later and land in the Volley error listener.
        connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed()
    {
        // Replaces the default back behaviour: instead of popping this screen, it brings
        // AuditDashboard forward with CLEAR_TOP and passes the school id and name on.
        Intent i = new Intent(getApplicationContext(), AuditDashboard.class);
        i.putExtra("SchoolID", schoolId);
        i.putExtra("SchoolName", schoolName);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bills_list);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));
        // Order matters: downloadData uses the progress dialog and schoolId set in
        // initialisingViews.
        initialisingViews();
        downloadData();
    }

    private void downloadData()
    {
        if (isConnectingToInternet())
        {
            String url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
            JSONObject jsonObject = AppUtils.showProgressAndCreateJson(progressDialog);
            try {
                jsonObject.put("User_Name", Common.getUserName());
                jsonObject.put("Version", Common.getVersion());
                jsonObject.put("SCH_Phase", Common.getPhase());
                // org.json's put removes the key when the value is null, so a missing SchoolID
                // extra sends a body without UDISE_Code.
                jsonObject.put("UDISE_Code", schoolId);
                jsonObject.put("Module", "SA BILLS");
                // Captured as a final string because the anonymous request subclass below reads it
                // in getBody when Volley sends the request.
                final String mRequestBody = jsonObject.toString();
                Request<String> stringRequest = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String string) {
                                // The progress dialog is dismissed on every outcome of the
                                // request, here on success and in onErrorResponse on failure, so
                                // the non-cancellable dialog does not stay up.
                                progressDialog.dismiss();
                                parseJson(string);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        progressDialog.dismiss();
                        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                        CustomAlert tAlert = new CustomAlert();
                        // Only the yes button is kept; it just closes the alert, leaving the
                        // activity open with no list attached.
                        Dialog dialog = tAlert.showAlertDialog(BillsListActivity.this, font,getResources().getString(R.string.server_error));
                        ImageView yes =  dialog.findViewById(R.id.yes);
                        ImageView no =  dialog.findViewById(R.id.no);

                        no.setVisibility(View.GONE);
                        yes.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View arg0) {
                                dialog.dismiss();
                            }
                        });
                    }
                })
                {
                    @Override
                    public byte[] getBody() throws AuthFailureError
                    {
                        try {
                            // The body is the JSON built above, encoded as UTF-8; if that encoding
                            // were refused, null would be returned and the POST would go out
                            // without a body.
                            return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                        } catch (UnsupportedEncodingException uee) {
                            return null;
                        }
                    }

                    @Override
                    public String getBodyContentType()
                    {
                        return "application/json; charset=utf-8";
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError
                    {
                        // Headers are the JSON content type plus whatever
                        // AppUtils.addSessionHeaders adds for the names SessionID, User_Name and
                        // JWTToken.
                        HashMap<String, String> headers = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                        AppUtils.addSessionHeaders(headers, "SessionID", "User_Name", "JWTToken");
                        return headers;
                    }

                };
                // Volley's DefaultRetryPolicy with a 20000 ms timeout, the default retry count of
                // 1 and a backoff multiplier of 1. A timed-out first try is retried once with the
                // timeout grown to 20000 + 20000 × 1 = 40000 ms before onErrorResponse runs.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                RequestSingleton.getInstance(this).addToRequestQueue(stringRequest);
            } catch (JSONException e)
            {
                // Reached if a put above throws; the dialog is dismissed here because no request
                // was queued that could dismiss it.
                e.printStackTrace();
                progressDialog.dismiss();
                Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                CustomAlert tAlert = new CustomAlert();
                final Dialog dialog = tAlert.showAlertDialog(BillsListActivity.this, font, getResources().getString(R.string.server_exception));
                ImageView yes =  dialog.findViewById(R.id.yes);
                ImageView no =  dialog.findViewById(R.id.no);

                no.setVisibility(View.GONE);
                yes.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View arg0)
                    {
                        dialog.dismiss();
                    }
                });
            }

        } else
        {
            // Here the yes button is hidden and no closes the alert and finishes the activity,
            // since nothing can be shown without a connection.
            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            CustomAlert tAlert = new CustomAlert();
            Dialog dialog = tAlert.showAlertDialog(this, font, "No internet connection");
            ImageView yes =  dialog.findViewById(R.id.yes);
            ImageView no =  dialog.findViewById(R.id.no);

            yes.setVisibility(View.GONE);
            no.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    finish();
                }
            });
        }
    }

    private void parseJson(String string)
    {
        try
        {
            // dataList is replaced on each call, so a second response does not append to the
            // first.
            dataList = new ArrayList<>();
            spinnerList = new ArrayList<>();
            JSONObject jsonObj = new JSONObject(string);
            // An empty object {} passes no branch: no alert is shown and, with the progress dialog
            // already gone, the screen stays empty.
            if (jsonObj.length() > 0)
            {
                String status = jsonObj.optString("Status");
                // optString gives "" when Response_Code is absent, which sends such a failure into
                // the generic branch below.
                String responseCode = jsonObj.optString("Response_Code");
                // Matches case-insensitively and by substring, so Status values such as Success or
                // Data Success both take this branch; on failure the same Status text becomes the
                // alert message.
                if (status.toLowerCase().contains("success"))
                {
                    // A missing "SABillsDetails" throws and ends in the catch below: the stack
                    // trace is printed and the server_exception alert is shown. A missing field
                    // inside a row becomes "" through optString.
                    JSONArray schoolList = jsonObj.getJSONArray("SABillsDetails");
                    for (int i = 0; i < schoolList.length(); i++)
                    {
                        JSONObject c = schoolList.getJSONObject(i);
                        ArrayList<String > each = new ArrayList<>();
                        // The add order fixes the column indices that getView and the row click
                        // read; changing it here means changing both of them too.
                        each.add(c.optString("BillNumber"));// 0
                        each.add(c.optString("BillType"));// 1
                        each.add(c.optString("BillDate"));// 2
                        each.add(c.optString("BillAmount"));// 3
                        each.add(c.optString("MaterialName"));// 4
                        each.add(c.optString("Description"));// 5
                        each.add(c.optString("InvoiceID"));// 6
                        each.add(c.optString("PKInvoiceID"));// 7
                        each.add(c.optString("ShopName"));// 8
                        each.add(c.optString("Type"));// 9
                        dataList.add(each);
                    }

                    // Created with resource 0 and attached only when at least one row exists.
                    dataAdapter = new DataAdapter(BillsListActivity.this, 0);
                    if(dataList.size()>0){
                        listView.setAdapter(dataAdapter);
                    }else{
                        // An empty SABillsDetails array shows No data available; its no button
                        // closes the alert and finishes the activity.
                        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                        CustomAlert tAlert = new CustomAlert();
                        Dialog dialog = tAlert.showAlertDialog(this, font, "No data available");
                        ImageView yes =  dialog.findViewById(R.id.yes);
                        ImageView no =  dialog.findViewById(R.id.no);

                        yes.setVisibility(View.GONE);
                        no.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }
                } else
                {
                    // Codes 203 and 205 send the user to LoginActivity from the alert's no button;
                    // any other failure code, including an empty one, goes to
                    // AuditSchoolListActivity instead.
                    if(responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205"))
                    {
                        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                        CustomAlert tAlert = new CustomAlert();
                        final Dialog dialog = tAlert.showAlertDialog(BillsListActivity.this, font, status);
                        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                        ImageView no = (ImageView) dialog.findViewById(R.id.no);
                        yes.setVisibility(View.GONE);
                        no.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                Intent intent = new Intent(BillsListActivity.this, LoginActivity.class);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                    }
                    else
                    {
                        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                        CustomAlert tAlert = new CustomAlert();
                        final Dialog dialog = tAlert.showAlertDialog(BillsListActivity.this, font, status);
                        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                        ImageView no = (ImageView) dialog.findViewById(R.id.no);
                        yes.setVisibility(View.GONE);
                        no.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                dialog.dismiss();
                                // Started without the school extras and without finishing this
                                // activity.
                                Intent intent = new Intent(BillsListActivity.this, AuditSchoolListActivity.class);
                                startActivity(intent);
                            }
                        });

                    }

                }

            }
        } catch (JSONException e)
        {
            // A malformed response prints the stack trace and shows the server_exception alert.
            // The progress dialog was already dismissed in onResponse and the list stays as it was.
            e.printStackTrace();
            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            CustomAlert tAlert = new CustomAlert();
            final Dialog dialog = tAlert.showAlertDialog(BillsListActivity.this, font, getResources().getString(R.string.server_exception));
            ImageView yes =  dialog.findViewById(R.id.yes);
            ImageView no =  dialog.findViewById(R.id.no);

            no.setVisibility(View.GONE);
            yes.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View arg0)
                {
                    dialog.dismiss();
                }
            });
        }
    }
}
