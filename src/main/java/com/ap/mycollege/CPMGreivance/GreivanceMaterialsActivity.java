/*
 * Loads the CPM maintenance materials and remark options for one school and shows them in a
 * horizontally scrolling RecyclerView. onCreate attaches an adapter over empty lists and calls
 * downloadData, which posts a BaseRequest through Retrofit. On a 200 reply, processResponse
 * rebuilds materialList and remarksList and attaches a new adapter. The adapter passes row data
 * back through OnItemClick into recmaterialList, which validate checks for a filled fourth entry.
 * hitService and parseJson make the same request and parse it over Volley as raw JSON, and
 * getMEOHMMaterialList reads rows from a bundled string resource instead.
 */
package com.ap.mycollege.CPMGreivance;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.ap.mycollege.Adapters.MaterialListMEOHMAdpater;
import com.ap.mycollege.Beans.BaseRequest;
import com.ap.mycollege.Beans.BaseResponse;
import com.ap.mycollege.Beans.GetCpmMaintenance;
import com.ap.mycollege.Beans.GetCpmRemarks;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.APICall;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.OnItemClick;
import com.ap.mycollege.helper.RequestSingleton;
import com.ap.mycollege.helper.RestAdapter;
import com.ap.mycollege.stms.LoginActivity;

import util.AppUtils;

import com.android.volley.DefaultRetryPolicy;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the OnItemClick listener given to the adapter built in onCreate, so rows that
 * adapter reports land in recmaterialList.
 */
public class GreivanceMaterialsActivity extends AppCompatActivity implements OnItemClick {

