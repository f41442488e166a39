/*
 * Shows a dashboard with regular, reject and resubmission flow entries plus a logout button, and
 * routes each tap to a list screen chosen by the role held in Common. Role "FE" opens
 * FECpmSchoolListActivity with a "flow" extra naming the tapped entry, while "HM" opens category
 * screens, and the resubmission entry is made visible only for "FE". Each flow tap first checks
 * connectivity through isConnectingToInternet and, when offline, offers to open Wi-Fi settings.
 * Logout clears two preference files, sets flag, then callLogout posts a JSON request whose reply
 * parseJson turns into navigation or an alert based on Response_Code.
 */
package com.ap.mycollege.CPM;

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
import androidx.appcompat.app.AppCompatActivity;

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
import com.ap.mycollege.ixtevo.IxtevoListActivity;
import com.ap.mycollege.stms.LoginActivity;

import util.AppUtils;
import com.android.volley.DefaultRetryPolicy;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CPMDashboard extends AppCompatActivity {

    /**
     * Divider views; line2 is shown or hidden together with the resubmission entry so the layout
     * never keeps a separator for a hidden row.
     */
    public View line1,line2;
    private LinearLayout regularFlow, rejectFlow,resubmissionFlow;
    private ImageView logout;
    private ConnectivityManager connectivity;
    /**
     * Set to "Logout" only inside the logout confirmation, just before callLogout runs; parseJson
     * reads it on a 200 reply to choose between opening LoginActivity and finishAffinity, so it
     * must be set before the request is sent.
     */
    private String flag = "";
    /**
     * Shared progress dialog for the logout request; callLogout hands it to
     * AppUtils.showProgressAndCreateJson, and the success, error and JSON-failure paths each
     * dismiss it.
     */
    private ProgressDialog Asyncdialog = null;
    /**
     * Kept as a field so the anonymous click listeners in callLogout's error paths can dismiss the
     * same dialog they were attached to.
     */
    private Dialog dialog;

    @Override
    public void onBackPressed()
    {
        // Does not call super, so this activity is not simply finished; CLEAR_TOP removes every
        // activity above IxtevoListActivity if it is already in the back stack, this one included.
        Intent i = new Intent(CPMDashboard.this, IxtevoListActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpmdashboard);

        // Made non-cancelable, by back key and by outside touch, so the user cannot leave the
        // screen idle while the logout request is still pending.
        Asyncdialog = new ProgressDialog(this);
        Asyncdialog.setMessage("Please Wait...");
        Asyncdialog.setCancelable(false);
        Asyncdialog.setCanceledOnTouchOutside(false);

        logout = findViewById(R.id.btn_logout);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        regularFlow = findViewById(R.id.regularFlow);
        rejectFlow = findViewById(R.id.rejectFlow);
        resubmissionFlow = findViewById(R.id.resubmissionFlow);

        // Only "FE" and "HM" (case-insensitive) change visibility; a null or any other role leaves
        // whatever visibility the layout declares for line2 and the resubmission entry.
        if (Common.getRole() != null && Common.getRole().equalsIgnoreCase("FE")) {
            line2.setVisibility(View.VISIBLE);
            resubmissionFlow.setVisibility(View.VISIBLE);
        } else if (Common.getRole() != null &&Common.getRole().equalsIgnoreCase("HM")) {
            line2.setVisibility(View.GONE);
            resubmissionFlow.setVisibility(View.GONE);
        }

        regularFlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Connectivity is checked on every tap rather than once in onCreate, so a network
                // lost after the screen opened is still caught here.
                if (isConnectingToInternet()) {
                    if (Common.getRole().equalsIgnoreCase("FE")) {
                        Intent intent = new Intent(CPMDashboard.this, FECpmSchoolListActivity.class);
                        intent.putExtra("flow", "regularFlow");
                        startActivity(intent);
                    } else if (Common.getRole().equalsIgnoreCase("HM")) {
                        Intent intent = new Intent(CPMDashboard.this, CategoryListActivity.class);
                        startActivity(intent);
                    }
                } else {

                    // The offline alert is a CustomAlert dialog whose layout supplies yes and no
                    // image buttons; yes leads to Wi-Fi settings, no only dismisses it.
                    Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    String message = "No internet connection...Please turn on the internet";
                    final Dialog alert = new CustomAlert().showAlertDialog(CPMDashboard.this, face, message);
                    ImageView yes = (ImageView) alert.findViewById(R.id.yes);
                    ImageView no = (ImageView) alert.findViewById(R.id.no);

                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Launch Wifi
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            // The process is ended right after the settings request is dispatched,
                            // so the app is not left running behind the settings screen and is
                            // started afresh when reopened.
                            startActivity(intent);

                            //Close the app completely
                            System.exit(0);
                        }
                    });

                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alert.dismiss();
                        }
                    });
                }
            }
        });

        // Same connectivity check and offline dialog as the regular flow; only the "flow" extra
        // for "FE" and the target screen for "HM" (RejectCategoryList) differ.
        rejectFlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isConnectingToInternet()) {
                    if(Common.getRole().equalsIgnoreCase("FE"))
                    {
                        Intent intent = new Intent(CPMDashboard.this, FECpmSchoolListActivity.class);
                        intent.putExtra("flow", "rejectFlow");
                        startActivity(intent);
                    }else if(Common.getRole().equalsIgnoreCase("HM"))
                    {
                        Intent intent = new Intent(CPMDashboard.this, RejectCategoryList.class);
                        startActivity(intent);
                    }

                } else {

                    Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    String message = "No internet connection...Please turn on the internet";
                    final Dialog alert = new CustomAlert().showAlertDialog(CPMDashboard.this, face, message);
                    ImageView yes = (ImageView) alert.findViewById(R.id.yes);
                    ImageView no = (ImageView) alert.findViewById(R.id.no);

                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Launch Wifi
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);

                            //Close Application completly
                            System.exit(0);
                        }
                    });

                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alert.dismiss();
                        }
                    });
                }
            }
        });

        resubmissionFlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isConnectingToInternet()) {
                    // Only "FE" is handled here; for any other role a tap while online does
                    // nothing, which matches the entry being hidden for "HM".
                    if (Common.getRole() != null && Common.getRole().equalsIgnoreCase("FE")) {
                        Intent intent = new Intent(CPMDashboard.this, FECpmSchoolListActivity.class);
                        intent.putExtra("flow", "resubmissionFlow");
                        startActivity(intent);
                    }
                } else {

                    Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    String message = "No internet connection...Please turn on the internet";
                    final Dialog alert = new CustomAlert().showAlertDialog(CPMDashboard.this, face, message);
                    ImageView yes = (ImageView) alert.findViewById(R.id.yes);
                    ImageView no = (ImageView) alert.findViewById(R.id.no);

                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Launch Wifi
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);

                            //Close Application completly
                            System.exit(0);
                        }
                    });

                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alert.dismiss();
                        }
                    });
                }
            }
        });

        // Logout asks for confirmation first; only the yes button clears stored state and contacts
        // the server.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                String message = "Do you want to logout?";
                final Dialog alert = new CustomAlert().showAlertDialog(CPMDashboard.this, face, message);
                ImageView yes = (ImageView) alert.findViewById(R.id.yes);
                ImageView no = (ImageView) alert.findViewById(R.id.no);

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                        // Must be assigned before callLogout so parseJson sends a successful reply
                        // to LoginActivity instead of closing the task.
                        flag = "Logout";

                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background, so the cleared values are already visible to later reads
                        // in this process.
                        SharedPreferences preferences = getSharedPreferences("security", Context.MODE_PRIVATE);
                        SharedPreferences.Editor Ed = preferences.edit();
                        Ed.clear();
                        Ed.apply();

                        SharedPreferences preferencesScreenLock = getSharedPreferences("Screen_Lock", Context.MODE_PRIVATE);
                        SharedPreferences.Editor EdScreenLock = preferencesScreenLock.edit();
                        EdScreenLock.clear();
                        EdScreenLock.apply();
                        callLogout();
                    }
                });

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Returns true when an active network exists and is connected or still connecting; for example
     * a Wi-Fi link that is still negotiating counts as online, while airplane mode gives a null
     * network and false.
     */
    public boolean isConnectingToInternet() {
        connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
    /**
     * optString yields an empty string for a missing key, so a reply without Response_Code falls
     * through to the final else and shows whatever Status holds. Example: {"Response_Code":"200"}
     * with flag "Logout" opens LoginActivity with CLEAR_TOP; {"Response_Code":"207","Status":"x"}
     * shows "x" with a single button that opens LoginActivity.
     */
    private void parseJson(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            String res_message = jsonObject.optString("Status");
            String res_code = jsonObject.optString("Response_Code");
            String validate = jsonObject.optString("Role");

            if (res_code.equalsIgnoreCase("200")) {
                if(flag.equalsIgnoreCase("Logout")) {
                    Intent intent = new Intent(CPMDashboard.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else{
                    finishAffinity();
                }
            } else if (res_code.equalsIgnoreCase("203") || res_code.equalsIgnoreCase("205")) {

                Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog alert = new CustomAlert().showAlertDialog(CPMDashboard.this, face, res_message);
                ImageView yes = (ImageView) alert.findViewById(R.id.yes);
                ImageView no = (ImageView) alert.findViewById(R.id.no);
                yes.setVisibility(View.GONE);

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CPMDashboard.this, LoginActivity.class);
                        startActivity(intent);
                        alert.dismiss();
                    }
                });
            } else if (res_code.equalsIgnoreCase("203") || res_code.equalsIgnoreCase("205")) {
                Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog alert = new CustomAlert().showAlertDialog(CPMDashboard.this, face, res_message);
                ImageView yes = (ImageView) alert.findViewById(R.id.yes);
                ImageView no = (ImageView) alert.findViewById(R.id.no);
                yes.setVisibility(View.GONE);

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CPMDashboard.this, LoginActivity.class);
                        startActivity(intent);
                        alert.dismiss();
                    }
                });
            } else if (res_code.equalsIgnoreCase("207")) {
                Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog alert = new CustomAlert().showAlertDialog(CPMDashboard.this, face, res_message);
                ImageView yes = (ImageView) alert.findViewById(R.id.yes);
                ImageView no = (ImageView) alert.findViewById(R.id.no);
                yes.setVisibility(View.GONE);

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CPMDashboard.this, LoginActivity.class);
                        startActivity(intent);
                        alert.dismiss();
                    }
                });
            } else {

                // Any other code, including an empty one, is shown as the Status text in a plain
                // dialog without navigating away.
                AlertUser(res_message);
            }
        } catch (JSONException e) {
            // Malformed or non-JSON replies end here and show the generic server_exception string
            // instead of the raw parser message.
            e.printStackTrace();
            String exception = e.getMessage();
            AlertUser(getResources().getString(R.string.server_exception));

        }

    }

    /**
     * Non-cancelable plain dialog whose single Ok button only dismisses it, so the user stays on
     * the dashboard.
     */
    private void AlertUser(String message) {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        AlertDialog ad = adb.create();
        adb.setMessage(message);
        adb.setCancelable(false);
        adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        adb.show();
    }

    private void callLogout() {

        // Logout is sent to the "ValidateFEDetails" endpoint and told apart from other calls only
        // by the Module field set to "LOGOUT".
        String mainUrl = AppUtils.buildUrl(new StringBuilder(), "ValidateFEDetails");
        Asyncdialog.setMessage("Please wait..");
        JSONObject jsonObject = AppUtils.showProgressAndCreateJson(Asyncdialog);
        try {
            // User name, version and session id come from Common, not from the preference files
            // cleared just before this call.
            jsonObject.put("User_Name", Common.getUserName());
            jsonObject.put("Version", Common.getVersion());
            jsonObject.put("SessionID", Common.getSessionID());
            jsonObject.put("Module","LOGOUT");

            // Serialized once into a final string so the anonymous request's getBody can read it
            // when Volley sends the request.
            final String mRequestBody = jsonObject.toString();

            Request<String> stringRequest = new StringRequest(Request.Method.POST, mainUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    // The progress dialog is closed before parsing so any alert parseJson shows is
                    // not hidden behind it.
                    Asyncdialog.dismiss();
                    parseJson(response);
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Volley failures such as timeouts, no connection or non-2xx status codes land
                    // here; only the yes button is kept, and it just dismisses the server_error
                    // alert.
                    Asyncdialog.dismiss();
                    Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    dialog = new CustomAlert().showAlertDialog(CPMDashboard.this, face, getResources().getString(R.string.server_error));
                    final ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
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
                        // UTF-8 is a charset every Java platform must support, so the catch below
                        // returning null is not expected to run.
                        return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.e(mRequestBody, "utf-8");
                        return null;
                    }
                }

                @Override
                public String getBodyContentType() {
                    // Sent as the Content-Type of the body so the server parses the payload as
                    // JSON.
                    return "application/json; charset=utf-8";
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    // Starts from a Content-Type header and lets AppUtils add the "SessionID",
                    // "User_Name" and "JWTToken" headers.
                    Map<String, String> headers = AppUtils.createHeaders("Content-Type", "application/json; charset=utf-8");

                    AppUtils.addSessionHeaders(headers, "SessionID", "User_Name", "JWTToken");

                    return headers;
                }
            };

            // Each attempt waits up to 20 000 ms; Volley's default retry count and backoff
            // multiplier decide how many further attempts follow and how the timeout grows between
            // them.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The request runs asynchronously on the queue obtained from RequestSingleton, and
            // both listeners are called back on the main thread.
            RequestSingleton.getInstance(CPMDashboard.this).addToRequestQueue(stringRequest);
        } catch (JSONException e) {
            // If building the body throws, no request is queued; the progress dialog is dismissed
            // here so the screen is not left blocked, and server_exception is shown.
            e.printStackTrace();

            Asyncdialog.dismiss();
            Typeface face = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            dialog = new CustomAlert().showAlertDialog(CPMDashboard.this, face, getResources().getString(R.string.server_exception));
            final ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
            ImageView no = (ImageView) dialog.findViewById(R.id.no);
            // Only the yes button is kept, mirroring the network-error dialog, and it simply
            // dismisses the alert.
            no.setVisibility(View.GONE);

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
    }
}
