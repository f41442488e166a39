/*
 * Loads the signed-in user's grievance schools from the server and shows them as a scrollable
 * list. onCreate sets up a non-cancellable progress dialog and then calls hitService, which posts
 * a JSON body with user name, version, phase and a fixed Module value through the shared Volley
 * queue. A successful reply goes to parseJson, which appends [name, id] rows to schoolList and
 * binds them to the RecyclerView through MEOSchoolAdapter. Error codes, network failures and
 * request-building errors show a CustomAlert instead. The progress dialog is dismissed in each
 * response path before any parsing or alert.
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
import com.ap.mycollege.Adapters.MEOSchoolAdapter;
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

public class MEOSchoolsListActivity extends AppCompatActivity {

    private RecyclerView meoSchoolListRV;
    private ImageView backImage;

    /**
     * Each entry is a two-element list: index 0 is the school name and index 1 is the school id,
     * both strings. It is created once in onCreate and handed to the adapter. parseJson only
     * appends to it, so each successful response adds rows after whatever is already there.
     */
    private ArrayList<ArrayList<String>> schoolList;
    private MEOSchoolAdapter meoSchoolAdapter;
    /**
     * Built once in onCreate and reused by hitService and both Volley listeners.
     * setCancelable(false) stops the back key from closing it while the request is in flight.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meoschools_list);

        meoSchoolListRV = findViewById(R.id.MEOschoolsListRV);
        backImage = findViewById(R.id.backImg);
        schoolList = new ArrayList<>();
        progressDialog = new ProgressDialog(MEOSchoolsListActivity.this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // Runs after the dialog is configured, because hitService passes it to showProgressAndCreateJson
        // and its listeners dismiss it.
        hitService();
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MEOSchoolsListActivity.this.finish();
            }
        });
    }

    private void getMEOSchoolsList() {
        try {
            String result = getResources().getString(R.string.SupplierSchoolList);
            JSONObject object = new JSONObject(result);
            if (object.length() > 0){
                String response_Status = object.optString("Status");
                String response_Code = object.optString("Response_Code");
                if(response_Code.equalsIgnoreCase("200")){
                    JSONArray schoolArray = object.optJSONArray("SUPPLIER_Schools");
                    for (int i =0;i<schoolArray.length();i++){
                        JSONObject data = schoolArray.optJSONObject(i);
                        ArrayList<String> arrayList = new ArrayList<>();
                        arrayList.add(data.optString("SchoolName"));
                        arrayList.add(data.optString("SchoolId"));
                        schoolList.add(arrayList);
                    }
                    meoSchoolAdapter = new MEOSchoolAdapter(MEOSchoolsListActivity.this,schoolList);
                    meoSchoolListRV.setLayoutManager(new LinearLayoutManager(MEOSchoolsListActivity.this));
                    meoSchoolListRV.setAdapter(meoSchoolAdapter);
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and queues a single POST and returns at once. The reply arrives later on the main
     * thread through the listeners, so code after this call in onCreate cannot rely on schoolList
     * being filled.
     */
    private void hitService() {
        String endPoint = "ValidateFEDetails";
        // Get complete URL based on endpoint
        String url = AppUtils.buildUrl(new StringBuilder(), endPoint);
        // Declared outside the try so the anonymous request's getBody can capture it. It is
        // assigned exactly once, which keeps it effectively final as Java requires for that
        // capture.
        String mRequestBody;

        // Create request object using centralized utility
        JSONObject requestObject = AppUtils.showProgressAndCreateJson(progressDialog);

        try {
            // A JSONException from any of these puts jumps to the catch below, which shows the
            // server_exception alert and queues nothing.
            requestObject.put("User_Name", Common.getUserName());
            requestObject.put("Version", Common.getVersion());
            requestObject.put("SCH_Phase",Common.getPhase());
            // The district screen posts to the same ValidateFEDetails endpoint; only this Module
            // value differs, and parseJson expects a GrievanceSchoolsList array in reply.
            requestObject.put("Module","GET MEO GRIEVANCE SCHOOLS");
            mRequestBody = requestObject.toString();

            Request<String> stringRequest = new StringRequest(Request.Method.POST,
                    url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Dismissing before parsing means the dialog is already gone whether parseJson
                    // fills the list, opens an alert or only logs an exception.
                    progressDialog.dismiss();
                    parseJson(response);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Volley routes timeouts after the retry, lost connections and non-2xx
                    // statuses here. The alert shows the generic server_error text with only an OK
                    // icon that closes it, and the screen stays open with the list it already had.
                    progressDialog.dismiss();
                        Typeface tf2 = Typeface.createFromAsset(MEOSchoolsListActivity.this.getAssets(), "fonts/times.ttf");
                        CustomAlert alert = new CustomAlert();
                        final Dialog dialog = alert.showAlertDialog(MEOSchoolsListActivity.this, tf2, getResources().getString(R.string.server_error));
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
                    // Volley's default body type is form-encoded, so this override and the
                    // matching header below are what mark the body as JSON.
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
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

            // Volley's DEFAULT_MAX_RETRIES is 1 and DEFAULT_BACKOFF_MULT is 1. A first attempt
            // that times out at 20 s is therefore retried once with the timeout grown to 20 + 20×1
            // = 40 s before onErrorResponse runs.
            RequestSingleton.getInstance(MEOSchoolsListActivity.this).addToRequestQueue(stringRequest);

        } catch (JSONException e) {
            e.printStackTrace();
            // Nothing was queued, so no listener will ever dismiss the dialog; it has to be closed
            // here.
            progressDialog.dismiss();
            Typeface tf2 = Typeface.createFromAsset(MEOSchoolsListActivity.this.getAssets(), "fonts/times.ttf");
            CustomAlert alert = new CustomAlert();
            final Dialog dialog = alert.showAlertDialog(MEOSchoolsListActivity.this, tf2, getResources().getString(R.string.server_exception));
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
     * Response codes: "200" appends rows and binds the adapter. "203" or "205" show the server's
     * Status text with only the No icon, which opens LoginActivity. Any other code shows Status
     * and closes this screen on OK; a missing Response_Code reads as "" through optString and
     * lands there too.
     */
    private void parseJson(String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            // An empty object {} matches no branch, so the screen stays blank with no message,
            // because the dialog was already dismissed.
            if (jsonObject.length() > 0) {
                String response_Status = jsonObject.optString("Status");
                String response_Code = jsonObject.optString("Response_Code");
                if (response_Code.equalsIgnoreCase("200")) {
                    JSONArray schoolArray = jsonObject.optJSONArray("GrievanceSchoolsList");
                    // optJSONArray gives null for a missing or non-array GrievanceSchoolsList. The
                    // null check in the loop condition then skips the loop, and an adapter over
                    // the existing rows is still attached.
                    for (int i =0;schoolArray != null && i<schoolArray.length();i++){
                        JSONObject data = schoolArray.optJSONObject(i);
                        ArrayList<String> arrayList = new ArrayList<>();
                        // Missing keys become "" through optString. For example
                        // {"SCHOOL_NAME":"School A","SCHOOL_ID":"101"} gives the row ["School
                        // A","101"].
                        arrayList.add(data.optString("SCHOOL_NAME"));
                        arrayList.add(data.optString("SCHOOL_ID"));

                        schoolList.add(arrayList);
                    }
                    meoSchoolAdapter = new MEOSchoolAdapter(MEOSchoolsListActivity.this,schoolList);
                    meoSchoolListRV.setLayoutManager(new LinearLayoutManager(MEOSchoolsListActivity.this));
                    meoSchoolListRV.setAdapter(meoSchoolAdapter);
                }else if (response_Code.equalsIgnoreCase("203") || response_Code.equalsIgnoreCase("205")) {
                    Typeface tf2 = Typeface.createFromAsset(this.getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog dialog = alert.showAlertDialog(this, tf2, response_Status);
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    // Only the No icon stays visible and only it gets a listener. It starts
                    // LoginActivity and closes the alert without finishing this activity.
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(MEOSchoolsListActivity.this, LoginActivity.class);
                            startActivity(i);
                            dialog.dismiss();
                        }
                    });
                } else {
                    Typeface tf2 = Typeface.createFromAsset(MEOSchoolsListActivity.this.getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog dialog = alert.showAlertDialog(MEOSchoolsListActivity.this, tf2, response_Status);
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // For an unexpected code, OK also finishes the screen, unlike the
                            // network-error alert, which leaves it open.
                            MEOSchoolsListActivity.this.finish();
                        }
                    });
                }
            }

        }catch (JSONException e){
            // A body that is not JSON is only logged; no alert appears, since the dialog was
            // already dismissed.
            e.printStackTrace();
        }
    }
}
