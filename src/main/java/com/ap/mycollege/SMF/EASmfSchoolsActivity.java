/*
 * Loads the SMF school list for the current user and phase and shows it as a horizontally
 * scrolling list of name and ID rows. onCreate builds a non-cancellable progress dialog and, if a
 * network is available, calls downloadData. downloadData posts a "GET FE SMF SCHOOLS" request to
 * the ValidateFEDetails endpoint through the shared RequestSingleton queue. parseJson turns the
 * GET_FE_SMF_SCHOOLS array into dataList rows and binds them through DataAdapter; other reply
 * codes show the Status text in a dialog. Tapping a row opens EASmfSubmissionActivity with that
 * row's school and estimate IDs.
 */
package com.ap.mycollege.SMF;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import util.AppUtils;
import com.android.volley.DefaultRetryPolicy;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.appcompat.app.AppCompatActivity;

public class EASmfSchoolsActivity extends AppCompatActivity {
    private RecyclerView schoolview;
    public EASmfSchoolsActivity.DataAdapter dataAdapter;
    /**
     * Each inner list is one school row in a fixed order: 0 School_Name, 1 School_Id, 2
     * Estimate_Id, 3 SignedImagePath. parseJson appends to this list, and the adapter receives
     * this same list object rather than a copy.
     */
    private ArrayList<ArrayList<String>> dataList = new ArrayList<>();
    private ProgressDialog progressDialog;
    private ImageView backBtn;

    /**
     * Binds dataList rows to slo_school_row views. Every row needs at least three entries, because
     * binding reads indexes 0 and 1 and the click reads index 2.
     */
    public class DataAdapter extends RecyclerView.Adapter<DataAdapter.MyViewHolder> {
        public ArrayList<ArrayList<String>> datalist;
        public Context context;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView schoolName, schoolID;
            public RelativeLayout schoolRow;

            public MyViewHolder(View view) {
                super(view);
                this.schoolRow = (RelativeLayout) view.findViewById(R.id.supplierSchoolListlRow);
                this.schoolName = (TextView) view.findViewById(R.id.supplierSchoolName);
                this.schoolID = (TextView) view.findViewById(R.id.SLOSchoolID);
            }
        }

        public DataAdapter(Context context, ArrayList<ArrayList<String>> datalist) {
            this.context = context;
            this.datalist = datalist;
        }

        /**
         * Returning the position gives every row its own view type, so RecyclerView reuses a
         * pooled holder only for the position it was created for.
         */
        public int getItemViewType(int n) {
            return n;
        }

        public int getItemCount() {
            return this.datalist.size();
        }

