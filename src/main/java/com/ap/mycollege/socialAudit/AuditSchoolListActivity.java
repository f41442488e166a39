/*
 * Lists the schools assigned to the logged-in auditor from the local MasterDB, and handles logout
 * against the server. The list is rebuilt from the database on every resume, and the nested
 * adapter reads the activity's schoolList field directly, so the field and the adapter must be
 * replaced together. Logout runs in three steps: confirmLogout asks and clears local preferences,
 * callLogout posts a LOGOUT request through Volley, and parseLogout opens the login screen only
 * for an accepted response code. A single non-cancelable progress dialog, built in onCreate, is
 * handed to that request and dismissed on success, on error and on a JSON failure.
 */
package com.ap.mycollege.socialAudit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.ap.mycollege.DB.MasterDB;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The social auditor's first screen: the schools stored at login, each with its audit state
 * ("Submitted" once the check list and photos went through, which updateSocialAuditFlag marks).
 * A school opens AuditDashboard. The logout icon and back both ask before logging out.
 */
public class AuditSchoolListActivity extends AppCompatActivity {

    private ListView listView;
    private ImageView logout;
    private TextView userIdTv, noDataTv;
    private MasterDB masterDB;
    private ProgressDialog Asyncdialog;
    /**
     * Rows of [0 UDISE code, 1 school name, 2 district, 3 mandal, 4 village, 5 audit flag].
     */
    private ArrayList<ArrayList<String>> schoolList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_school_list);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));
        listView = findViewById(R.id.listView);
        logout = findViewById(R.id.btn_logout);
        userIdTv = findViewById(R.id.userIdTv);
        noDataTv = findViewById(R.id.noDataTv);
        // The header shows the user name kept by Common, the same value sent as User_Name with
        // LOGOUT.
        userIdTv.setText(Common.getUserName());
        masterDB = new MasterDB(this);
        // Created once and reused by every logout attempt; with cancel and outside-touch cancel
        // both off, only a response, an error or a JSON failure closes it.
        Asyncdialog = new ProgressDialog(this);
        Asyncdialog.setMessage("Please Wait...");
        Asyncdialog.setCancelable(false);
        Asyncdialog.setCanceledOnTouchOutside(false);

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmLogout();
            }
        });
    }

    /**
     * The list is read again each time the screen shows, so a school submitted from
     * ImagesCaptureActivity shows its new state on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        schoolList = masterDB.getSocialAuditSchoolDetails();
        // A null or empty result shows the no-data text instead of the list, and no new adapter is
        // set in that case.
        if (schoolList != null && schoolList.size() > 0) {
            noDataTv.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // A fresh adapter is made on each resume. Resource 0 is unused because getView
            // inflates its own layout, and getCount reads schoolList rather than any list held by
            // the ArrayAdapter.
            listView.setAdapter(new SchoolListAdapter(this, 0));
        } else {
            noDataTv.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * Adapter over the outer schoolList field; the ArrayAdapter's own list stays empty, so calling
     * add or clear on it would not change what is shown.
     */
    public class SchoolListAdapter extends ArrayAdapter<ArrayList<String>> {
        public LayoutInflater inflater;

        public SchoolListAdapter(Context context, int resource) {
            super(context, resource);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return schoolList.size();
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // A new row view is inflated on every call and the passed-in view is ignored, so no
            // recycled row can keep stale text or a stale click listener.
            view = inflater.inflate(R.layout.audit_school_list_item, parent, false);
            TextView schoolName = view.findViewById(R.id.schoolName);
            TextView udiseCode = view.findViewById(R.id.udiseCode);
            TextView place = view.findViewById(R.id.place);
            TextView auditStatus = view.findViewById(R.id.auditStatus);
            final ArrayList<String> row = schoolList.get(position);
            schoolName.setText(row.get(1));
            udiseCode.setText(row.get(0));
            // Shown as village, mandal, district, which is the reverse of the column order.
            place.setText(row.get(4) + ", " + row.get(3) + ", " + row.get(2));
            // Only a flag of Y, in either case, counts as submitted; null, empty or any other
            // value shows Pending.
            if (row.get(5) != null && row.get(5).equalsIgnoreCase("Y")) {
                auditStatus.setText("Submitted");
                auditStatus.setTextColor(getResources().getColor(R.color.success));
            } else {
                auditStatus.setText("Pending");
                auditStatus.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AuditSchoolListActivity.this, AuditDashboard.class);
                    // The keys SchoolID and SchoolName match the ones AuditDashboard reads.
                    intent.putExtra("SchoolID", row.get(0));
                    intent.putExtra("SchoolName", row.get(1));
                    startActivity(intent);
                }
            });
            return view;
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves this screen directly; it asks the same logout question as the icon,
        // and "no" keeps the user here.
        confirmLogout();
    }

    /**
     * "yes" clears the saved security preferences and sends LOGOUT. The user is sent to the
     * login screen when the server confirms.
     */
    private void confirmLogout() {
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(AuditSchoolListActivity.this, tf, "Do you want to logout?");
        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
        ImageView no = (ImageView) dialog.findViewById(R.id.no);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Both preference files are cleared as soon as "yes" is tapped, before the
                // connectivity check, so they stay cleared even when the LOGOUT request is not
                // sent.
                SharedPreferences preferences = getSharedPreferences("security", Context.MODE_PRIVATE);
                preferences.edit().clear().apply();
                SharedPreferences screenLock = getSharedPreferences("Screen_Lock", Context.MODE_PRIVATE);
                screenLock.edit().clear().apply();
                if (isConnectingToInternet()) {
                    callLogout();
                } else {
                    // When offline, only an alert is shown and the user stays on this screen.
                    AlertUser("Please connect to internet");
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void callLogout() {
        // The endpoint name is passed to AppUtils.buildUrl; LOGOUT is selected by the Module field
        // in the body, not by the URL.
        String url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
        // Asyncdialog is handed over here, and every later path (success, error or JSON failure)
        // dismisses it.
        JSONObject jsonRequest = AppUtils.showProgressAndCreateJson(Asyncdialog);
        try {
            jsonRequest.put("User_Name", Common.getUserName());
            jsonRequest.put("Version", Common.getVersion());
            jsonRequest.put("SessionID", Common.getSessionID());
            jsonRequest.put("Module", "LOGOUT");
            // Serialized once, so getBody returns the same bytes on every Volley retry.
            final String mRequestBody = jsonRequest.toString();
            Request<String> request = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Asyncdialog.dismiss();
                            parseLogout(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Asyncdialog.dismiss();
                    AlertUser(getResources().getString(R.string.server_error));
                }
            }) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        // The body is encoded as UTF-8 to match the charset in the content type;
                        // if encoding fails, the request is sent without a body.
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
                    // Adds the content type, plus session values under the keys SessionID,
                    // User_Name and JWTToken, as filled in by AppUtils.addSessionHeaders.
                    Map<String, String> headers = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                    AppUtils.addSessionHeaders(headers, "SessionID", "User_Name", "JWTToken");
                    return headers;
                }
            };
            // Each attempt waits up to 20000 ms; the retry count and backoff multiplier are
            // Volley's defaults.
            request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Queued on the shared RequestSingleton queue; the listeners run after the response
            // arrives, so this method returns before logout completes.
            RequestSingleton.getInstance(AuditSchoolListActivity.this).addToRequestQueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
            Asyncdialog.dismiss();
            AlertUser(getResources().getString(R.string.server_exception));
        }
    }

    private void parseLogout(String response) {
        try {
            JSONObject jsonobject = new JSONObject(response);
            String mStatus = jsonobject.optString("Status");
            String mResponseCode = jsonobject.optString("Response_Code");
            // Codes 200, 203 and 205 all count as a completed logout. optString gives an empty
            // string for a missing field, so a response without Response_Code falls to the else
            // branch and shows Status, which may itself be empty.
            if (mResponseCode.equalsIgnoreCase("200") || mResponseCode.equalsIgnoreCase("203")
                    || mResponseCode.equalsIgnoreCase("205")) {
                Intent intent = new Intent(AuditSchoolListActivity.this, LoginActivity.class);
                // finish() also removes this screen, in addition to CLEAR_TOP clearing anything
                // above an existing login screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                AlertUser(mStatus);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Reached when the response body cannot be parsed as a JSON object.
            AlertUser(getResources().getString(R.string.server_exception));
        }
    }

    /**
     * Same test as in AuditDashboard: a network that is still connecting counts as online.
     */
    private boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * Plain platform dialog with a single Ok button; it is not cancelable, so back does not close
     * it.
     */
    private void AlertUser(String message) {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage(message)
                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
