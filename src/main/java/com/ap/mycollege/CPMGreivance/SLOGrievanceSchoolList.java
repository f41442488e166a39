/*
 * Loads the schools for a supplier's CPM grievances from the server and shows them in a horizontal
 * list. onCreate builds a progress dialog and calls hitService. hitService posts a JSON body to
 * the ValidateFEDetails endpoint and passes the response to parseJson. On code 200, parseJson
 * turns each returned school into a [name, id] pair in supplierSchoolList and binds the list
 * through SupplierSchoolAdapter. Other codes, network failures and malformed replies show a
 * CustomAlert instead. getSuppplierSchoolList parses the same response shape from a string
 * resource, using its own key names.
 */
package com.ap.mycollege.CPMGreivance;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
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
import com.ap.mycollege.Adapters.SupplierSchoolAdapter;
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

// This is used for Supplier

public class SLOGrievanceSchoolList extends AppCompatActivity {
    private RecyclerView supplierSchoolRV;
    private ImageView backImg;
    /**
     * Each path out of hitService dismisses it once: the success callback, the error callback and
     * the JSON-exception catch.
     */
    public ProgressDialog progressDialog;
    public SupplierSchoolAdapter supplierSchoolAdapter;
    /**
     * Each inner list holds two strings, the school name at index 0 and the school id at index 1,
     * in the order the server sent them.
     */
    public ArrayList<ArrayList<String>> supplierSchoolList;