        /**
         * The final position is captured for the click listener, which reads the row again at
         * click time. For example, the row ["School A", "S01", "E9", ""] shows School A and S01,
         * and a tap sends schoolId S01 and estimationId E9.
         */
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.schoolName.setText(this.datalist.get(position).get(0));
            holder.schoolID.setText(this.datalist.get(position).get(1));
            String schoolId = this.datalist.get(position).get(1);
            holder.schoolRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(DataAdapter.this.context, EASmfSubmissionActivity.class);
                    // CLEAR_TOP finishes the activities above an existing EASmfSubmissionActivity
                    // in the task instead of stacking another copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("schoolId", DataAdapter.this.datalist.get(position).get(1));
                    intent.putExtra("estimationId", DataAdapter.this.datalist.get(position).get(2));
                    DataAdapter.this.context.startActivity(intent);
                }
            });
        }

        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.slo_school_row, viewGroup, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            return myViewHolder;
        }
    }

    /**
     * Only the yes image stays visible, and it just closes the dialog while the activity stays
     * open. onCreate uses this when offline, so no request is sent and the list stays empty.
     */
    public void AlertUser(String msg) {
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(EASmfSchoolsActivity.this, tf, msg);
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

    private void downloadData() {
        String url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");

        // The helper receives progressDialog. It is dismissed later by the error callback, by the
        // JSONException handler below, or inside parseJson.
        JSONObject jsonRequest = AppUtils.showProgressAndCreateJson(progressDialog);
        try {
            // Add required parameters
            jsonRequest.put("User_Name" , Common.getUserName());
            jsonRequest.put("Version" , Common.getVersion());
            // SCH_Phase comes from Common. SCHOOL_ID and Estimation_ID are sent empty for this
            // list call, and Module names the operation on the shared endpoint.
            jsonRequest.put("SCH_Phase" , Common.getPhase());
            jsonRequest.put("SCHOOL_ID" , "");
            jsonRequest.put("Estimation_ID" , "");
            jsonRequest.put("Module" , "GET FE SMF SCHOOLS");

            // Convert to string
            final String mRequestBody = jsonRequest.toString();

            Request<String> request = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            // Unlike the error callback, this path does not dismiss the progress
                            // dialog here; parseJson closes it inside its result branches.
                            parseJson(response);

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Volley failures, including timeouts after retries and non-2xx statuses, show
                    // the server_error text with a single Ok that only closes the alert, so the
                    // list stays empty.
                    progressDialog.dismiss();
                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    Dialog dialog = new CustomAlert().showAlertDialog(EASmfSchoolsActivity.this, tf, getResources().getString(R.string.server_error));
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
            }){

                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        // The JSON text goes out as UTF-8 bytes. If that encoding is unavailable,
                        // null is returned and the POST has no body.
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
                    HashMap<String, String> header = AppUtils.createHeaders("Content-Type",
                            "application/json; charset=utf-8");
                    AppUtils.addSessionHeaders(header, "SessionID", "User_Name", "JWTToken");
                    return header;
                }
            };
            // Each attempt starts with a 20000 ms timeout, combined with Volley's default retry
            // count and backoff multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestSingleton.getInstance(EASmfSchoolsActivity.this).addToRequestQueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            Dialog dialog = new CustomAlert().showAlertDialog(EASmfSchoolsActivity.this, tf,
                    getResources().getString(R.string.server_exception));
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

    private void parseJson(String response) {
        JSONObject jObject;
        try {
            jObject = new JSONObject(response);
            // An empty object {} returns here without changing the list or any dialog.
            if (jObject.length() <= 0) {
                return;
            }

            String status = jObject.optString("Status");
            jObject.optString("Role");
            String responseCode = jObject.optString("Response_Code");

            // Both checks must pass: Status must equal "success" ignoring case, and Response_Code
            // must be "200". For example, "Success" with "200" loads the rows. "Failed" with "200"
            // matches neither 201 nor 203/205, so it ends in the final branch, which shows
            // "Failed" and closes the screen on tap.
            if (status.equalsIgnoreCase("success") && responseCode.equalsIgnoreCase("200")) {
                progressDialog.dismiss();
                try {
                    // optJSONArray returns null when the key is absent or is not an array. The
                    // length call then throws, the catch below logs the exception, and nothing is
                    // bound.
                    JSONArray responseArray = jObject.optJSONArray("GET_FE_SMF_SCHOOLS");
                    for (int i = 0; i < responseArray.length(); i++) {
                        // Missing fields become empty strings through optString. An element that
                        // is not an object gives null and ends the loop through the catch below,
                        // leaving earlier rows in dataList but binding none.
                        JSONObject jResponseObject = responseArray.optJSONObject(i);
                        String estimateId = jResponseObject.optString("Estimate_Id");
                        String schoolId = jResponseObject.optString("School_Id");
                        String schoolName = jResponseObject.optString("School_Name");
                        String signedImagePath = jResponseObject.optString("SignedImagePath");

                        ArrayList<String> localDataList = new ArrayList<>();
                        localDataList.add(schoolName);
                        localDataList.add(schoolId);
                        localDataList.add(estimateId);
                        localDataList.add(signedImagePath);
                        dataList.add(localDataList);
                    }

                    // The adapter and a horizontal LinearLayoutManager are attached only when at
                    // least one row exists. With zero schools, the RecyclerView has no adapter and
                    // shows nothing.
                    if (dataList != null && dataList.size() > 0) {
                        DataAdapter adapter = new DataAdapter(EASmfSchoolsActivity.this, dataList);
                        schoolview.setLayoutManager(new LinearLayoutManager(EASmfSchoolsActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        schoolview.setAdapter(adapter);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else if (responseCode.equalsIgnoreCase("201")) {
                // Code 201 shows Status with only the no image visible. Tapping it closes the
                // dialog and finishes this screen.
                progressDialog.dismiss();
                Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog = new CustomAlert().showAlertDialog(EASmfSchoolsActivity.this, tf, status);
                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                yes.setVisibility(View.GONE);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                no.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                });

            }else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {
                // Codes 203 and 205 show Status with only the no image, which starts LoginActivity
                // without CLEAR_TOP and then dismisses the dialog.
                Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog = new CustomAlert().showAlertDialog(EASmfSchoolsActivity.this, tf, status);
                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                yes.setVisibility(View.GONE);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                no.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent loginIntent = new Intent(EASmfSchoolsActivity.this, LoginActivity.class);
                        startActivity(loginIntent);
                        dialog.dismiss();
                    }
                });
            } else {
                // Any other code, including "200" with a Status other than success, shows Status
                // and finishes the screen on tap.
                progressDialog.dismiss();
                Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog = new CustomAlert().showAlertDialog(EASmfSchoolsActivity.this, tf, status);
                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                yes.setVisibility(View.GONE);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                no.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }

        } catch (JSONException e) {
            // A reply that is not JSON is only logged.
            e.printStackTrace();
        }
    }

    public boolean isConnectedToInternet() {
        // No active network gives null and therefore false; a network that is still connecting
        // counts as connected.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ea_smf_schools);

        schoolview = (RecyclerView) findViewById(R.id.schoolslist);
        backBtn = (ImageView) findViewById(R.id.backImg);
        // Cannot be cancelled by back or an outside tap, so it stays up until a response path
        // dismisses it.
        progressDialog = new ProgressDialog(EASmfSchoolsActivity.this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The check runs once at creation. If the device is offline, the screen shows the alert
        // and does not retry the download later.
        if (!isConnectedToInternet()) {
            AlertUser("No internet connection...Please turn on the internet");
        } else {
            downloadData();
        }
    }
}
