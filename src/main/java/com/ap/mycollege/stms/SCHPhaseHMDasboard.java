/*
 * Runs the dashboard of the HM (head master) whose login phase is "NA": two tiles each open
 * another screen, but only when a network is active, and otherwise they show a no-internet alert.
 * Logout from the toolbar image clears two preference files and then posts a LOGOUT request
 * through Volley. parseJson reads the server's answer and either opens LoginActivity or shows the
 * status. Asyncdialog is shared by callLogout and its listeners: it is shown when the request body
 * is created and dismissed on a response, on a Volley error or on a JSON failure.
 */
package com.ap.mycollege.stms;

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
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ap.mycollege.EntryOrder.EntryOrderDashboard;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;
import com.ap.mycollege.parent.ParentCommitteeActivity;

import util.AppUtils;
import com.android.volley.DefaultRetryPolicy;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Menu of an HM whose login phase is "NA": entry orders (fund transfer, surplus amount and the
 * material transfers) and the parent committee. The entry order and parent committee screens
 * return here with FLAG_ACTIVITY_CLEAR_TOP when the phase is "NA". Logout works as on the other
 * dashboards.
 */
public class SCHPhaseHMDasboard extends AppCompatActivity {
    /**
     * The two tiles that lead to the entry order and parent committee screens.
     */
    private LinearLayout entryOrder, parentCommittee;
    private Toolbar toolbar;
    private TextView userId, role;
    private ImageView logout;
    /**
     * Created once in onCreate and reused for every logout request;
     * AppUtils.showProgressAndCreateJson shows it, and each outcome of callLogout dismisses it.
     */
    private ProgressDialog Asyncdialog = null;
    /**
     * Set by showMessage; the yes handler of that alert dismisses whichever dialog this field
     * holds when it is clicked.
     */
    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sch_phase_hm_dasboard);

        entryOrder = (LinearLayout) findViewById(R.id.entryOrderMod);
        parentCommittee = (LinearLayout) findViewById(R.id.parentCommittee);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        userId = (TextView) findViewById(R.id.userIdTv);
        role = (TextView) findViewById(R.id.roleTv);
        logout = (ImageView) findViewById(R.id.btn_logout);

        // Not cancelable by back press or an outside tap, so it stays up until callLogout's
        // listeners dismiss it.
        Asyncdialog = new ProgressDialog(SCHPhaseHMDasboard.this);
        Asyncdialog.setMessage("Please Wait...");
        Asyncdialog.setCancelable(false);
        Asyncdialog.setCanceledOnTouchOutside(false);

        toolbar.setTitle(R.string.app_title);
        userId.setText(Common.getUserName());
        role.setText(Common.getRole());

        entryOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked on each click, so a network lost after the screen opened
                // still leads to the alert instead of the next screen.
                if (isConnectingToInternet()) {
                    Intent intent = new Intent(SCHPhaseHMDasboard.this, EntryOrderDashboard.class);
                    startActivity(intent);
                } else {
                    noInternetAlert();
                }
            }
        });

        parentCommittee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isConnectingToInternet()) {
                    Intent intent = new Intent(SCHPhaseHMDasboard.this, ParentCommitteeActivity.class);
                    startActivity(intent);
                } else {
                    noInternetAlert();
                }
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CustomAlert's layout supplies ImageViews with the ids yes and no, and every
                // alert in this class wires its own handlers onto them.
                Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog = new CustomAlert().showAlertDialog(SCHPhaseHMDasboard.this, tf, "Do you want to logout?");
                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirmation closes before the preferences are cleared and the
                        // progress dialog appears.
                        dialog.dismiss();
                        // Both preference files are cleared before the server call, as on the
                        // other dashboards.
                        SharedPreferences preferences = getSharedPreferences("security", Context.MODE_PRIVATE);
                        preferences.edit().clear().apply();
                        SharedPreferences prefsscreenlock = getSharedPreferences("Screen_Lock", Context.MODE_PRIVATE);
                        prefsscreenlock.edit().clear().apply();
                        // Navigation does not happen here; parseJson decides it once the server
                        // answers.
                        callLogout();
                    }
                });
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back press asks the same question, but on yes it only opens LoginActivity with
        // FLAG_ACTIVITY_CLEAR_TOP; it neither clears the preferences nor calls the server.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(SCHPhaseHMDasboard.this, tf, "Do you want to Logout?");
        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
        ImageView no = (ImageView) dialog.findViewById(R.id.no);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(SCHPhaseHMDasboard.this, LoginActivity.class);
                // With CLEAR_TOP, if LoginActivity is already in the task, the activities above
                // it, this one included, are finished.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * isConnectedOrConnecting also counts a network that is still connecting, so a click can pass
     * this check before the link is fully up.
     */
    private boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, and this returns
        // false in that case.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * The yes button opens the Wi-Fi settings and then ends the process with System.exit(0); the
     * no button only closes the alert.
     */
    private void noInternetAlert() {
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(SCHPhaseHMDasboard.this, tf,
                "No internet connection...Please turn on the internet");
        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
        ImageView no = (ImageView) dialog.findViewById(R.id.no);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                System.exit(0);
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends the LOGOUT module to ValidateFEDetails, as the other dashboards do.
     */
    private void callLogout() {
        // The result is Common.getFEurl() followed directly by "ValidateFEDetails", with no
        // separator added.
        String url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
        // The message is set before showProgressAndCreateJson shows the dialog, so the text the
        // user sees is "Please wait..".
        Asyncdialog.setMessage("Please wait..");
        // From here on the dialog is showing, so each path below must dismiss it: the success
        // listener, the error listener and the JSONException catch.
        JSONObject jsonRequest = AppUtils.showProgressAndCreateJson(Asyncdialog);
        try {
            jsonRequest.put("User_Name", Common.getUserName());
            jsonRequest.put("Version", Common.getVersion());
            jsonRequest.put("SessionID", Common.getSessionID());
            // The body becomes {"User_Name": …, "Version": …, "SessionID": …, "Module": "LOGOUT"},
            // with values taken from Common.
            jsonRequest.put("Module", "LOGOUT");
            // Kept in a final local so that getBody in the anonymous request can read it.
            final String mRequestBody = jsonRequest.toString();

            Request<String> request = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Asyncdialog.dismiss();
                            parseJson(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Asyncdialog.dismiss();
                    // Any VolleyError, including a timeout after the retry, ends with the
                    // server_error text in the one-button alert.
                    showMessage(getResources().getString(R.string.server_error));
                }
            }) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        // The body is sent as UTF-8 bytes; a null string would send no body.
                        return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.e("Unsupported encoding while getting request body bytes using %s", "utf-8");
                        return null;
                    }
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // The headers are Content-Type plus SessionID, User_Name and JWTToken, which
                    // AppUtils.addSessionHeaders reads from Preferences when Volley asks for them.
                    HashMap<String, String> header = AppUtils.createHeaders("Content-Type",
                            "application/json; charset=utf-8");
                    AppUtils.addSessionHeaders(header, "SessionID", "User_Name", "JWTToken");
                    return header;
                }
            };
            // The first attempt waits 20000 ms. With Volley's default of one retry and a backoff
            // multiplier of 1, the retry waits 20000 + 20000 × 1 = 40000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The request goes on the request queue held by RequestSingleton.
            RequestSingleton.getInstance(SCHPhaseHMDasboard.this).addToRequestQueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
            // The request was never queued, so nothing else will close the progress dialog that
            // was shown above.
            Asyncdialog.dismiss();
            showMessage(getResources().getString(R.string.server_exception));
        }
    }

    /**
     * 200 returns to LoginActivity, 203/205/207 show the status and then open LoginActivity, and
     * any other code shows the status.
     */
    private void parseJson(String response) {
        try {
            // A response that is not a JSON object throws here and ends in the server_exception
            // alert.
            JSONObject jsonobject = new JSONObject(response);
            // optString returns an empty string for a missing key, so a response without
            // Response_Code falls to the last branch and shows an empty or missing status.
            String mStatus = jsonobject.optString("Status");
            String mResponseCode = jsonobject.optString("Response_Code");
            // For example, {"Response_Code":"200"} opens LoginActivity with CLEAR_TOP and shows no
            // message.
            if (mResponseCode.equalsIgnoreCase("200")) {
                Intent intent = new Intent(SCHPhaseHMDasboard.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else if (mResponseCode.equalsIgnoreCase("203") || mResponseCode.equalsIgnoreCase("205")
                    || mResponseCode.equalsIgnoreCase("207")) {
                // For 203, 205 and 207 the yes icon is hidden, so the no icon is the only way out,
                // and it leads to the login screen.
                Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog = new CustomAlert().showAlertDialog(SCHPhaseHMDasboard.this, tf, mStatus);
                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                yes.setVisibility(View.GONE);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the 200 branch, this intent has no flags, so this dashboard stays
                        // in the back stack below LoginActivity.
                        Intent loginIntent = new Intent(SCHPhaseHMDasboard.this, LoginActivity.class);
                        startActivity(loginIntent);
                        dialog.dismiss();
                    }
                });
            } else {
                // The alert cannot be cancelled and its Ok button only closes it, so the user
                // stays on this dashboard.
                new AlertDialog.Builder(SCHPhaseHMDasboard.this)
                        .setTitle(R.string.app_name)
                        .setMessage(mStatus)
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int arg1) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Reached when the response body cannot be parsed as a JSON object.
            showMessage(getResources().getString(R.string.server_exception));
        }
    }

    /**
     * Builds a one-button alert: the no icon is hidden and yes closes it. It is used for server
     * errors and for exceptions.
     */
    private void showMessage(String message) {
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        dialog = new CustomAlert().showAlertDialog(SCHPhaseHMDasboard.this, tf, message);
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
