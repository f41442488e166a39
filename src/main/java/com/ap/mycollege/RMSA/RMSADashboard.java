/*
 * Dashboard for the RMSA role that shows the user name and role from Common and offers two
 * actions. The first is a tile that opens RMSAMandalListActivity only while a network is active.
 * The second is a confirmed logout that clears two SharedPreferences files, sets flag to "Logout"
 * and posts a JSON LOGOUT request through Volley's RequestSingleton queue. The response goes to
 * parseJson, which routes by Response_Code and reads flag to choose between returning to
 * LoginActivity and finishAffinity. The back button asks the same question but opens LoginActivity
 * straight away, without the server call or clearing preferences.
 */
package com.ap.mycollege.RMSA;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.android.volley.VolleyError;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;
import com.ap.mycollege.stms.LoginActivity;

import util.AppUtils;

import com.android.volley.DefaultRetryPolicy;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyLog;
import com.android.volley.Response;
import com.android.volley.Request;

import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RMSADashboard extends AppCompatActivity {

    private LinearLayout statusOfACRs;
    private Toolbar toolbar;
    private TextView userId, role;

    /**
     * Shared between callLogout and its Volley callbacks; each callback and the JSON failure path
     * dismisses it.
     */
    private ProgressDialog Asyncdialog = null;
    private ConnectivityManager connectivity;
    /**
     * Set to "Logout" only by the logout confirmation; parseJson reads it to decide where a 200
     * response leads.
     */
    private String flag = "";
    private ImageView logout;
    /**
     * Holds the error alerts raised inside callLogout, which anonymous listeners dismiss later;
     * the other alerts use local finals instead.
     */
    private Dialog dialog;

    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rmsadashboard);

        statusOfACRs = findViewById(R.id.statusOfACRs);
        toolbar = findViewById(R.id.toolbar);
        userId = findViewById(R.id.userIdTv);
        role = findViewById(R.id.roleTv);
        Asyncdialog = new ProgressDialog(RMSADashboard.this);
        Asyncdialog.setMessage("Please Wait...");
        Asyncdialog.setCancelable(false);
        Asyncdialog.setCanceledOnTouchOutside(false);
        logout = findViewById(R.id.btn_logout);

        toolbar.setTitle(R.string.app_title);

        userId.setText(Common.getUserName());
        role.setText(Common.getRole());

        statusOfACRs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check if network is available
                if (isConnectingToInternet()) {
                    Intent i = new Intent(RMSADashboard.this, RMSAMandalListActivity.class);
                    startActivity(i);
                } else {
                    final Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog dialog = alert.showAlertDialog(RMSADashboard.this, typeface,
                            "No internet connection...Please turn on the internet");

                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);

                    // Opens the Wi-Fi settings screen and then ends the whole process with
                    // System.exit(0), so the user returns to a fresh start.
                    yes.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                            System.exit(0);
                        }
                    });
                    no.setOnClickListener(new View.OnClickListener() {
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
                final Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                CustomAlert alert = new CustomAlert();
                final Dialog dialog = alert.showAlertDialog(RMSADashboard.this, typeface, "Do you want to logout?");

                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);

                // flag is set before callLogout so that a 200 reply goes to LoginActivity rather
                // than to finishAffinity.
                yes.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                        flag = "Logout";


                        // Both preference files are cleared on the device before the server
                        // answers, so they stay cleared even if the logout request later fails.
                        SharedPreferences preferences = getSharedPreferences("security", Activity.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.clear();
                        editor.apply();

                        SharedPreferences preference = getSharedPreferences("Screen_Lock", Activity.MODE_PRIVATE);
                        SharedPreferences.Editor editor1 = preference.edit();
                        editor1.clear();
                        editor1.apply();

                        callLogout();
                    }
                });
                no.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Posts the user name, version and session ID with Module "LOGOUT" to the "ValidateFEDetails"
     * endpoint. Success is handed to parseJson, a network error shows server_error, and a failure
     * while building the JSON shows server_exception.
     */
    private void callLogout() {
        String url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");

        Asyncdialog.setMessage("Please wait..");
        JSONObject params = AppUtils.showProgressAndCreateJson(Asyncdialog);
        try {
            params.put("User_Name", Common.getUserName());
            params.put("Version", Common.getVersion());
            params.put("SessionID", Common.getSessionID());
            params.put("Module", "LOGOUT");
            final String requestBody = params.toString();



            // The anonymous subclass overrides the content type, body and headers so the JSON
            // string goes out as a raw UTF-8 body instead of form fields.
            Request<String> stringRequest = new StringRequest(Request.Method.POST,
                    url,

                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Asyncdialog.dismiss();
                            parseJson(response);

                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Asyncdialog.dismiss();
                            final Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                            CustomAlert alert = new CustomAlert();
                            dialog = alert.showAlertDialog(RMSADashboard.this, typeface, getResources().getString(R.string.server_error));
                            ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                            ImageView no = (ImageView) dialog.findViewById(R.id.no);

                            no.setVisibility(View.GONE);

                            yes.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }) {
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        return requestBody == null ? null :requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.e(requestBody, "utf-8");
                        return null;
                    }
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Headers are built by AppUtils from the given key names, on top of the JSON
                    // content type.
                    HashMap<String, String> params = AppUtils.createHeaders("Content-Type","application/json; charset=utf-8");
                    AppUtils.addSessionHeaders(params, "SessionID", "User_Name", "JWTToken");
                    return params;
                }


            };

            // Uses a 20000 ms timeout with Volley's default retry count and backoff multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestSingleton.getInstance(this).addToRequestQueue(stringRequest);
        } catch (JSONException e) {
            e.printStackTrace();
            Asyncdialog.dismiss();
            final Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            CustomAlert alert = new CustomAlert();
            dialog = alert.showAlertDialog(RMSADashboard.this, typeface, getResources().getString(R.string.server_exception));
            ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
            ImageView no = (ImageView) dialog.findViewById(R.id.no);

            no.setVisibility(View.GONE);

            yes.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Shows a yes/no alert; yes opens LoginActivity with CLEAR_TOP, which removes the activities
     * above an existing LoginActivity in the task, while no only closes the alert.
     */
    @Override
    public void onBackPressed() {
        final Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        CustomAlert alert = new CustomAlert();
        final Dialog dialog = alert.showAlertDialog(RMSADashboard.this, typeface, "Do you want to Logout?");

        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
        ImageView no = (ImageView) dialog.findViewById(R.id.no);

        yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(RMSADashboard.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The "Status" field carries the message text and "Response_Code" the code. For example, a
     * reply with Response_Code "200" after the logout tap opens LoginActivity, while one with
     * "203", "205" or "207" shows its Status text with only the "no" button, which also leads to
     * LoginActivity. Any other code shows the text in AlertUser. A reply that cannot be parsed
     * shows server_exception.
     */
    private void parseJson(String response) {
        String message = "", status = "";
        try {
            JSONObject resultObj = new JSONObject(response);

            message = resultObj.optString("Status");
            status = resultObj.optString("Response_Code");
            resultObj.optString("Role");

            // With a 200 reply and no logout flag, finishAffinity closes this activity and the
            // ones below it in the same task.
            if (status.equalsIgnoreCase("200")) {
                if (flag.equalsIgnoreCase("Logout")) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    finishAffinity();
                }
            } else if (status.equalsIgnoreCase("203") || status.equalsIgnoreCase("205")) {
                final Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                CustomAlert alert = new CustomAlert();
                final Dialog dialog = alert.showAlertDialog(RMSADashboard.this, typeface, message);

                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);

                yes.setVisibility(View.GONE);

                no.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(RMSADashboard.this, LoginActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
            } else if (status.equalsIgnoreCase("207"))
            {
                final Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                CustomAlert alert = new CustomAlert();
                final Dialog dialog = alert.showAlertDialog(RMSADashboard.this, typeface, message);

                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);

                yes.setVisibility(View.GONE);

                no.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(RMSADashboard.this, LoginActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
            }
            else {
                AlertUser(message);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            message = e.getMessage();
            AlertUser(getResources().getString(R.string.server_exception));
        }
    }

    /**
     * Shows a non-cancelable AppCompat alert with a single Ok button that only dismisses it.
     */
    private void AlertUser(String response) {
        AlertDialog.Builder alert = new AlertDialog.Builder(RMSADashboard.this);
        alert.create();
        alert.setMessage(response);
        alert.setCancelable(false);
        alert.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        dialog.dismiss();
                    }
                });
        alert.show();
    }
    /**
     * Returns true only when there is an active network that is connected or connecting. The
     * ConnectivityManager is fetched again on each call and kept in the field.
     */
    private boolean isConnectingToInternet() {

        connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        if (activeNetwork != null && (activeNetwork.isConnectedOrConnecting()))
            return true;
        else
            return false;
    }


}
