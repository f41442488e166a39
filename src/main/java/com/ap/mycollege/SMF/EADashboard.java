/*
 * Shows the EA dashboard after login: the user name and role from Common, a tile that opens the
 * SMF schools list when a network is available, and a logout flow. Logout runs in a fixed order. A
 * confirm dialog sets flag to "Logout" and clears the "security" and "Screen_Lock" preferences,
 * then callLogout posts a LOGOUT request through the shared RequestSingleton queue. The Volley
 * callback passes the reply to parseJson, which routes on Response_Code and reads flag to choose
 * the exit path. Asyncdialog, built in onCreate, is the progress dialog these calls share.
 */
package com.ap.mycollege.SMF;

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
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import androidx.appcompat.app.AppCompatActivity;

public class EADashboard extends AppCompatActivity {
    private LinearLayout smfs;
    private Toolbar toolbar;
    private ConnectivityManager connectivity;
    /**
     * Holds the latest error alert from callLogout. Its Ok handlers dismiss whatever this field
     * refers to at tap time, so a newer alert becomes the one that gets closed.
     */
    private Dialog dialog;
    /**
     * Empty until the logout confirmation sets it to "Logout". On a 200 reply, parseJson compares
     * it case-insensitively to choose between returning to LoginActivity and calling
     * finishAffinity.
     */
    private String flag = "";
    private TextView userId, role;
    /**
     * Created in onCreate, so callLogout must not run before onCreate. Each outcome of callLogout
     * (reply, network error or JSONException) dismisses it.
     */
    private ProgressDialog Asyncdialog = null;
    private ImageView logout;

