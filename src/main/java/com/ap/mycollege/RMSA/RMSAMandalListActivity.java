/*
 * Fetches the mandal list for the signed-in user from the ValidateFEDetails endpoint and shows it
 * in a RecyclerView. onCreate sets up a progress dialog that cannot be cancelled and calls
 * hitService once. hitService posts a JSON body with Module GET_MANDAL_LIST through the shared
 * RequestSingleton queue. On a reply, parseJson turns each entry into a two-item row, fills
 * mandalList and attaches a new RMSAMandalListAdapter; codes 203 and 205 instead show the server's
 * Status text with a button that opens LoginActivity. Network failures and request-building errors
 * both end in a one-button alert after the progress dialog is dismissed.
 */
package com.ap.mycollege.RMSA;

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
import com.android.volley.VolleyError;
import com.ap.mycollege.Adapters.RMSAMandalListAdapter;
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

public class RMSAMandalListActivity extends AppCompatActivity {

    public ImageView backImg;
    /**
     * Rows in server order, each holding exactly two strings: index 0 is BLOCK_CODE and index 1 is
     * BLOCK_NAME. Rows are only ever appended, never cleared.
     */
    public ArrayList<ArrayList<String>> mandalList;
    public RMSAMandalListAdapter mandalListAdapter;
    public RecyclerView recyclerView;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rmsa_mandal_list);

        mandalList = new ArrayList<>();
        recyclerView = findViewById(R.id.mandalRecyclerView);
        backImg = findViewById(R.id.backImg);

        //loading
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        // With both flags off, neither the back key nor an outside touch closes the dialog, so
        // only the response, error or JSON-failure paths below dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // Volley delivers its callbacks on the main thread, so none can run before onCreate
        // returns and the back listener below is attached.
        hitService();

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds the request body, wraps it in a POST StringRequest whose body, content type and
     * headers are overridden, and queues it; the progress dialog is handed to the AppUtils helper
     * that supplies the body object.
     */
    private void hitService() {
        final String url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");

        // Create JSON Object
        JSONObject jsonBody = AppUtils.showProgressAndCreateJson(progressDialog);

        try {
            jsonBody.put("User_Name", Common.getUserName());
            jsonBody.put("Module", "GET_MANDAL_LIST");
            jsonBody.put("Version", Common.getVersion());
            jsonBody.put("SCH_Phase", Common.getPhase());
            // An empty MandalID is sent here, whereas the school list screen sends the id held in
            // Common.
            jsonBody.put("MandalID", "");

            final String mRequestBody = jsonBody.toString();
            Request<String> stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Dismissed before parsing, so the spinner is gone whatever parseJson
                            // then shows or skips.
                            progressDialog.dismiss();
                            parseJson(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any Volley failure lands here, including a timeout once retries run out. The
                    // alert hides its "no" button, so dismissing it is the only action, and the
                    // list stays empty.
                    progressDialog.dismiss();
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(RMSAMandalListActivity.this, typeface, getResources().getString(R.string.server_error));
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
                        // The JSON text is sent as UTF-8 bytes; if that encoding were unsupported,
                        // the request would go out with no body.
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

            // Each attempt waits 20000 ms, using Volley's default retry count and backoff
            // multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestSingleton.getInstance(this).addToRequestQueue(stringRequest);
        } catch (JSONException e) {
            e.printStackTrace();
            // Reached only if a put call above throws; the request was never queued, so the dialog
            // is closed here and the server_exception alert is shown instead.
            progressDialog.dismiss();
            final Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final Dialog dialog1 = new CustomAlert().showAlertDialog(RMSAMandalListActivity.this, typeface, getResources().getString(R.string.server_exception));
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
     * Response_Code is compared as text. "200" fills the list, and "203" or "205" shows Status
     * with a login button. Any other code or an empty object leaves the screen unchanged, and
     * unparsable text only prints a stack trace.
     */
    private void parseJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.length() > 0) {
                String status = jsonObject.optString("Status");
                String responseCode = jsonObject.optString("Response_Code");
                if (responseCode.equalsIgnoreCase("200")) {
                    JSONArray mandalArr = jsonObject.optJSONArray("Get_Mandal_List");
                    for (int i = 0; i < mandalArr.length(); i++) {
                        JSONObject mandalObj = mandalArr.optJSONObject(i);
                        ArrayList<String> list = new ArrayList<>();
                        // optString gives an empty string for a missing field, so each row always
                        // has two entries at the indexes the adapter is given.
                        list.add(mandalObj.optString("BLOCK_CODE"));
                        list.add(mandalObj.optString("BLOCK_NAME"));
                        mandalList.add(list);
                    }
                    // The adapter and layout manager are attached only after every row is added,
                    // so the list first appears complete.
                    mandalListAdapter = new RMSAMandalListAdapter(this, mandalList);
                    recyclerView.setLayoutManager(new LinearLayoutManager(this));
                    recyclerView.setAdapter(mandalListAdapter);
                } else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(RMSAMandalListActivity.this, typeface, status);
                    ImageView yes, no;
                    yes = (ImageView) dialog.findViewById(R.id.yes);
                    no = (ImageView) dialog.findViewById(R.id.no);
                    // Only the "no" button stays visible. It starts LoginActivity and closes the
                    // dialog, but this activity is not finished and stays on the back stack.
                    yes.setVisibility(View.GONE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(RMSAMandalListActivity.this, LoginActivity.class);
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