    // Hit Service
    private void hitService(){
        // SupplierDashboard uses the same ValidateFEDetails endpoint for logout. The Module field
        // put into the body below selects which operation the server performs.
        String url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
        // progressDialog is handed to the helper here, and the callbacks below dismiss it when the
        // request ends.
        final JSONObject obj = AppUtils.showProgressAndCreateJson(progressDialog);
        try {
            obj.put("User_Name", Common.getUserName());
            obj.put("Version", Common.getVersion());
            obj.put("SCH_Phase", Common.getPhase());
            // District and mandal come from the SLO values held in Common, so they must be set
            // before this screen opens for the server to know which schools to return.
            obj.put("DistrictID",Common.getSLODistrictID());
            obj.put("MandalID", Common.getSLOMandalID());
            obj.put("Module", "SUPPLIER CPM GRIEVANCE SCHOOLS");
            // The body is serialized once, at this point. getBody sends this final string, so any
            // field put into obj after this line would not reach the server.
            final String mRequestBody = obj.toString();
            Request<String> jsonObjectRequest = new StringRequest(Request.Method.POST,
                    url, new Response.Listener<String>(){
                @Override
                public void onResponse(String response) {
                    // The progress dialog is closed before parsing, so any alert that parseJson
                    // raises is not shown behind it.
                    progressDialog.dismiss();
                    parseJson(response);
                }
            }, new Response.ErrorListener(){
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Volley routes timeouts, connection failures and non-2xx HTTP statuses here.
                    // They all get the generic server_error text.
                    progressDialog.dismiss();
                    Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog dialog = alert.showAlertDialog(SLOGrievanceSchoolList.this, face, getResources().getString(R.string.server_error));
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    // Hiding the no button leaves yes as the single action, and it only closes the
                    // alert.
                    no.setVisibility(View.GONE);

                    yes.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        // The JSON is sent as UTF-8 bytes. The JVM must always support UTF-8, so
                        // in practice the null fallback below is not reached.
                        return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        return null;
                    }
                }

                @Override
                public String getBodyContentType() {
                    // Matches the Content-Type header built in getHeaders, so the body type and
                    // header type agree.
                    return "application/json; charset=utf-8";
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                    // Adds the headers named SessionID, User_Name and JWTToken, using values that
                    // AppUtils supplies.
                    AppUtils.addSessionHeaders(params, "SessionID", "User_Name", "JWTToken");
                    return params;
                }
            };

                // The first attempt times out after 20000 ms. Volley's default is one retry with a
                // backoff multiplier of 1, so the retry waits 20000 + 20000 × 1 = 40000 ms before
                // the error listener fires.
                jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The request goes onto the app-wide queue from RequestSingleton rather than a new
            // Volley queue.
            RequestSingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {
            // Only a failing put can land here, so no request was queued. The dialog must
            // therefore be dismissed here, because no callback will ever do it.
            e.printStackTrace();
            progressDialog.dismiss();
            Typeface face  = Typeface.createFromAsset(getAssets(),"fonts/times.ttf");
            final Dialog dialog = new CustomAlert().showAlertDialog(SLOGrievanceSchoolList.this,face,getResources().getString(R.string.server_exception));
            ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
            ImageView no =(ImageView)dialog.findViewById(R.id.no);
            no.setVisibility(View.GONE);

            yes.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    // Parse Json Response
    private void parseJson(String response){
        try {
            // A reply that is not a JSON object throws here and ends in the server_exception alert
            // in the catch below.
            JSONObject jsonObject = new JSONObject(response);
            // An empty object {} matches no branch: no alert is shown and the RecyclerView is left
            // without an adapter.
            if (jsonObject.length() > 0) {
                String responseMessage = jsonObject.optString("Status");
                String responseCode = jsonObject.optString("Response_Code");
                // optString returns "" for a missing key. A reply without Response_Code therefore
                // skips 200 and lands in the next branch with whatever Status holds.
                if (responseCode.equalsIgnoreCase("200")) {
                    JSONArray schools = jsonObject.optJSONArray("GET_SUPPLIERCPMGRIEVANCE_SCHOOLS");
                    // When the array key is absent, optJSONArray gives null and the loop is
                    // skipped, so an empty adapter is still bound below.
                    for (int i = 0; schools != null && i < schools.length(); i++) {
                        JSONObject cObj = schools.optJSONObject(i);
                        ArrayList<String> list = new ArrayList<>();
                        list.add(cObj.optString("SCHOOL_NAME"));
                        list.add(cObj.optString("SCHOOL_ID"));
                        // For example, {"SCHOOL_NAME":"X","SCHOOL_ID":"12"} is appended as
                        // ["X","12"]. Rows are appended to whatever the list already holds, never
                        // replacing it.
                        supplierSchoolList.add(list);
                    }
                    // Bind school names and ids in RecyclerView

                    supplierSchoolAdapter = new SupplierSchoolAdapter(this, supplierSchoolList);
                    // The list scrolls horizontally in normal, not reversed, order.
                    supplierSchoolRV.setLayoutManager(new LinearLayoutManager(SLOGrievanceSchoolList.this, LinearLayoutManager.HORIZONTAL, false));
                    supplierSchoolRV.setAdapter(supplierSchoolAdapter);
                } else if (!responseCode.equalsIgnoreCase("203") && !responseCode.equalsIgnoreCase("205")) {
                    Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialogs = new CustomAlert().showAlertDialog(SLOGrievanceSchoolList.this, face, responseMessage);
                    ImageView yes = (ImageView) dialogs.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialogs.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialogs.dismiss();
                            // Finishing here returns the user to the previous screen once they
                            // acknowledge the message.
                            finish();
                        }
                    });
                } else {
                    // Codes 203 and 205 show only the no button, and pressing it opens
                    // LoginActivity.
                    Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialogs = new CustomAlert().showAlertDialog(SLOGrievanceSchoolList.this, face, responseMessage);
                    ImageView yes = (ImageView) dialogs.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialogs.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The intent carries no flags and this activity is not finished, so it
                            // stays in the back stack under the login screen.
                            Intent intent = new Intent(SLOGrievanceSchoolList.this, LoginActivity.class);
                            startActivity(intent);
                            dialogs.dismiss();
                        }
                    });
                }
            }
        }catch (JSONException e){
            // The list is left unbound. The user only gets a dismissible server_exception alert.
            e.printStackTrace();
            Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final Dialog dialog = new CustomAlert().showAlertDialog(SLOGrievanceSchoolList.this, face, getResources().getString(R.string.server_exception));
            ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
            ImageView no = (ImageView) dialog.findViewById(R.id.no);
            no.setVisibility(View.GONE);
            yes.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Reads the school list from the R.string.SupplierSchoolList resource instead of the network.
     * It uses the keys SUPPLIER_Schools, SchoolName and SchoolId, and appends to the same
     * supplierSchoolList.
     */
    private void getSuppplierSchoolList(){
        try {
            String string_response = getResources().getString(R.string.SupplierSchoolList);
            JSONObject jsonObject = new JSONObject(string_response);
            if (jsonObject.length() > 0) {
                String responseMessage = jsonObject.optString("Status");
                String responseCode = jsonObject.optString("Response_Code");
                // Non-200 codes and empty objects are ignored silently. This method shows no alert
                // on any path, and parse errors are only printed.
                if (responseCode.equalsIgnoreCase("200")) {
                    JSONArray schools = jsonObject.optJSONArray("SUPPLIER_Schools");
                    for (int i = 0; i < schools.length(); i++) {
                        JSONObject cObj = schools.optJSONObject(i);
                        ArrayList<String> list = new ArrayList<>();
                        list.add(cObj.optString("SchoolName"));
                        list.add(cObj.optString("SchoolId"));
                        supplierSchoolList.add(list);
                    }
                    // Bind school names and ids in RecyclerView
                    supplierSchoolAdapter = new SupplierSchoolAdapter(this,supplierSchoolList);
                    supplierSchoolRV.setLayoutManager(new LinearLayoutManager(SLOGrievanceSchoolList.this, LinearLayoutManager.HORIZONTAL, false));
                    supplierSchoolRV.setAdapter(supplierSchoolAdapter);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slo_grievance_school_list);
        // The list must exist before hitService runs, because parseJson appends to it.
        supplierSchoolList = new ArrayList<>();
        // Bind Views With Id
        supplierSchoolRV = findViewById(R.id.supplierSchoolRecyclerView);
        backImg = findViewById(R.id.backImg);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        // The dialog cannot be cancelled with back or by touching outside it. It stays up until a
        // request callback dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // Hit Service
        hitService();
        // OnClick Listeners
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back image only closes this screen.
                finish();
            }
        });
    }
}
