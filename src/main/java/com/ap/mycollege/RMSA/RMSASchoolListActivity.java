/*
 * Loads the schools of one mandal together with per-school category rows, and shows the schools in
 * a searchable RecyclerView. onCreate sets up a progress dialog that cannot be cancelled and calls
 * hitService, which posts Module GET_SCHOOLS_LIST with the mandal id held in Common. parseJson
 * fills schoolList and buildingStatus, stores buildingStatus in Common and attaches a
 * RMSASchoolListAdapter. Each edit of the search box then runs filter, which rebuilds a matching
 * subset from the full schoolList and passes it to the adapter. Failures end in the same
 * one-button alerts, and codes 203 and 205 offer a route to LoginActivity.
 */
package com.ap.mycollege.RMSA;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.ap.mycollege.Adapters.RMSASchoolListAdapter;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;
import com.ap.mycollege.stms.LoginActivity;

import util.AppUtils;
import com.android.volley.DefaultRetryPolicy;
import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.Response;
import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RMSASchoolListActivity extends AppCompatActivity {

    public ImageView backImg;
    /**
     * schoolList rows are [SCHOOL_ID, SCHOOL_NAME]; buildingStatus rows are [SCHOOL_ID,
     * CATEGORY_NAME, CATEGORY_ID]. Both are filled only by parseJson and are never cleared.
     */
    public ArrayList<ArrayList<String>> schoolList, buildingStatus;
    public RMSASchoolListAdapter schoolListAdapter;
    public RecyclerView recyclerView;
    public ProgressDialog progressDialog;
    public EditText search;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rmsa_school_list);

        schoolList = new ArrayList<>();
        buildingStatus = new ArrayList<>();
        search = findViewById(R.id.search);
        // This screen reuses the mandalRecyclerView id from its own layout.
        recyclerView = findViewById(R.id.mandalRecyclerView);
        backImg = findViewById(R.id.backImg);

        //loading
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // The search listener is attached after the request is queued, but filter ignores input
        // until the adapter exists.
        hitService();

        // Only afterTextChanged acts, and it always passes the whole current text. Deleting
        // characters therefore widens the result again.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                filter(str);
            }
        });

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Matches the search text against each school's name, index 1, ignoring case, and keeps the
     * rows in their original order. An empty string matches every row, so clearing the box
     * restores the full list.
     */
    private void filter(String s) {
        // the adapter only exists once the school list has loaded
        if (schoolListAdapter == null) {
            return;
        }
        ArrayList<ArrayList<String>> schoolLists = new ArrayList<>();
        for (ArrayList<String> list : schoolList) {
            ArrayList<String> list1 = new ArrayList<>();
            // Example: "high" matches "Govt HIGH School" because both sides are lower-cased before
            // contains runs; "hgh" matches nothing and gives the adapter an empty list.
            if (list.get(1).toLowerCase().contains(s.toLowerCase())) {
                list1.add(0, list.get(0));
                list1.add(1, list.get(1));
                // Copies are added, so the adapter's filtered rows never share list objects with
                // schoolList.
                schoolLists.add(list1);
            }
        }
        // schoolList itself is never narrowed, so every later filter starts again from all loaded
        // schools.
        schoolListAdapter.filterList(schoolLists);
    }

    private void hitService() {

        final String url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");

        // Create JSON Object
        JSONObject jsonBody = AppUtils.showProgressAndCreateJson(progressDialog);

        try {
            jsonBody.put("User_Name", Common.getUserName());
            jsonBody.put("Version", Common.getVersion());
            jsonBody.put("SCH_Phase", Common.getPhase());
            jsonBody.put("Module", "GET_SCHOOLS_LIST");
            // The school list is scoped to the mandal id read from Common at request time.
            jsonBody.put("MandalID", Common.getRmsaMandalId());

            final String mRequestBody = jsonBody.toString();
            Request<String> stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    // Dismissed before parsing so the spinner is gone whichever branch parseJson
                    // takes.
                    parseJson(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any Volley failure, including a timeout after retries, shows the
                    // server_error alert with only its "yes" button, which just closes it. The
                    // list stays empty, so search does nothing.
                    progressDialog.dismiss();
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(RMSASchoolListActivity.this, typeface, getResources().getString(R.string.server_error));
                    ImageView yes, no;
                    yes = (ImageView) dialog.findViewById(R.id.yes);
                    no = (ImageView) dialog.findViewById(R.id.no);
                    no.setVisibility(View.GONE);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        // The body is sent as UTF-8 bytes; an unsupported encoding would send no
                        // body.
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
                    Map<String, String> params = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                    // After Content-Type, AppUtils adds headers under the three given names.
                    AppUtils.addSessionHeaders(params, "SessionID", "User_Name", "JWTToken");
                    return params;
                }
            };

            // Each attempt waits 20000 ms, with Volley's default retry count and backoff
            // multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestSingleton.getInstance(this).addToRequestQueue(stringRequest);
        } catch (JSONException e) {
            e.printStackTrace();
            // Reached only when a put call throws; nothing was queued, so the dialog is closed
            // here before the server_exception alert.
            progressDialog.dismiss();
            final Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final Dialog dialog1 = new CustomAlert().showAlertDialog(RMSASchoolListActivity.this, typeface, getResources().getString(R.string.server_exception));
            ImageView yes1, no1;
            yes1 = (ImageView) dialog1.findViewById(R.id.yes);
            no1 = (ImageView) dialog1.findViewById(R.id.no);
            no1.setVisibility(View.GONE);
            yes1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.dismiss();
                }
            });
        }
    }

    /**
     * Response_Code is compared as text. "200" loads both arrays and the adapter, and "203" or
     * "205" shows Status with a login button. Other codes or an empty object change nothing, and
     * unparsable text only prints a stack trace.
     */
    private void parseJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.length() > 0) {
                String status = jsonObject.optString("Status");
                String responseCode = jsonObject.optString("Response_Code");
                if (responseCode.equalsIgnoreCase("200")) {
                    JSONArray schoolsArr = jsonObject.optJSONArray("Get_Schools_List");
                    // Each school becomes a two-item row; optString turns a missing field into an
                    // empty string, so filter can always read index 1.
                    for (int i = 0; i < schoolsArr.length(); i++) {
                        JSONObject schoolsObj = schoolsArr.optJSONObject(i);
                        ArrayList<String> list = new ArrayList<>();
                        list.add(schoolsObj.optString("SCHOOL_ID"));
                        list.add(schoolsObj.optString("SCHOOL_NAME"));
                        schoolList.add(list);
                    }
                    // Category rows are read from a second array in the same reply and keep
                    // SCHOOL_ID first, which ties each row to a school.
                    JSONArray buildingStatusArr = jsonObject.optJSONArray("Get_Category_List");
                    for (int j = 0; j < buildingStatusArr.length(); j++) {
                        JSONObject buildingStatusObj = buildingStatusArr.optJSONObject(j);
                        ArrayList<String> list = new ArrayList<>();
                        list.add(buildingStatusObj.optString("SCHOOL_ID"));
                        list.add(buildingStatusObj.optString("CATEGORY_NAME"));
                        list.add(buildingStatusObj.optString("CATEGORY_ID"));
                        buildingStatus.add(list);
                    }
                    // The whole list is handed to Common; this screen does not read buildingStatus
                    // again.
                    Common.setRmsaBuildingStatus(buildingStatus);
                    // The adapter is created after both lists are built, and this is what enables
                    // filter.
                    schoolListAdapter = new RMSASchoolListAdapter(this, schoolList);
                    recyclerView.setLayoutManager(new LinearLayoutManager(this));
                    recyclerView.setAdapter(schoolListAdapter);
                } else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(RMSASchoolListActivity.this, typeface, status);
                    ImageView yes, no;
                    yes = (ImageView) dialog.findViewById(R.id.yes);
                    no = (ImageView) dialog.findViewById(R.id.no);
                    // Only "no" remains visible; it opens LoginActivity and dismisses the dialog,
                    // leaving this activity on the stack.
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(RMSASchoolListActivity.this, LoginActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
