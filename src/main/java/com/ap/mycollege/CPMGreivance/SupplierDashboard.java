/*
 * Home screen for a supplier. It shows the user name and role from Common and opens either agency
 * details capture or the CPM grievance district list, each only while a network connection is
 * present. The logout button asks for confirmation, clears the "security" and "Screen_Lock"
 * preferences, sets flag and calls callLogout. callLogout posts a LOGOUT request to
 * ValidateFEDetails, and parseJson uses the reply code plus flag to choose between going to the
 * login screen, closing the app's activities, or showing an alert. The back key also asks about
 * logout, but it goes straight to login without any server call.
 */
package com.ap.mycollege.CPMGreivance;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ap.mycollege.Agency.AgencyDetailsCaptureActivity;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RequestSingleton;
import com.ap.mycollege.stms.LoginActivity;

import com.android.volley.DefaultRetryPolicy;
import util.AppUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// This is used for Supplier
public class SupplierDashboard extends AppCompatActivity {
    /**
     * Fetched again on every isConnectingToInternet call rather than once in onCreate.
     */
    private ConnectivityManager connectivity;
    private LinearLayout agencyDetailsCapture;
    private LinearLayout cpmGrievance;
    private Toolbar toolbar;
    private TextView userId,role;
    private ImageView logout;
    /**
     * Created in onCreate. callLogout and its callbacks use it without a null check, so it must
     * exist before logout can run.
     */
    private ProgressDialog Asyncdialog = null;
    /**
     * Holds the alert shown from callLogout's error paths. Their listeners dismiss whatever this
     * field points to at click time, so a newer alert stored here is the one that gets closed.
     */
    private Dialog dialog;
    /**
     * Starts as "" and is set to "Logout" only by the logout button's yes handler, just before
     * callLogout. parseJson uses it to choose where a 200 reply leads.
     */
    private String flag = "";

