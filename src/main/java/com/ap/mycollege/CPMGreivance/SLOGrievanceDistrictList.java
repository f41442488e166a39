/*
 * Fetches the districts that have CPM grievance requests for the signed-in user, lists them, and
 * collects per-district counts for a report screen. onCreate creates two empty lists, passes
 * reportList to Common, and sets up a non-cancellable progress dialog. It then calls hitService,
 * which posts user name, version, phase and a district Module value to the same endpoint the
 * school screen uses. parseJson turns each district in the reply into one adapter row and one
 * report row, so the two lists grow in step. The Report button opens GrievanceDistrictReport, and
 * the back icon finishes the activity.
 */
package com.ap.mycollege.CPMGreivance;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ap.mycollege.Adapters.SupplierDistrictAdapter;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;
import com.ap.mycollege.stms.LoginActivity;

import util.AppUtils;

import com.android.volley.DefaultRetryPolicy;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SLOGrievanceDistrictList extends AppCompatActivity {

    private RecyclerView supplierDistrcitRV;
    /**
     * Adapter rows of [DISTRICT_NAME, DISTRICT_CODE, PENDING_REQUESTS], all strings. parseJson
     * appends to it and never clears it.
     */
    public ArrayList<ArrayList<String>> supplierDistrictList;
    /**
     * Filled in the same loop iteration as supplierDistrictList, so index i in both lists refers
     * to the same district.
     */
    public ArrayList<ArrayList<String>> reportList;
    public SupplierDistrictAdapter supplierDistrictAdapter;
    private Button report;
    /**
     * Shown while the single request runs. Every response path, and the request-building catch,
     * dismisses it before doing anything else.
     */
    public ProgressDialog progressDialog;
    private ImageView backImg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slo_greivance_district_list);

        supplierDistrictList = new ArrayList<>();
        // The object handed to Common on the next lines is this same list instance, and parseJson
        // later appends the rows to it.
        reportList = new ArrayList<>();
        // The report screen shows this list; parseJson fills it with each district's counts.
        Common.setDistrictReportData(reportList);
        supplierDistrcitRV = findViewById(R.id.supplierDistrictRecyclerView);
        backImg = findViewById(R.id.backImg);
        report = findViewById(R.id.report);
        progressDialog = new ProgressDialog(SLOGrievanceDistrictList.this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // The request is asynchronous: onCreate goes on to attach the click listeners below, and
        // it returns before any response is handled.
        hitService();
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SLOGrievanceDistrictList.this.finish();
            }
        });
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the report on top of this screen without finishing it, so back returns
                // here.
                startActivity(new Intent(SLOGrievanceDistrictList.this, GrievanceDistrictReport.class));
            }
        });
    }

    private void getSupplierDistrictList() {
        try {
            String result = getResources().getString(R.string.SupplierDistrctList);
            JSONObject object = new JSONObject(result);
            if (object.length() > 0){
                String response_Status = object.optString("Status");
                String response_Code = object.optString("Response_Code");
                if(response_Code.equalsIgnoreCase("200")){
                    JSONArray districtArray = object.optJSONArray("SUPPLIER_Districts");
                    for (int i =0;i<districtArray.length();i++){
                        JSONObject data = districtArray.optJSONObject(i);
                        ArrayList<String> arrayList = new ArrayList<>();
                        arrayList.add(data.optString("DistrictName"));
                        arrayList.add(data.optString("DistrictId"));
                        supplierDistrictList.add(arrayList);
                    }
                    supplierDistrictAdapter = new SupplierDistrictAdapter(SLOGrievanceDistrictList.this,supplierDistrictList);
                    supplierDistrcitRV.setLayoutManager(new LinearLayoutManager(SLOGrievanceDistrictList.this));
                    supplierDistrcitRV.setAdapter(supplierDistrictAdapter);
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The request has the same shape as the school list request. Only the Module value and the
     * array read back in parseJson differ.
     */
    private void hitService() {
        String endPoint = "ValidateFEDetails";
        // Get complete URL based on endpoint
        String url = AppUtils.buildUrl(new StringBuilder(), endPoint);
        // Kept outside the try and assigned once, so the anonymous request's getBody can capture
        // it as an effectively final local.
        String mRequestBody;

        // Create request object using centralized utility
        JSONObject requestObject = AppUtils.showProgressAndCreateJson(progressDialog);

        try {
            requestObject.put("User_Name", Common.getUserName());
            requestObject.put("Version", Common.getVersion());
            requestObject.put("SCH_Phase",Common.getPhase());
            // A JSONException from these puts skips queuing and goes to the catch below, which
            // shows the server_exception alert.
            requestObject.put("Module","SUPPLIER CPM GRIEVANCE DISTRICTS");
            mRequestBody = requestObject.toString();

            Request<String> stringRequest = new StringRequest(Request.Method.POST,
                    url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Dismissing before parsing means the dialog is gone whether parseJson fills
                    // the lists, shows an alert or only logs an exception.
                    progressDialog.dismiss();
                    parseJson(response);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Timeouts after the retry, lost connections and non-2xx statuses arrive here.
                    // The OK-only alert just closes itself, and the activity and any rows already
                    // loaded stay as they are.
                    progressDialog.dismiss();
                    Typeface tf2 = Typeface.createFromAsset(SLOGrievanceDistrictList.this.getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog dialog = alert.showAlertDialog(SLOGrievanceDistrictList.this, tf2, getResources().getString(R.string.server_error));
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            })
            {
                @Override
                public String getBodyContentType() {
                    // Overrides Volley's form-encoded default so the body is sent as JSON,
                    // matching the header built in getHeaders.
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        // A null mRequestBody or an encoding failure both yield null, and Volley
                        // then sends no body at all.
                        return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        return null;
                    }
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Create headers using centralized utility
                    Map<String, String> headers = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                    // Add session headers centrally
                    AppUtils.addSessionHeaders(headers, "SessionID", "User_Name", "JWTToken");
                    return headers;
                }
            };

            // Custom retry policy with 20 seconds timeout
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Volley's default retry count and backoff multiplier are both 1, so a 20 s timeout is
            // retried once with a 20 + 20×1 = 40 s timeout before the error listener runs.
            RequestSingleton.getInstance(SLOGrievanceDistrictList.this).addToRequestQueue(stringRequest);

        } catch (JSONException e) {
            e.printStackTrace();
            // No request was queued, so the listeners will never run to dismiss the dialog; it has
            // to be closed here.
            progressDialog.dismiss();
            Typeface tf2 = Typeface.createFromAsset(SLOGrievanceDistrictList.this.getAssets(), "fonts/times.ttf");
            CustomAlert alert = new CustomAlert();
            final Dialog dialog = alert.showAlertDialog(SLOGrievanceDistrictList.this, tf2, getResources().getString(R.string.server_exception));
            ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
            ImageView no = (ImageView) dialog.findViewById(R.id.no);
            no.setVisibility(View.GONE);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }
    /**
     * Response codes: "200" fills both lists and binds the adapter. "203" or "205" show the
     * server's Status with only the No icon, which opens LoginActivity. Any other code, including
     * a missing one (optString gives ""), shows Status and finishes the screen on OK.
     */
    private void parseJson(String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            // An empty object {} falls through every branch and leaves both lists untouched with
            // no message.
            if (jsonObject.length() > 0) {
                String response_Status = jsonObject.optString("Status");
                String response_Code = jsonObject.optString("Response_Code");
                if (response_Code.equalsIgnoreCase("200")) {
                    JSONArray districtArray = jsonObject.optJSONArray("GET_SUPPLIERCPMGRIEVANCE_DISTRICTS");
                    // A missing GET_SUPPLIERCPMGRIEVANCE_DISTRICTS array comes back null from
                    // optJSONArray. The loop condition then stops at once, and the adapter is
                    // still attached over whatever rows exist.
                    for (int i =0;districtArray != null && i<districtArray.length();i++){
                        JSONObject data = districtArray.optJSONObject(i);
                        ArrayList<String> arrayList = new ArrayList<>();
                        // PENDING_REQUESTS goes into both rows. For example
                        // {"DISTRICT_NAME":"D1","DISTRICT_CODE":"05","TOTAL_REQUESTS":"10","COMPLETED_REQUESTS":"7","PENDING_REQUESTS":"3"}
                        // gives ["D1","05","3"] here and ["D1","10","7","3"] in reportList. Absent
                        // keys become "".
                        arrayList.add(data.optString("DISTRICT_NAME"));
                        arrayList.add(data.optString("DISTRICT_CODE"));
                        arrayList.add(data.optString("PENDING_REQUESTS"));
                        supplierDistrictList.add(arrayList);
                        // Report row: [DISTRICT_NAME, TOTAL_REQUESTS, COMPLETED_REQUESTS, PENDING_REQUESTS].
                        ArrayList<String> reportRow = new ArrayList<>();
                        reportRow.add(data.optString("DISTRICT_NAME"));
                        reportRow.add(data.optString("TOTAL_REQUESTS"));
                        reportRow.add(data.optString("COMPLETED_REQUESTS"));
                        reportRow.add(data.optString("PENDING_REQUESTS"));
                        reportList.add(reportRow);
                    }
                    // A new adapter and layout manager are attached on each successful reply, over
                    // the whole accumulated supplierDistrictList.
                    supplierDistrictAdapter = new SupplierDistrictAdapter(SLOGrievanceDistrictList.this,supplierDistrictList);
                    supplierDistrcitRV.setLayoutManager(new LinearLayoutManager(SLOGrievanceDistrictList.this));
                    supplierDistrcitRV.setAdapter(supplierDistrictAdapter);

                }else if (response_Code.equalsIgnoreCase("203") || response_Code.equalsIgnoreCase("205")) {
                    Typeface tf2 = Typeface.createFromAsset(this.getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog dialog = alert.showAlertDialog(this, tf2, response_Status);
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    // The No icon is the only one left visible and the only one given a listener.
                    // It opens LoginActivity and closes the alert but leaves this activity on the
                    // back stack.
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(SLOGrievanceDistrictList.this, LoginActivity.class);
                            startActivity(i);
                            dialog.dismiss();
                        }
                    });
                } else {
                    Typeface tf2 = Typeface.createFromAsset(SLOGrievanceDistrictList.this.getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog dialog = alert.showAlertDialog(SLOGrievanceDistrictList.this, tf2, response_Status);
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // For an unexpected code, OK closes the alert and also finishes the
                            // activity, returning to the previous screen.
                            SLOGrievanceDistrictList.this.finish();
                        }
                    });
                }
            }

        }catch (JSONException e){
            // A body that is not valid JSON is only logged. The dialog is already dismissed and
            // the lists stay as they were.
            e.printStackTrace();
        }
    }
}