    /**
     * Plain AppCompat alert whose single Ok button only closes it. setCancelable(false) keeps back
     * presses from dismissing it. parseJson uses it for reply codes it has no other branch for.
     */
    private void AlertUser(String alert) {
        AlertDialog.Builder ad = new AlertDialog.Builder(EADashboard.this);
        ad.create();
        ad.setMessage(alert);
        ad.setCancelable(false);
        ad.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
            }
        });
        ad.show();
    }

    private void callLogout() {
        String url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
        // The message is set here because the helper below receives this dialog, so onCreate's
        // "Please Wait..." text is replaced for the logout call.
        Asyncdialog.setMessage("Please wait..");
        JSONObject jsonRequest = AppUtils.showProgressAndCreateJson(Asyncdialog);
        try {
            // Add required parameters
            jsonRequest.put("User_Name" , Common.getUserName());
            jsonRequest.put("Version" , Common.getVersion());
            jsonRequest.put("SessionID" , Common.getSessionID());
            // Module selects the LOGOUT operation on the ValidateFEDetails endpoint, which
            // EASmfSchoolsActivity also calls with a different Module value.
            jsonRequest.put("Module" , "LOGOUT");

            // Convert to string
            final String mRequestBody = jsonRequest.toString();

            // The POST is a StringRequest whose body and headers come from the overrides below.
            // Volley delivers both callbacks on the main thread, so they can touch dialogs
            // directly.
            Request<String> request = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            // Dismissed before parsing, so the progress dialog is gone whichever
                            // Response_Code branch parseJson takes.
                            Asyncdialog.dismiss();
                            parseJson(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Volley failures end here, including timeouts after retries, no connection
                    // and non-2xx statuses. The alert's no image is hidden, so only the Ok image
                    // remains.
                    Asyncdialog.dismiss();
                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    dialog = new CustomAlert().showAlertDialog(EADashboard.this, tf,
                            getResources().getString(R.string.server_error));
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
                        // Sends the JSON text as UTF-8 bytes. If that encoding fails, the error is
                        // logged and null is returned, so the POST goes out without a body.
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
                    HashMap<String, String> header = AppUtils.createHeaders("Content-Type",
                            "application/json; charset=utf-8");
                    // Content-Type is supplied both here and through getBodyContentType. AppUtils
                    // then adds the session headers under the three names given.
                    AppUtils.addSessionHeaders(header, "SessionID", "User_Name", "JWTToken");
                    return header;
                }
            };
            // Each attempt starts with a 20000 ms timeout, combined with Volley's default retry
            // count and backoff multiplier. A slow server can therefore keep the progress dialog
            // up across several attempts.
            request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestSingleton.getInstance(EADashboard.this).addToRequestQueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
            // Reached only if a put above throws. The progress dialog is closed and no request is
            // queued.
            Asyncdialog.dismiss();
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            dialog = new CustomAlert().showAlertDialog(EADashboard.this, tf,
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

    private boolean isConnectingToInternet() {
        connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which yields false. A
        // network that is still connecting counts as available. The manager is also stored in the
        // connectivity field on each call.
        NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    private void parseJson(String response) {
        try {
            JSONObject jsonobject = new JSONObject(response);
            String mStatus = jsonobject.optString("Status");
            String mResponseCode = jsonobject.optString("Response_Code");
            jsonobject.optString("Role");

            // Branches on Response_Code only; Status serves only as message text. For example,
            // {"Response_Code":"203","Status":"Session expired"} shows that text with one button
            // that opens LoginActivity. A missing code becomes "" through optString and falls
            // through to the final AlertUser branch.
            if (mResponseCode.equalsIgnoreCase("200")) {
                if (flag.equalsIgnoreCase("Logout")) {
                    Intent intent = new Intent(EADashboard.this, LoginActivity.class);
                    // CLEAR_TOP finishes the activities above an existing LoginActivity in the
                    // task instead of stacking another copy on top of this dashboard.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    // finishAffinity closes this activity and every activity below it in the task
                    // that shares its affinity.
                    finishAffinity();
                }
            } else if (mResponseCode.equalsIgnoreCase("203") || mResponseCode.equalsIgnoreCase("205")) {
                // Codes 203 and 205 share this path. The yes image is hidden, and the no image
                // starts LoginActivity without CLEAR_TOP and then dismisses the dialog.
                Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog = new CustomAlert().showAlertDialog(EADashboard.this, tf, mStatus);
                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                yes.setVisibility(View.GONE);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                no.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent loginIntent = new Intent(EADashboard.this, LoginActivity.class);
                        startActivity(loginIntent);
                        dialog.dismiss();
                    }
                });
            } else if (mResponseCode.equalsIgnoreCase("207")) {
                // Code 207 gets the same handling as 203 and 205: it shows the Status text, and
                // its only button opens LoginActivity.
                Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog = new CustomAlert().showAlertDialog(EADashboard.this, tf, mStatus);
                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                yes.setVisibility(View.GONE);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);

                no.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent loginIntent = new Intent(EADashboard.this, LoginActivity.class);
                        startActivity(loginIntent);
                        dialog.dismiss();
                    }
                });
            } else {
                AlertUser(mStatus);
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON is only logged. No dialog is shown, and the progress
            // dialog was already dismissed in onResponse.
            e.printStackTrace();
            e.getMessage();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves the screen directly; it asks to log out. Yes starts LoginActivity with
        // CLEAR_TOP but, unlike the toolbar logout, sends no LOGOUT request and leaves the stored
        // preferences as they are.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        final Dialog dialog = new CustomAlert().showAlertDialog(EADashboard.this, tf, "Do you want to Logout?");
        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
        ImageView no = (ImageView) dialog.findViewById(R.id.no);
        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EADashboard.this, LoginActivity.class);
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_e_a_dashboard);

        smfs = (LinearLayout) findViewById(R.id.smfs);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        userId = (TextView) findViewById(R.id.userIdTv);
        role = (TextView) findViewById(R.id.roleTv);
        // Cannot be cancelled by back or an outside tap, so it stays up until a response path in
        // callLogout dismisses it.
        Asyncdialog = new ProgressDialog(EADashboard.this);
        Asyncdialog.setMessage("Please Wait...");
        Asyncdialog.setCancelable(false);
        Asyncdialog.setCanceledOnTouchOutside(false);

        logout  = (ImageView) findViewById(R.id.btn_logout);

        toolbar.setTitle(R.string.app_title);
        // User name and role are read once here and are not refreshed while the screen stays open.
        userId.setText(Common.getUserName());
        role.setText(Common.getRole());

        smfs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network check runs on each tap rather than once at start, so turning data on
                // and tapping again works without reopening the screen.
                if (isConnectingToInternet()) {
                    Intent Work = new Intent(EADashboard.this, EASmfSchoolsActivity.class);
                    Work.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Work);
                } else {
                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    Dialog dialog = new CustomAlert().showAlertDialog(EADashboard.this, tf,
                            "No internet connection...Please turn on the internet");
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);

                    // Yes opens the Wi-Fi settings screen and then calls System.exit(0), which
                    // ends the app process; no only closes the prompt.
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
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog = new CustomAlert().showAlertDialog(EADashboard.this, tf, "Do you want to logout?");
                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                yes.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Dismissed first, so the confirmation is gone before callLogout brings up
                        // the progress dialog.
                        dialog.dismiss();

                        // Must be set before callLogout, because parseJson reads it when the
                        // server reply arrives.
                        flag = "Logout";

                        // Both preference files are cleared with apply(), which writes
                        // asynchronously. This happens before the server call, so the local data
                        // is gone even if the LOGOUT request fails.
                        SharedPreferences preferences = EADashboard.this.getSharedPreferences("security",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.clear();
                        editor.apply();

                        SharedPreferences prefsscreenlock = EADashboard.this.getSharedPreferences("Screen_Lock",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor editorscreenlock = prefsscreenlock.edit();
                        editorscreenlock.clear();
                        editorscreenlock.apply();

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
}
