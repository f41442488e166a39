/*
 * Fetches block names and codes for the district held in Common and shows them in a horizontal
 * RecyclerView. onCreate finds the views, builds a progress dialog the user cannot dismiss, and
 * calls hitService. hitService posts a JSON request to the ValidateFEDetails endpoint through the
 * queue held by RequestSingleton. The success listener dismisses the progress dialog and passes
 * the raw reply to parseJson, which either appends [name, code] rows to supplierMandalList and
 * attaches a new SupplierMandalAdapter, or shows a CustomAlert. A second loader builds the same
 * two-field rows from a JSON string resource instead of the network.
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
import com.ap.mycollege.Adapters.SupplierMandalAdapter;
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

public class SLOGrievanceMandalList extends AppCompatActivity {

    private RecyclerView supplierMandalRV;
    /**
     * Rows shown by the adapter. Index 0 is the display name and index 1 the code, in the order
     * the loaders add them. The list is created once in onCreate and only appended to, so each
     * fill adds to any earlier rows.
     */
    public ArrayList<ArrayList<String>> supplierMandalList;
    /**
     * Replaced by a fresh adapter over the same list each time a 200 reply or the resource loader
     * fills it.
     */
    public SupplierMandalAdapter supplierMandalAdapter;
    private ImageView backImg;
    /**
     * Shared with hitService, whose success, error and JSON-failure paths each dismiss it.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slo_greivance_mandal_list);

        supplierMandalList = new ArrayList<>();
        supplierMandalRV = (RecyclerView)findViewById(R.id.supplierMandalRecyclerView);
        backImg = (ImageView)findViewById(R.id.backImg);

        // Made non-cancellable so back presses and outside taps cannot hide it while the request
        // is in flight; only hitService's paths close it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // Called after the progress dialog exists, since hitService passes it to AppUtils and its
        // callbacks dismiss it.
        hitService();

        // The back image finishes this activity, returning to whatever screen started it.
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    // Fills the list from the JSON bundled in the string resources
    private void getSupplierMandalList(){
        try {
            String jsonString = getResources().getString(R.string.SupplierMandalList);
            JSONObject jobj = new JSONObject(jsonString);
            // An empty resource object, or any code other than "200", leaves the list untouched
            // and shows no message.
            if(jobj.length()>0) {
                String Status = jobj.optString("Status");
                String Response_Code = jobj.optString("Response_Code");
                if (Response_Code.equalsIgnoreCase("200")) {
                    // The resource uses MandalName and MandalId keys but produces the same [name,
                    // id] row shape as parseJson.
                    JSONArray dataArr = jobj.optJSONArray("SUPPLIER_Mandals");
                    for(int i=0; i<dataArr.length(); i++){
                        JSONObject dataObj = dataArr.optJSONObject(i);
                        ArrayList<String> temp = new ArrayList<>();
                        temp.add(dataObj.optString("MandalName"));
                        temp.add(dataObj.optString("MandalId"));
                        supplierMandalList.add(temp);
                    }
                    supplierMandalAdapter = new SupplierMandalAdapter(this, supplierMandalList);
                    // Horizontal and not reversed, so rows scroll sideways in list order.
                    supplierMandalRV.setLayoutManager(new LinearLayoutManager(SLOGrievanceMandalList.this, LinearLayoutManager.HORIZONTAL, false));
                    supplierMandalRV.setAdapter(supplierMandalAdapter);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Turns the service reply into list rows or a dialog; it is called from the Volley success
     * listener after the progress dialog has been dismissed.
     */
    private void parseJson(String jsonstring){
        try {

            JSONObject jobj = new JSONObject(jsonstring);

            // An empty JSON object matches no branch, so neither a list nor a dialog appears. Text
            // that is not JSON ends in the catch, which shows the server exception message.
            if(jobj.length()>0) {

                String Status = jobj.optString("Status");
                String Response_Code = jobj.optString("Response_Code");

                // Codes are compared as strings, so a missing Response_Code becomes "" through
                // optString and falls through to the final else branch.
                if (Response_Code.equalsIgnoreCase("200")) {

                    // Because of the null check in the loop, a 200 reply without this array yields
                    // zero rows, and an empty adapter is still attached.
                    JSONArray dataArr = jobj.optJSONArray("GET_SUPPLIERCPMGRIEVANCE_MANDALS");
                    for(int i=0; dataArr != null && i<dataArr.length(); i++){
                        JSONObject dataObj = dataArr.optJSONObject(i);
                        ArrayList<String> temp = new ArrayList<>();
                        // Name first, code second; the adapter reads rows by these positions. A
                        // key missing from an item gives "" through optString rather than an
                        // error.
                        temp.add(dataObj.optString("BLOCK_NAME"));
                        temp.add(dataObj.optString("BLOCK_CODE"));
                        supplierMandalList.add(temp);
                    }
                    supplierMandalAdapter = new SupplierMandalAdapter(this, supplierMandalList);
                    supplierMandalRV.setLayoutManager(new LinearLayoutManager(SLOGrievanceMandalList.this, LinearLayoutManager.HORIZONTAL, false));
                    supplierMandalRV.setAdapter(supplierMandalAdapter);

                }else if(Response_Code.equalsIgnoreCase("203")||Response_Code.equalsIgnoreCase("205")){
                    // Only the "no" button is shown; it opens the login screen
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    // The server's Status text is the dialog message in both non-200 branches.
                    final Dialog dialog = alert.showAlertDialog(SLOGrievanceMandalList.this, typeface, Status);
                    ImageView buttonYes = dialog.findViewById(R.id.yes);
                    ImageView buttonNo = dialog.findViewById(R.id.no);
                    buttonYes.setVisibility(View.GONE);
                    buttonNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The login screen is started and the dialog closed; this activity is
                            // not finished here.
                            Intent intent = new Intent(SLOGrievanceMandalList.this,LoginActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                }else{
                    // Any other code, for example "500", shows Status with only the yes button,
                    // which closes the dialog and finishes the activity.
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog dialog = alert.showAlertDialog(SLOGrievanceMandalList.this, typeface, Status);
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
            // Reached when the reply is not a JSON object; this dialog only closes itself, so the
            // activity stays open with whatever rows it had.
            e.printStackTrace();
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            CustomAlert customAlert = new CustomAlert();
            final Dialog dialog = customAlert.showAlertDialog(SLOGrievanceMandalList.this, typeface, getResources().getString(R.string.server_exception));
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

    /**
     * Builds and queues the POST request; the callbacks run later, so the method returns right
     * after queuing.
     */
    public void hitService()
    {
        String URL = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
        JSONObject jsonObject = AppUtils.showProgressAndCreateJson(progressDialog);
        try
        {
            jsonObject.put("User_Name", Common.getUserName());
            jsonObject.put("Version", Common.getVersion());
            jsonObject.put("SCH_Phase", Common.getPhase());
            jsonObject.put("DistrictID", Common.getSLODistrictID());
            // The Module value is what separates this request from the material-list request,
            // which posts to the same endpoint.
            jsonObject.put("Module", "SUPPLIER CPM GRIEVANCE MANDALS");

            // Serialized once here; getBody returns these bytes on every attempt, including
            // retries.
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
                    // end here with the generic server error message.
                    progressDialog.dismiss();
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    CustomAlert customAlert = new CustomAlert();
                    final Dialog dialog = customAlert.showAlertDialog(SLOGrievanceMandalList.this, typeface, getResources().getString(R.string.server_error));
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
                        // Encoded as UTF-8 to match the declared charset; Java always supports
                        // UTF-8, so the catch does not fire in practice.
                        return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee)
                    {
                        return null;
                    }
                }
            };
            // 20000 ms first timeout. With Volley's default of one retry and multiplier 1, a
            // timed-out attempt is retried once with the timeout grown to 40000 ms.
            DefaultRetryPolicy timeoutRetryPolicy = new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            volleyRequest.setRetryPolicy(timeoutRetryPolicy);
            // Queued on the queue shared through RequestSingleton rather than one built for this
            // activity.
            RequestSingleton.getInstance(SLOGrievanceMandalList.this).addToRequestQueue(volleyRequest);
        } catch (JSONException e)
        {
            // Reached if putting a value into the body throws; the progress dialog is closed first
            // so the error dialog is not left behind it.
            e.printStackTrace();
            progressDialog.dismiss();
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            CustomAlert customAlert = new CustomAlert();
            final Dialog dialog = customAlert.showAlertDialog(SLOGrievanceMandalList.this, typeface, getResources().getString(R.string.server_exception));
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
}