    /**
     * Rebuilt on every 200 reply; until then it is the instance from onCreate, bound to the empty
     * lists.
     */
    public MaterialListMEOHMAdpater materialListMEOHMAdpater;
    /**
     * One inner list per material. Rows from the server hold six entries in order: agency name,
     * category name, login id, material code, material name and status. Rows from
     * getMEOHMMaterialList hold four: name, id, request status and an empty string.
     */
    public ArrayList<ArrayList<String>> materialList;
    /**
     * Rows last passed back by an adapter through an OnItemClick listener; it starts empty, so
     * validate returns false until an adapter reports.
     */
    public ArrayList<ArrayList<String>> recmaterialList;
    /**
     * One inner list per remark option: remark id, remark name, sub-category code and support
     * number, in that order.
     */
    public ArrayList<ArrayList<String>> remarksList;
    /**
     * Count of rows whose request status is Pending, raised by getMEOHMMaterialList; it is never
     * reset, so repeated calls add up.
     */
    public int c = 0;
    public RecyclerView recyclerView;
    public ImageView backImg;
    /**
     * Non-cancellable wait dialog, dismissed on every result, error and exception path of
     * downloadData and hitService.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grievance_material_list);

        // The lists must exist before the adapter below is built, because downloadData returns
        // before any reply arrives.
        materialList = new ArrayList<>();
        recmaterialList = new ArrayList<>();
        remarksList = new ArrayList<>();

        recyclerView = (RecyclerView) findViewById(R.id.cpmGreivanceRecyclerView);
        backImg = (ImageView) findViewById(R.id.backImg);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // The request is enqueued asynchronously, so the adapter below is first attached over
        // empty lists and later replaced by processResponse.
        downloadData();
        // Built with the application context and this activity as listener; the replacement in
        // processResponse uses the activity context and an inline listener that stores rows the
        // same way.
        materialListMEOHMAdpater = new MaterialListMEOHMAdpater(getApplicationContext(), materialList, remarksList, this);
        // Horizontal, not reversed.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(materialListMEOHMAdpater);

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void downloadData() {
        // Shown before the connectivity check. The offline branch closes it and then shows
        // AlertUser, whose OK button finishes the activity.
        progressDialog.show();
        if (isConnectedToInternet())
        {
            try {
                BaseRequest request = new BaseRequest();
                // User name, version and phase come from Common for every role; only the school id
                // depends on role.
                request.setUserName(Common.getUserName());
                request.setVersion(Common.getVersion());
                request.setSchPhase(Common.getPhase());
                // Role HM, compared case-insensitively, sends Common.getSchoolID(); every other
                // role sends Common.getMEOGrievanceSchoolID().
                if(Common.getRole().equalsIgnoreCase("HM")){
                    request.setSchoolId(Common.getSchoolID());
                }
                else {
                    request.setSchoolId(Common.getMEOGrievanceSchoolID());
                }
                // hitService sends the same module value, so both paths ask for the same data.
                request.setModule("GET CPM MAINTENANCE");

                // Retrofit on Android delivers both callbacks on the main thread, so they can work
                // with dialogs and views directly.
                RestAdapter.createServiceWithHeaders(APICall.class).getCpmMaintenance(request).enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        progressDialog.dismiss();

                        // A non-2xx HTTP status and an empty body both end in AlertUser, whose OK
                        // closes the screen. A 2xx body goes on to processResponse, which checks
                        // the app-level response code.
                        if(response.isSuccessful()) {
                            if(response.body() != null) {
                                processResponse(response.body());
                            }
                            else {
                                AlertUser("Something went wrong. Please try again");
                            }
                        }
                        else {
                            AlertUser("Something went wrong. Please try again");
                        }
                    }
                });

            } catch (Exception e) {
                // Reached if building or enqueuing the request throws. Unlike AlertUser, this
                // alert's OK only dismisses it and leaves the screen open.
                e.printStackTrace();
                progressDialog.dismiss();
                //show exception alert
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog = new CustomAlert().showAlertDialog(this, typeface, getResources().getString(R.string.server_exception));
                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                // Only the yes image stays visible, so the dialog has a single OK button.
                no.setVisibility(View.GONE);

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        }
        else
        {
            progressDialog.dismiss();
            AlertUser("Please connect to internet");
        }
    }

    /**
     * Turns a BaseResponse into list rows. The whole body sits in one catch-all, so any exception
     * while reading the reply is only printed and no dialog appears.
     */
    private void processResponse(BaseResponse response) {

        try {
            String status = response.getStatus();
            String responceCode = response.getResponseCode();

            // The code is compared as text, ignoring case. For example, "200" rebuilds both lists,
            // "203" or "205" offers a return to login, and any other value shows the server's
            // status text and closes the screen on OK.
            if (responceCode.equalsIgnoreCase("200")) {
                // New lists each time, so a repeated reply replaces the rows instead of appending
                // to them.
                materialList = new ArrayList<>();
                remarksList = new ArrayList<>();

                ArrayList<GetCpmMaintenance> getCpmMaintenanceList = response.getGetCpmMaintenanceList();
                for (int i = 0; i < getCpmMaintenanceList.size(); i++) {
                    GetCpmMaintenance maintenance = getCpmMaintenanceList.get(i);
                    ArrayList<String> materials = new ArrayList<>();
                    // The order of these adds fixes the row indices: 0 agency, 1 category, 2 login
                    // id, 3 material code, 4 material name, 5 status.
                    materials.add(maintenance.getAgencyName());
                    materials.add(maintenance.getCategoryName());
                    materials.add(maintenance.getLoginId());
                    materials.add(maintenance.getMaterialCode());
                    materials.add(maintenance.getMaterialName());
                    materials.add(maintenance.getStatus());

                    materialList.add(materials);
                }
                //Remarks List
                ArrayList<GetCpmRemarks> getCpmRemarksList = response.getGetCpmRemarksList();
                for (int i = 0; i < getCpmRemarksList.size(); i++) {
                    GetCpmRemarks cpmRemarks = getCpmRemarksList.get(i);
                    ArrayList<String> remarks = new ArrayList<>();
                    remarks.add(cpmRemarks.getRemarkId());
                    remarks.add(cpmRemarks.getRemarkName());
                    remarks.add(cpmRemarks.getSubCategoryCode());
                    remarks.add(cpmRemarks.getSupportNumber());
                    remarksList.add(remarks);
                }

                // A new adapter is built because materialList and remarksList now refer to new
                // list objects; its listener stores reported rows in recmaterialList just as
                // onClick does.
                materialListMEOHMAdpater = new MaterialListMEOHMAdpater(GreivanceMaterialsActivity.this, materialList, remarksList, new OnItemClick() {
                    @Override
                    public void onClick(ArrayList<ArrayList<String>> master) {
                        recmaterialList = master;
                    }
                });
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(GreivanceMaterialsActivity.this, RecyclerView.HORIZONTAL, false);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setAdapter(materialListMEOHMAdpater);

            } else if (responceCode.equalsIgnoreCase("203") || responceCode.equalsIgnoreCase("205")) {
                // Only the no image is shown. Tapping it opens LoginActivity and dismisses the
                // dialog, but this activity is not finished.
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog = new CustomAlert().showAlertDialog(this, typeface, status);
                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                yes.setVisibility(View.GONE);
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(GreivanceMaterialsActivity.this, LoginActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
            } else {
                //show something went wrong alert
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                // The server's Status text is the message; OK dismisses the dialog and finishes
                // the activity.
                final Dialog dialog = new CustomAlert().showAlertDialog(this, typeface, status);
                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                no.setVisibility(View.GONE);

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same request as downloadData through Volley, as a JSON POST to the URL AppUtils
     * builds for ValidateFEDetails, and passes the raw reply text to parseJson.
     */
    private void hitService() {
        String url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");

        // The wait dialog is handed to AppUtils, which returns the JSON object that receives the
        // request fields.
        final JSONObject mjsonObject = AppUtils.showProgressAndCreateJson(progressDialog);
        try {
            // Keys carry the same values downloadData sets on BaseRequest, and the school id
            // follows the same HM rule.
            mjsonObject.put("User_Name", Common.getUserName());
            mjsonObject.put("Version", Common.getVersion());
            mjsonObject.put("SCH_Phase", Common.getPhase());
            if(Common.getRole().equalsIgnoreCase("HM")){
                mjsonObject.put("SCHOOL_ID", Common.getSchoolID());
            }
            else {
                mjsonObject.put("SCHOOL_ID", Common.getMEOGrievanceSchoolID());
            }
            mjsonObject.put("Module", "GET CPM MAINTENANCE");

            // Serialised once here; getBody returns these bytes on every attempt, including
            // retries.
            final String mRequestBody = mjsonObject.toString();
            Request<String> mStringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Volley calls its listeners on the main thread, so the dialog and views can
                    // be used here.
                    progressDialog.dismiss();

                    parseJson(response);
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any Volley error, including a timeout after the retries, shows the server
                    // error text; OK only dismisses the dialog.
                    progressDialog.dismiss();
                    // show exception alert
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(GreivanceMaterialsActivity.this, typeface, getResources().getString(R.string.server_error));
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);

                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            }) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        // Encoded as UTF-8 to match the declared charset; if encoding fails, null
                        // is returned and no body is sent.
                        return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        return null;
                    }
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // The content type, plus session headers that AppUtils adds under the three
                    // header names passed to it.
                    HashMap<String, String> headers = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                    AppUtils.addSessionHeaders(headers, "SessionID", "User_Name", "JWTToken");
                    return headers;

                }
            };
            // 20000 ms timeout per attempt, with Volley's default retry count and backoff
            // multiplier.
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The request runs asynchronously, so this method returns right after queuing it.
            RequestSingleton.getInstance(this).addToRequestQueue(mStringRequest);

        } catch (JSONException e) {
            // Only the put calls can throw here; this alert's OK leaves the screen open.
            e.printStackTrace();
            progressDialog.dismiss();

            // show exception alert
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final Dialog dialog = new CustomAlert().showAlertDialog(this, typeface, getResources().getString(R.string.server_exception));
            ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
            ImageView no = (ImageView) dialog.findViewById(R.id.no);
            no.setVisibility(View.GONE);

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * JSON counterpart of processResponse that reads the same data by its wire names. Only
     * JSONException is caught.
     */
    private void parseJson(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            // An empty object {} skips every branch, so the list and dialogs stay as they were.
            if (jsonObject.length() > 0) {

                // optString gives an empty string for a missing key, so a reply without
                // Response_Code falls to the last branch and shows an empty message.
                String status = jsonObject.optString("Status");
                String responceCode = jsonObject.optString("Response_Code");

                if (responceCode.equalsIgnoreCase("200")) {
                    materialList = new ArrayList<>();
                    remarksList = new ArrayList<>();

                    // Rows are built in the same entry order as processResponse, so both paths
                    // fill the adapter the same way.
                    JSONArray jsonObjectArraySTAG = jsonObject.optJSONArray("Get_cpm_Maintenance_List");
                    for (int i = 0; i < jsonObjectArraySTAG.length(); i++) {
                        JSONObject jsonObject2 = jsonObjectArraySTAG.optJSONObject(i);
                        ArrayList<String> materials = new ArrayList<>();
                        materials.add(jsonObject2.optString("AGENCY_NAME"));
                        materials.add(jsonObject2.optString("CATEGORY_NAME"));
                        materials.add(jsonObject2.optString("LOGIN_ID"));
                        materials.add(jsonObject2.optString("MATERIAL_CODE"));
                        materials.add(jsonObject2.optString("MATERIAL_NAME"));
                        materials.add(jsonObject2.optString("STATUS"));

                        materialList.add(materials);

                    }
                    //Remarks List
                    JSONArray jsonArrayRemarksList = jsonObject.optJSONArray("Get_CPM_REMARKS_List");
                    for (int i = 0; i < jsonArrayRemarksList.length(); i++) {
                        JSONObject jsonObject2 = jsonArrayRemarksList.optJSONObject(i);
                        ArrayList<String> remarks = new ArrayList<>();
                        remarks.add(jsonObject2.optString("REMARK_ID"));
                        remarks.add(jsonObject2.optString("REMARK_NAME"));
                        remarks.add(jsonObject2.optString("SUB_CATEGORY_CODE"));
                        remarks.add(jsonObject2.optString("SUPPORT_NUMBER"));
                        remarksList.add(remarks);
                    }

                    // Rebuilt for the same reason as in processResponse: the list fields now refer
                    // to new objects.
                    materialListMEOHMAdpater = new MaterialListMEOHMAdpater(GreivanceMaterialsActivity.this, materialList, remarksList, new OnItemClick() {
                        @Override
                        public void onClick(ArrayList<ArrayList<String>> master) {
                            recmaterialList = master;
                        }
                    });
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(GreivanceMaterialsActivity.this, RecyclerView.HORIZONTAL, false);
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setAdapter(materialListMEOHMAdpater);

                } else if (responceCode.equalsIgnoreCase("203") || responceCode.equalsIgnoreCase("205")) {
                    // Same login prompt as processResponse: only the no image is shown, and it
                    // opens LoginActivity without finishing this screen.
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(this, typeface, status);
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(GreivanceMaterialsActivity.this, LoginActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                } else {
                    //show something went wrong alert
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(this, typeface, status);
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);

                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills materialList from the CPMGrievanceMaterialList string resource instead of the network.
     * Each row holds name, id, request status, and an empty string at index 3, the index validate
     * tests.
     */
    private void getMEOHMMaterialList() {

        try {
            String strResponse = getResources().getString(R.string.CPMGrievanceMaterialList);

            JSONObject jsonObject = new JSONObject(strResponse);
            if (jsonObject.length() > 0) {

                String status = jsonObject.optString("Status");
                String responceCode = jsonObject.optString("Response_Code");

                // Rows are added only on code 200, and they are appended to materialList, not
                // replacing it.
                if (responceCode.equalsIgnoreCase("200")) {

                    JSONArray jsonObjectArraySTAG = jsonObject.optJSONArray("CPMMaterials");
                    for (int i = 0; i < jsonObjectArraySTAG.length(); i++) {
                        JSONObject jsonObject2 = jsonObjectArraySTAG.optJSONObject(i);
                        ArrayList<String> materials = new ArrayList<>();
                        materials.add(jsonObject2.optString("MaterialName"));
                        materials.add(jsonObject2.optString("MaterialId"));
                        materials.add(jsonObject2.optString("RequestStatus"));
                        materials.add("");
                        materialList.add(materials);

                        // get(i) reads the row just added only if materialList was empty on entry.
                        // For example, statuses Pending, Done and pending raise c by 2, since the
                        // match ignores case.
                        if (materialList.get(i).get(2).equalsIgnoreCase("Pending")) {
                            c = c + 1;
                        }
                    }


                }

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true at the first reported row with a non-empty entry at index 3. For example, rows
     * ending "" and "x" give true at i = 1, and an empty recmaterialList gives false.
     */
    public boolean validate()
    {
        boolean result = false;
        for(int i=0;i<recmaterialList.size();i++)
        {
            if(!recmaterialList.get(i).get(3).equalsIgnoreCase(""))
            {
                result = true;
                break;
            }

        }
        return result;
    }

    /**
     * A network that is still connecting counts as online; no active network gives false.
     */
    public boolean isConnectedToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Single-button alert whose OK dismisses the dialog and finishes the activity. It is used for
     * the offline, HTTP-error and empty-body cases.
     */
    public void AlertUser(String message)
    {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(this, typeface, message);
        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
        ImageView no = (ImageView) dialog.findViewById(R.id.no);
        no.setVisibility(View.GONE);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Listener for the adapter built in onCreate; it replaces recmaterialList with the rows that
     * adapter reports.
     */
    @Override
    public void onClick(ArrayList<ArrayList<String>> master)
    {
        recmaterialList = master;
    }
}
