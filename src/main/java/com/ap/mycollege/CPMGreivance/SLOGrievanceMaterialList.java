/*
 * Loads grievance records for the district, mandal and school held in Common and shows them in a
 * horizontal RecyclerView. onCreate finds the views, builds a non-cancellable progress dialog and
 * calls hitService, which posts a JSON request to the ValidateFEDetails endpoint through
 * RequestSingleton's queue. The success listener dismisses the progress dialog and passes the
 * reply to parseJson. parseJson appends seven-field rows to supplierMaterialList and attaches a
 * SupplierMaterialAdapter, or shows a CustomAlert that may open the login screen or finish the
 * activity. A separate loader reads three-field rows from a JSON string resource, so rows differ
 * in length depending on their source.
 */
package com.ap.mycollege.CPMGreivance;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ap.mycollege.Adapters.SupplierMaterialAdapter;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;
import com.ap.mycollege.stms.LoginActivity;

import util.AppUtils;

import com.android.volley.DefaultRetryPolicy;

import androidx.appcompat.app.AppCompatActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SLOGrievanceMaterialList extends AppCompatActivity {

    private RecyclerView supplierMaterialRV;
    /**
     * Rows for the adapter. Rows from parseJson hold seven strings at indexes 0 to 6, in the key
     * order SUB_CATEGORY_NAME, SUB_CATEGORY_CODE, ISSUE_REMARKS, GRIEVANCE_ID, ISSUE_IMAGE_NAME,
     * ISSUE_RAISED_BY, MOBILE_NO. Created once in onCreate and only appended to.
     */
    public ArrayList<ArrayList<String>> supplierMaterialList;
    /**
     * Rebuilt over the same list each time a loader fills it.
     */
    public SupplierMaterialAdapter supplierMaterialAdapter;
    private ImageView backImg;
    /**
     * Dismissed by the success and error callbacks of hitService and by its JSON-failure path.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slo_greivance_material_list);
        supplierMaterialList = new ArrayList<>();
        supplierMaterialRV = (RecyclerView) findViewById(R.id.supplierMaterialRecyclerView);
        backImg = (ImageView)findViewById(R.id.backImg);

        // Non-cancellable so it stays up until one of hitService's paths closes it; back presses
        // and outside taps are ignored.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // Runs after the progress dialog is built, because the request path passes it to AppUtils
        // and later dismisses it.
        hitService();

        // The back image finishes this activity and returns to the previous screen.
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    // Fills the list from the JSON bundled in the string resources
    private void getSupplierMaterialList(){
        try {
            String jsonString = getResources().getString(R.string.SupplierMaterialList);
            JSONObject jobj = new JSONObject(jsonString);
            // An empty object, or any code other than "200", leaves the list untouched and shows
            // no message.
            if(jobj.length()>0) {
                String Status = jobj.optString("Status");
                String Response_Code = jobj.optString("Response_Code");

                if (Response_Code.equalsIgnoreCase("200")) {

                    // These rows have three fields (name, id, remarks), fewer than the seven
                    // parseJson builds, so the adapter sees different row lengths depending on the
                    // source.
                    JSONArray dataArr = jobj.optJSONArray("Supplier_CPM_Materials");
                    for(int i=0; i<dataArr.length(); i++){
                        JSONObject dataObj = dataArr.optJSONObject(i);
                        ArrayList<String> temp = new ArrayList<>();
                        temp.add(dataObj.optString("MaterialName"));
                        temp.add(dataObj.optString("MaterialId"));
                        temp.add(dataObj.optString("Remarks"));
                        supplierMaterialList.add(temp);
                    }
                    supplierMaterialAdapter = new SupplierMaterialAdapter(this, supplierMaterialList);
                    // Horizontal and not reversed: items scroll sideways in list order.
                    supplierMaterialRV.setLayoutManager(new LinearLayoutManager(SLOGrievanceMaterialList.this, LinearLayoutManager.HORIZONTAL, false));
                    supplierMaterialRV.setAdapter(supplierMaterialAdapter);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the district, mandal and school ids from Common along with the user, version and
     * phase; returns as soon as the request is queued.
     */
    private void hitService()
    {
        String URL = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
        JSONObject jsonObject = AppUtils.showProgressAndCreateJson(progressDialog);
        try
        {
            jsonObject.put("User_Name", Common.getUserName());
            jsonObject.put("Version", Common.getVersion());
            jsonObject.put("SCH_Phase", Common.getPhase());
            jsonObject.put("DistrictID", Common.getSLODistrictID());
            jsonObject.put("MandalID", Common.getSLOMandalID());
            jsonObject.put("SCHOOL_ID", Common.getSLOSchoolID());
            // This Module value separates the request from the mandal-list request that posts to
            // the same endpoint.
            jsonObject.put("Module", "SUPPLIER CPM GRIEVANCE MATERIALS");

            // Serialized once; getBody hands back these bytes on each attempt, retries included.
            final String mRequestBody = jsonObject.toString();
            Request<String> volleyRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response1)
                {
                    progressDialog.dismiss();
                    parseJson(response1);
                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    // Network failures, timeouts after the last retry and HTTP error statuses all
                    // land here with the generic server error text.
                    progressDialog.dismiss();
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    CustomAlert customAlert = new CustomAlert();
                    final Dialog dialog = customAlert.showAlertDialog(SLOGrievanceMaterialList.this, typeface, getResources().getString(R.string.server_error));
                    ImageView imageView = dialog.findViewById(R.id.yes);
                    ImageView imageView1 = dialog.findViewById(R.id.no);
                    imageView1.setVisibility(View.GONE);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            })
            {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError
                {
                    HashMap headers = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                    AppUtils.addSessionHeaders(headers, "SessionID", "User_Name", "JWTToken");
                    return headers;
                }

                @Override
                public String getBodyContentType()
                {
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() throws AuthFailureError
                {
                    try
                    {
                        // UTF-8 matches the charset in the content type; Java always supports it,
                        // so the catch is not reached in practice.
                        return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee)
                    {
                        return null;
                    }
                }
            };
            // 20000 ms first timeout. Volley's defaults give one retry with multiplier 1, so a
            // timed-out first attempt is retried with a 40000 ms timeout.
            DefaultRetryPolicy timeoutRetryPolicy = new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            volleyRequest.setRetryPolicy(timeoutRetryPolicy);
            // Added to the queue shared through RequestSingleton.
            RequestSingleton.getInstance(SLOGrievanceMaterialList.this).addToRequestQueue(volleyRequest);
        } catch (JSONException e)
        {
            // Reached if a put into the body throws; the progress dialog is closed first so it
            // does not stay over the error dialog.
            e.printStackTrace();
            progressDialog.dismiss();
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            CustomAlert customAlert = new CustomAlert();
            final Dialog dialog = customAlert.showAlertDialog(SLOGrievanceMaterialList.this, typeface, getResources().getString(R.string.server_exception));
            ImageView imageView = dialog.findViewById(R.id.yes);
            ImageView imageView1 = dialog.findViewById(R.id.no);
            imageView1.setVisibility(View.GONE);
            imageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    dialog.dismiss();
                }
            });
        }

    }

    /**
     * Turns the service reply into grievance rows or a dialog; it is called from the success
     * listener once the progress dialog is gone.
     */
    private void parseJson(String jsonstring){
        try {

            JSONObject jobj = new JSONObject(jsonstring);

            // An empty object matches no branch, so nothing is shown. Text that is not JSON ends
            // in the catch, which shows the server exception message.
            if(jobj.length()>0) {

                String Status = jobj.optString("Status");
                String Response_Code = jobj.optString("Response_Code");

                // Codes are compared as strings; a missing Response_Code reads as "" and falls to
                // the final else branch.
                if (Response_Code.equalsIgnoreCase("200")) {

                    // The null check in the loop turns a 200 reply without this array into zero
                    // rows, and an empty adapter is still attached.
                    JSONArray dataArr = jobj.optJSONArray("GET_SUPPLIERCPMGRIEVANCE_MATERIALS");
                    for(int i=0; dataArr != null && i<dataArr.length(); i++){
                        JSONObject dataObj = dataArr.optJSONObject(i);
                        ArrayList<String> temp = new ArrayList<>();
                        // Positions 0 to 6 must stay in this order, because the adapter reads rows
                        // by position. A key missing from an item gives "" through optString
                        // rather than failing.
                        temp.add(dataObj.optString("SUB_CATEGORY_NAME"));
                        temp.add(dataObj.optString("SUB_CATEGORY_CODE"));
                        temp.add(dataObj.optString("ISSUE_REMARKS"));
                        temp.add(dataObj.optString("GRIEVANCE_ID"));
                        temp.add(dataObj.optString("ISSUE_IMAGE_NAME"));
                        temp.add(dataObj.optString("ISSUE_RAISED_BY"));
                        temp.add(dataObj.optString("MOBILE_NO"));
                        supplierMaterialList.add(temp);
                    }
                    supplierMaterialAdapter = new SupplierMaterialAdapter(this, supplierMaterialList);
                    supplierMaterialRV.setLayoutManager(new LinearLayoutManager(SLOGrievanceMaterialList.this, LinearLayoutManager.HORIZONTAL, false));
                    supplierMaterialRV.setAdapter(supplierMaterialAdapter);

                }else if(Response_Code.equalsIgnoreCase("203")||Response_Code.equalsIgnoreCase("205")){
                    // Only the "no" button is shown; it opens the login screen
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    // The server's Status text is the message in both non-200 branches.
                    final Dialog dialog = alert.showAlertDialog(SLOGrievanceMaterialList.this, typeface, Status);
                    ImageView buttonYes = dialog.findViewById(R.id.yes);
                    ImageView buttonNo = dialog.findViewById(R.id.no);
                    buttonYes.setVisibility(View.GONE);
                    buttonNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The login screen is started and the dialog closed; this activity
                            // stays in the back stack.
                            Intent intent = new Intent(SLOGrievanceMaterialList.this,LoginActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                }else{
                    // Any other code, for example "500", shows Status with only the yes button,
                    // which closes the dialog and finishes the activity.
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog dialog = alert.showAlertDialog(SLOGrievanceMaterialList.this, typeface, Status);
                    ImageView buttonYes = dialog.findViewById(R.id.yes);
                    ImageView buttonNo = dialog.findViewById(R.id.no);
                    buttonNo.setVisibility(View.GONE);
                    buttonYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            finish();
                        }
                    });

                }
            }
        } catch (JSONException e) {
            // Reached when the reply cannot be parsed as a JSON object; the dialog only closes
            // itself, so the screen stays with any rows it already had.
            e.printStackTrace();
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            CustomAlert customAlert = new CustomAlert();
            final Dialog dialog = customAlert.showAlertDialog(SLOGrievanceMaterialList.this, typeface, getResources().getString(R.string.server_exception));
            ImageView imageView = dialog.findViewById(R.id.yes);
            ImageView imageView1 = dialog.findViewById(R.id.no);
            imageView1.setVisibility(View.GONE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
    }
}
