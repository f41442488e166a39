/*
 * Shows a dashboard with two entries and a logout button. Each entry checks for an active network
 * when tapped, then either opens its screen or shows a dialog that offers the Wi-Fi settings.
 * Logout asks for confirmation, clears the security and Screen_Lock preferences, sets flag and
 * posts a LOGOUT request through the shared request queue. parseJson then acts on Response_Code
 * from the reply, and on 200 sends the user to the login screen. The back key asks the same logout
 * question but goes straight to the login screen.
 */
package com.ap.mycollege.CRP;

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

import androidx.appcompat.app.AlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;
import com.ap.mycollege.nedu.NeduStartActivity;
import com.ap.mycollege.stms.LoginActivity;

import util.AppUtils;
import com.android.volley.DefaultRetryPolicy;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyLog;

import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CRPDashboard extends AppCompatActivity {


    private LinearLayout inProgressRwsWorks, paintingProgress;
    private ImageView logout;
    /**
     * Set to Logout by the logout confirmation just before callLogout runs; parseJson reads it to
     * choose between opening the login screen and closing the whole task.
     */
    private String flag="";
    /**
     * Built in onCreate, so callLogout cannot run before onCreate; each outcome of the logout
     * request dismisses it.
     */
    private ProgressDialog Asyncdialog = null;
    private Dialog dialog;
    private ConnectivityManager connectivity;
    public View line1;

    /**
     * Shows a non-cancelable message with a single Ok button that only dismisses it; parseJson
     * uses it for response codes it has no branch for and for replies it cannot parse.
     */
    private void AlertUser(String message) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.create();
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Posts the LOGOUT module with user name, version and session id to the ValidateFEDetails
     * endpoint. A reply goes to parseJson, a Volley error shows server_error, and a JSONException
     * while building the body shows server_exception; both failures use a dialog with one button
     * that leaves the user on the dashboard.
     */
    private void callLogout() {
        String url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
        // The message is set before the dialog goes to the helper, replacing the Please Wait...
        // text given in onCreate.
        Asyncdialog.setMessage("Please wait..");
        JSONObject jsonObject = AppUtils.showProgressAndCreateJson(Asyncdialog);
        try {
            jsonObject.put("User_Name", Common.getUserName());
            jsonObject.put("Version", Common.getVersion());
            jsonObject.put("SessionID", Common.getSessionID());
            jsonObject.put("Module", "LOGOUT");

            final String mRequestBody = jsonObject.toString();


            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Both the success and the error callbacks close the progress dialog first, so
                    // it does not stay up once the request has finished.
                    Asyncdialog.dismiss();
                    parseJson(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Asyncdialog.dismiss();
                    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    dialog = alert.showAlertDialog(CRPDashboard.this, font, getResources().getString(R.string.server_error));
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    // Only the yes image stays visible; tapping it closes the dialog and keeps the
                    // user on the dashboard.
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
                public byte[] getBody() {
                    try {
                        // The body is the JSON built above encoded as UTF-8, which matches the
                        // content type declared in getBodyContentType.
                        return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.e(mRequestBody, "utf-8");
                        return null;
                    }
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers;
                    // Headers carry the JSON content type plus whatever AppUtils.addSessionHeaders
                    // puts in under the SessionID, User_Name and JWTToken keys.
                    headers =AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");
                    AppUtils.addSessionHeaders(headers,"SessionID",
                            "User_Name","JWTToken");
                    return headers;
                }
            };
            // Each attempt waits up to 20000 ms (20 seconds) before Volley's default retry count
            // and backoff multiplier apply.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestSingleton.getInstance(this).addToRequestQueue(stringRequest); // calling method to hit the service
        } catch (JSONException e) {
            e.printStackTrace();
            Asyncdialog.dismiss();
            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            CustomAlert alert = new CustomAlert();
            dialog = alert.showAlertDialog(CRPDashboard.this, font, getResources().getString(R.string.server_exception));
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
    /**
     * Reads the fields with optString, so a missing key gives an empty string and lands in the
     * final else branch instead of throwing. Codes 203, 205 and 207 show Status in a dialog whose
     * only visible button opens the login screen; any other non-200 code shows Status through
     * AlertUser.
     */
    private void parseJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            String resultMsg = jsonObject.optString("Status");
            String responseCode = jsonObject.optString("Response_Code");
            String role = jsonObject.optString("Role");
            // For a reply such as {"Response_Code":"200"} coming from the logout button, flag is
            // Logout and the login screen opens with FLAG_ACTIVITY_CLEAR_TOP; any other flag value
            // takes the finishAffinity branch and closes every activity in this task.
            if (responseCode.equalsIgnoreCase("200")) {
                if (flag.equalsIgnoreCase("Logout")) {
                    Intent intent = new Intent(CRPDashboard.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                else {
                    this.finishAffinity();
                }

            }
            else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {
                Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                CustomAlert alert = new CustomAlert();
                final Dialog dialog = alert.showAlertDialog(CRPDashboard.this, font, resultMsg);
                final ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                final ImageView no = (ImageView) dialog.findViewById(R.id.no);
                // With yes hidden, no is the only visible button; tapping it opens the login
                // screen and then dismisses the dialog.
                yes.setVisibility(View.GONE);
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CRPDashboard.this, LoginActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
            }
            else if (responseCode.equalsIgnoreCase("207")) {
                Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                CustomAlert alert = new CustomAlert();
                final Dialog dialog = alert.showAlertDialog(CRPDashboard.this, font, resultMsg);
                final ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                final ImageView no = (ImageView) dialog.findViewById(R.id.no);
                yes.setVisibility(View.GONE);
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CRPDashboard.this, LoginActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
            }
            else {
                AlertUser(resultMsg);
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON ends here. The progress dialog is already dismissed
            // and server_exception is shown to the user.
            e.printStackTrace();
            e.getMessage();
            AlertUser(getResources().getString(R.string.server_exception));
        }
    }


    /**
     * Returns true when the active network is connected or connecting, and false when there is no
     * active network; each call stores the manager in the connectivity field again.
     */
    public boolean isConnectingToInternet() {
        connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
            return info.isConnectedOrConnecting();
        }
        return false;
    }
    /**
     * Replaces the default back navigation with a logout question. Yes opens the login screen with
     * FLAG_ACTIVITY_CLEAR_TOP but, unlike the logout button, neither clears the stored preferences
     * nor calls the logout service; No only dismisses.
     */
    @Override
    public void onBackPressed() {
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        CustomAlert alert = new CustomAlert();
        final Dialog dialog = alert.showAlertDialog(this, font, "Do you want to Logout?");
        final ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
        final ImageView no = (ImageView) dialog.findViewById(R.id.no);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CRPDashboard.this, LoginActivity.class);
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
     * The views and the progress dialog are bound before any listener is attached, because the
     * listeners and callLogout read those fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crpdashboard);

        line1 = findViewById(R.id.line1);

        inProgressRwsWorks= (LinearLayout)findViewById(R.id.inprogressRwsWork);
        paintingProgress = (LinearLayout)findViewById(R.id.paintingProgress);

        // Cannot be cancelled by the back key or an outside touch, so the user waits until the
        // logout request finishes.
        Asyncdialog = new ProgressDialog(CRPDashboard.this);
        Asyncdialog.setMessage("Please Wait...");
        Asyncdialog.setCancelable(false);
        Asyncdialog.setCanceledOnTouchOutside(false);
        logout =(ImageView)findViewById(R.id.btn_logout);

        inProgressRwsWorks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connection is checked when the tile is tapped, not when the screen is
                // created.
                if (isConnectingToInternet()) {
                    Intent intent = new Intent(CRPDashboard.this, NeduStartActivity.class);
                    startActivity(intent);

                } else {
                    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog dialog = alert.showAlertDialog(CRPDashboard.this, font, "No internet connection...Please turn on the internet");
                    final ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    final ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    // Yes opens the Wi-Fi settings screen and then ends the process with
                    // System.exit(0); No closes the dialog and keeps the dashboard.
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

        paintingProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same check and offline dialog as the first entry, but opens
                // PaintingSchoolListActivity.
                if (isConnectingToInternet()) {
                    Intent intent = new Intent(CRPDashboard.this, PaintingSchoolListActivity.class);
                    startActivity(intent);

                } else {
                    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    CustomAlert alert = new CustomAlert();
                    final Dialog dialog = alert.showAlertDialog(CRPDashboard.this, font, "No internet connection...Please turn on the internet");
                    final ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    final ImageView no = (ImageView) dialog.findViewById(R.id.no);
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
                Typeface font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                CustomAlert alert = new CustomAlert();
                final Dialog dialog = alert.showAlertDialog(CRPDashboard.this, font, "Do you want to logout?");
                final ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                final ImageView no = (ImageView) dialog.findViewById(R.id.no);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is closed, flag is marked Logout and both preference files
                        // are wiped before the request is sent. flag has to be set before
                        // callLogout, or a 200 reply would close the task instead of opening the
                        // login screen.
                        dialog.dismiss();
                        flag = "Logout";
                        SharedPreferences myPrefs = getSharedPreferences("security", CRPDashboard.this.MODE_PRIVATE);
                        SharedPreferences.Editor editor = myPrefs.edit();
                        editor.clear();
                        // apply writes in the background, and the preferences are cleared whatever
                        // the server later answers.
                        editor.apply();
                        SharedPreferences myPrefs1 = getSharedPreferences("Screen_Lock", CRPDashboard.this.MODE_PRIVATE);
                        SharedPreferences.Editor editor1 = myPrefs1.edit();
                        editor1.clear();
                        editor1.apply();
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