    /**
     * A device counts as online when there is an active network that is connected or still
     * connecting. getActiveNetworkInfo returns null when there is none, which gives false.
     */
    private boolean isConnectingToInternet(){
        connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Shows a plain AppCompat alert with the given text and one Ok button. It is used by parseJson
     * for codes it does not handle itself.
     */
    private void AlertUser(String sMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                this);
        builder.create();
        // Set the message shown in the alert
        builder.setMessage(sMessage);
        // With cancelable off, back and outside touches do nothing, so only Ok closes the alert.
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Posts a LOGOUT request for the current user and session. The reply goes to parseJson, and
     * failures show an alert stored in the dialog field.
     */
    private void callLogout(){
        String url = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
        // Sets the progress text before the dialog is handed to the AppUtils helper.
        Asyncdialog.setMessage("Please wait..");

        final JSONObject obj = AppUtils.showProgressAndCreateJson(Asyncdialog);
        try {
            obj.put("User_Name", Common.getUserName());
            obj.put("Version", Common.getVersion());
            // The session id goes in the body as well as in the SessionID header added in
            // getHeaders.
            obj.put("SessionID", Common.getSessionID());
            obj.put("Module", "LOGOUT");
            final String mRequestBody = obj.toString();
            Request<String> jsonObjectRequest = new StringRequest(Request.Method.POST,
                    url, new Response.Listener<String>(){
                @Override
                public void onResponse(String response) {
                    Asyncdialog.dismiss();
                    // After the progress dialog is closed, parseJson decides the navigation from
                    // the reply code.
                    parseJson(response);
                }
            }, new Response.ErrorListener(){
                @Override
                public void onErrorResponse(VolleyError error) {
                    Asyncdialog.dismiss();
                    Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    // Stored in the field, not a local variable, so the listener below reads it
                    // from the field when yes is pressed.
                    dialog = new CustomAlert().showAlertDialog(SupplierDashboard.this, face, getResources().getString(R.string.server_error));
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
                        return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        // On the unreachable UTF-8 failure, the problem is logged and no body is
                        // sent.
                        VolleyLog.e("Unsupported encoding %s", "utf-8");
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
                    AppUtils.addSessionHeaders(params, "SessionID", "User_Name", "JWTToken");
                    return params;
                }
            };

            // Same timing as the school list request: 20000 ms for the first try, then 40000 ms
            // for Volley's single default retry.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestSingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
            // A failing put means nothing was queued, so the progress dialog is closed here
            // directly.
            Asyncdialog.dismiss();
            Typeface face  = Typeface.createFromAsset(getAssets(),"fonts/times.ttf");
            dialog = new CustomAlert().showAlertDialog(SupplierDashboard.this,face,getResources().getString(R.string.server_exception));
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

    private void parseJson(String response){
        try {
            // Unlike the school list parser, there is no empty-object check. For {}, Response_Code
            // reads as "", matches none of 200, 203, 205 or 207, and ends in AlertUser with an
            // empty message.
            JSONObject jsonObject = new JSONObject(response);
            String responseMessage = jsonObject.optString("Status");
            String responseCode = jsonObject.optString("Response_Code");
            String role = jsonObject.optString("Role");
            if (responseCode.equalsIgnoreCase("200")) {
               // Since flag is set to "Logout" just before callLogout, a 200 from the logout
               // request leads to the login screen.
               if(flag.equalsIgnoreCase("Logout")){
                    Intent intent = new Intent(SupplierDashboard.this, LoginActivity.class);
                    // CLEAR_TOP removes the activities above an existing LoginActivity in this
                    // task. This activity is not finished explicitly here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else{
                    // finishAffinity closes this activity and the ones below it in the task that
                    // share its affinity.
                    finishAffinity();
                }

            } else if (responseCode.equalsIgnoreCase("203") || responseCode.equalsIgnoreCase("205")) {
                Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialogs = new CustomAlert().showAlertDialog(SupplierDashboard.this, face, responseMessage);
                ImageView yes = (ImageView) dialogs.findViewById(R.id.yes);
                ImageView no = (ImageView) dialogs.findViewById(R.id.no);
                yes.setVisibility(View.GONE);
                no.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(SupplierDashboard.this, LoginActivity.class);
                        startActivity(intent);
                        dialogs.dismiss();
                    }
                });
            } else  if (responseCode.equalsIgnoreCase("207")) {
                Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialogs = new CustomAlert().showAlertDialog(SupplierDashboard.this, face, responseMessage);
                ImageView yes = (ImageView) dialogs.findViewById(R.id.yes);
                ImageView no = (ImageView) dialogs.findViewById(R.id.no);
                yes.setVisibility(View.GONE);
                no.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(SupplierDashboard.this, LoginActivity.class);
                        startActivity(intent);
                        dialogs.dismiss();
                    }
                });
            }
            else {
                // Any other code shows the server's Status text through AlertUser, and the user
                // stays on the dashboard.
                AlertUser(responseMessage);
            }
        } catch (JSONException e) {
            // A malformed reply only prints the stack trace. The progress dialog is already gone
            // and no message is shown.
            e.printStackTrace();
            e.getMessage();
        }
    }

    @Override
    public void onBackPressed() {
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
       final Dialog dialog = new CustomAlert().showAlertDialog(SupplierDashboard.this, face, "Do you want to Logout?");
        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
        ImageView no = (ImageView) dialog.findViewById(R.id.no);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the logout button, this path sends no LOGOUT request, clears no
                // preferences and leaves the confirm dialog open.
                Intent intent = new Intent(SupplierDashboard.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              dialog.dismiss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_dashboard);
        agencyDetailsCapture = findViewById(R.id.agencyDetailsCapture);
        cpmGrievance = findViewById(R.id.cpmGrievance);
        toolbar = findViewById(R.id.toolbar);
        userId = findViewById(R.id.userIdTv);
        role =findViewById(R.id.roleTv);
        logout = findViewById(R.id.btn_logout);
        // The progress dialog is built once and reused by every callLogout call. It cannot be
        // cancelled by back or outside touches.
        Asyncdialog = new ProgressDialog(this);
        Asyncdialog.setMessage("Please Wait...");
        Asyncdialog.setCancelable(false);
        Asyncdialog.setCanceledOnTouchOutside(false);
        toolbar.setTitle(R.string.app_title);
        // The header shows the user name and role held in Common when the screen is created.
        userId.setText(Common.getUserName());
        role.setText(Common.getRole());
        // OnClick Listeners
        agencyDetailsCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked at tap time, so losing the network after the screen
                // opened is still caught.
                if (isConnectingToInternet()) {
                    Intent intent = new Intent(SupplierDashboard.this, AgencyDetailsCaptureActivity.class);
                    startActivity(intent);
                } else {
                    Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(SupplierDashboard.this, face, "No internet connection...Please turn on the internet");
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens Wi-Fi settings, then System.exit(0) ends the app's process at
                            // once, so the user does not come back to this screen.
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                            System.exit(0);
                        }
                    });
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

        cpmGrievance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isConnectingToInternet()) {
                    // The grievance flow starts from the district list, not from the school list.
                    Intent intent = new Intent(SupplierDashboard.this, SLOGrievanceDistrictList.class);
                    startActivity(intent);
                } else {
                    Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(SupplierDashboard.this, face, "No internet connection...Please turn on the internet");
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                            // As with the agency button, the process ends right after the Wi-Fi
                            // settings screen is requested.
                            System.exit(0);
                        }
                    });
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog  = new CustomAlert().showAlertDialog(SupplierDashboard.this, face, "Do you want to logout?");

                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    dialog.dismiss();
                    // flag must be set before callLogout, because parseJson reads it when the
                    // reply arrives to send a 200 to the login screen.
                    flag = "Logout";
                    SharedPreferences securityPreferences = getSharedPreferences("security", Context.MODE_PRIVATE);
                    SharedPreferences.Editor securityEditor = securityPreferences.edit();
                    // Both preference files are cleared before the request is sent, so they are
                    // emptied even if the server call then fails. apply writes to disk in the
                    // background.
                    securityEditor.clear();
                    securityEditor.apply();

                    SharedPreferences screenLockPreferences = getSharedPreferences("Screen_Lock", Context.MODE_PRIVATE);
                    SharedPreferences.Editor screenLockEditor = screenLockPreferences.edit();
                    screenLockEditor.clear();
                    screenLockEditor.apply();
                    // The confirm dialog is already dismissed, so the progress dialog that
                    // callLogout shows is the only one visible.
                    callLogout();
                    }
                });
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                      dialog.dismiss();
                    }
                });
            }
        });
    }
}
