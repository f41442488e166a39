/*
 * Shows a dashboard of module tiles, hiding or revealing them by the role from Common.getRole(),
 * and opens each module's activity when its tile is tapped, mostly only while a network is
 * available. Logout goes through a confirmation dialog that sets the shared flag field, clears two
 * preference files and calls callLogout. callLogout posts a request through RestAdapter and
 * APICall, and processLogoutResponse turns the server's response code into navigation or an alert.
 * The progress dialog is built in onCreate and is shown and dismissed around the logout request.
 * Pressing back shows an exit prompt instead of closing the screen.
 */
package com.ap.mycollege.Inspection;

import android.annotation.SuppressLint;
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

import com.ap.mycollege.Beans.BaseRequest;
import com.ap.mycollege.Beans.BaseResponse;
import com.ap.mycollege.CPMGreivance.MEOSchoolsListActivity;
import com.ap.mycollege.QualityControl.QCSchoolListActivity;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.APICall;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.helper.RestAdapter;
import com.ap.mycollege.ixtevo.LackingFacilitySchoolsActivity;
import com.ap.mycollege.nedu.PhysicalStagesDistrictsActivity;
import com.ap.mycollege.stms.LoginActivity;

import androidx.appcompat.app.AppCompatActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InspectionDashboard extends AppCompatActivity {
    /**
     * Tiles toggled by role in onCreate; each one's click listener starts a different module
     * activity.
     */
    private LinearLayout qcInspection,inspectionDetails, cpmgreivance,physicalStages;
    private ImageView logout;
    /**
     * Divider views hidden or shown alongside the tiles so separators match the visible tiles.
     */
    public View line1,line2,line3,line4;
    private ConnectivityManager connectivity;
    /**
     * Empty until the logout confirmation sets it to "Logout"; processLogoutResponse reads it to
     * choose between opening LoginActivity and finishing the task.
     */
    private String flag="";
    private Dialog dialog;
    /**
     * Created and made non-cancelable in onCreate; callLogout shows it and every callback path
     * dismisses it.
     */
    private ProgressDialog Asyncdialog = null;
    private LinearLayout lackOfFacilities;

    /**
     * Shows a message that the user cannot dismiss by tapping outside or pressing back; only the
     * Ok button closes it. alertController is the same builder object as ab, so its settings apply
     * to the dialog that ab.show() displays.
     */
    private void AlertUser(String msg) {
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.create();

        AlertDialog.Builder alertController = ab;
        alertController.setMessage(msg);
        alertController.setCancelable(false);
        ab.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        ab.show();

    }
    /**
     * When online, shows the progress dialog and sends a LOGOUT request built from the session
     * values held in Common. When offline, only an alert is shown and no request is made, although
     * the logout handler has already cleared the preferences.
     */
    private void callLogout() {

        if (isConnectedToInternet()) {
            Asyncdialog.setMessage("Please wait..");
            Asyncdialog.show();

            try {
                BaseRequest baseRequest = new BaseRequest();
                baseRequest.setUserName(Common.getUserName());
                baseRequest.setVersion(Common.getVersion());
                baseRequest.setSessionID(Common.getSessionID());
                baseRequest.setModule("LOGOUT");

                // enqueue returns at once; the outcome arrives later in onResponse or onFailure on
                // the callback.
                RestAdapter.createServiceWithHeaders(APICall.class)
                        .logout(baseRequest).enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        // Network failure hides the progress dialog and tells the user the
                        // request did not go through.
                        Asyncdialog.dismiss();
                        AlertUser("Something went wrong. Please try again");


                    }

                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        // Dismissed before any branching so the spinner is gone on every response
                        // path.
                        Asyncdialog.dismiss();

                        // A non-2xx status and an empty body both get the same generic alert; only
                        // a present body reaches processLogoutResponse.
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                processLogoutResponse(response.body());
                            } else {
                                AlertUser("Something went wrong. Please try again");
                            }
                        } else {
                            AlertUser("Something went wrong. Please try again");
                        }
                    }
                });
            } catch (Exception e) {
                // Reached only if building or enqueueing the request throws; network errors go to
                // onFailure instead.
                e.printStackTrace();
                Asyncdialog.dismiss();

                final Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");

                CustomAlert alert = new CustomAlert();
                // Kept in the dialog field so the yes listener can dismiss it; the no button is
                // hidden, leaving a single confirm.
                dialog = alert.showAlertDialog(InspectionDashboard.this, custom_font, getResources().getString(R.string.server_exception));

                ImageView yes = dialog.findViewById(R.id.yes);
                ImageView no = dialog.findViewById(R.id.no);
                no.setVisibility(View.GONE);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();

                    }
                });
            }


        }else{
            AlertUser("Please connect to internet");

        }
    }

    /**
     * Dispatches on the response code, compared case-insensitively as a string: "200" completes
     * logout, "203", "205" and "207" show the server's status text with a button leading to
     * LoginActivity, and any other code shows the status through AlertUser. A null code throws
     * inside the try and is only printed, so nothing is shown.
     */
    private void processLogoutResponse(BaseResponse baseResponse) {
        try {
            String msg = baseResponse.getStatus();
            String code = baseResponse.getResponseCode();
            if (code.equalsIgnoreCase("200")) {
                // flag is set to "Logout" in the logout confirm handler just before it calls
                // callLogout.
                if (flag.equalsIgnoreCase("Logout")) {
                    Intent i = new Intent(InspectionDashboard.this, LoginActivity.class);
                    // With CLEAR_TOP, if LoginActivity is already in the task, the activities
                    // above it are removed instead of a new copy being stacked.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                } else {
                    finishAffinity();
                }

            }else if(code.equalsIgnoreCase("203") || code.equalsIgnoreCase("205")){
                final Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");

                CustomAlert alert = new CustomAlert();
                final Dialog dialog = alert.showAlertDialog(InspectionDashboard.this, custom_font,msg);

                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                // With yes hidden, the no button is the only way out; it opens LoginActivity
                // without clear-top flags, then dismisses.
                yes.setVisibility(View.GONE);
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(InspectionDashboard.this, LoginActivity.class);
                        startActivity(i);
                        dialog.dismiss();
                    }
                });
            }
            else if (code.equalsIgnoreCase("207")) {
                final Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");

                CustomAlert alert = new CustomAlert();
                final Dialog dialog = alert.showAlertDialog(InspectionDashboard.this, custom_font,msg);

                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                yes.setVisibility(View.GONE);
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(InspectionDashboard.this, LoginActivity.class);
                        startActivity(i);
                        dialog.dismiss();
                    }
                });
            }else {
                AlertUser(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        }


    }
    /**
     * True when an active network is connected or still connecting, so a network that is still
     * coming up counts as online. Returns false when there is no active network.
     */
    public boolean isConnectedToInternet() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
    /**
     * super is never called, so back never closes this screen directly. Yes opens LoginActivity
     * with CLEAR_TOP and leaves the dialog showing; no dismisses it.
     */
    @Override

    public void onBackPressed() {
        final Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
        CustomAlert alert = new CustomAlert();
        final Dialog dialog = alert.showAlertDialog(InspectionDashboard.this,custom_font, "Do you want to exit?");

        ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
        ImageView no = (ImageView) dialog.findViewById(R.id.no);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(InspectionDashboard.this, LoginActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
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
     * Same test as isConnectedToInternet, but it also stores the manager in the connectivity
     * field; the tile click listeners use this one.
     */
    public boolean isConnectingToInternet() {
        connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();


    }
    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_dashboard);
        // The progress dialog cannot be cancelled or tapped away, so it stays up until a logout
        // callback dismisses it.
        Asyncdialog = new ProgressDialog(this);
        Asyncdialog.setMessage("Please Wait...");
        Asyncdialog.setCancelable(false);
        Asyncdialog.setCanceledOnTouchOutside(false);
        logout=(ImageView)findViewById(R.id.btn_logout);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        line4 = findViewById(R.id.line4);
        qcInspection=(LinearLayout)findViewById(R.id.qualityControlInspection);
        inspectionDetails=(LinearLayout)findViewById(R.id.inspectionDetails);
        physicalStages=(LinearLayout)findViewById(R.id.physicalStages);
        cpmgreivance=(LinearLayout)findViewById(R.id.CPMgreivance);
        lackOfFacilities=(LinearLayout)findViewById(R.id.lackOfFacilities);
        // Visibility by role, matched case-insensitively. For example, "meo" shows the QC tile and
        // line1 and hides line4 and lack of facilities; inspectionDetails, cpmgreivance and
        // physicalStages keep their layout visibility. "DEO" leaves only physical stages and lack
        // of facilities. If getRole throws, every tile keeps its layout default.
        try {
            if (Common.getRole().equalsIgnoreCase("EE") || Common.getRole().equalsIgnoreCase("MEO")) {
                qcInspection.setVisibility(View.VISIBLE);
                line1.setVisibility(View.VISIBLE);
                line4.setVisibility(View.GONE);
                lackOfFacilities.setVisibility(View.GONE);
            }else if(Common.getRole().equalsIgnoreCase("DEO")){
                physicalStages.setVisibility(View.VISIBLE);
                qcInspection.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
                inspectionDetails.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                cpmgreivance.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                line4.setVisibility(View.VISIBLE);
                lackOfFacilities.setVisibility(View.VISIBLE);
            } else {
                qcInspection.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
                physicalStages.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                line4.setVisibility(View.GONE);
                lackOfFacilities.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When online the tile opens its activity. Offline, a dialog appears whose yes opens Wi-Fi
        // settings and then System.exit(0) ends the whole process, and whose no just dismisses.
        qcInspection.setOnClickListener(v -> {
            if (isConnectingToInternet()) {
                Intent i = new Intent(InspectionDashboard.this, QCSchoolListActivity.class);
                startActivity(i);
            } else {
                final Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                CustomAlert alert = new CustomAlert();
                final Dialog dialog = alert.showAlertDialog(InspectionDashboard.this, custom_font, "No internet connection...Please turn on the internet");
                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);

                // Button No
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                yes.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        Intent intent2 = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivity(intent2);
                        System.exit(0);
                    }
                });
                no.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                        return;
                    }
                });
            }
        });
        // Same online check and offline dialog as the QC tile, opening InspectionModule when a
        // network is available.
        inspectionDetails.setOnClickListener(v -> {
            if (isConnectingToInternet()) {
                Intent i = new Intent(InspectionDashboard.this, InspectionModule.class);
                startActivity(i);
            } else {
                final Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                CustomAlert alert = new CustomAlert();
                final Dialog dialog = alert.showAlertDialog(InspectionDashboard.this, custom_font, "No internet connection...Please turn on the internet");
                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);

                // Button No
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                yes.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        Intent intent2 = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivity(intent2);
                        System.exit(0);
                    }
                });
                no.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                        return;
                    }
                });
            }
        });
        // Same pattern, opening MEOSchoolsListActivity when a network is available.
        cpmgreivance.setOnClickListener(v -> {
            if (isConnectingToInternet()) {
                Intent i = new Intent(InspectionDashboard.this, MEOSchoolsListActivity.class);
                startActivity(i);
            } else {
                final Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                CustomAlert alert = new CustomAlert();
                final Dialog dialog = alert.showAlertDialog(InspectionDashboard.this, custom_font, "No internet connection...Please turn on the internet");
                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);

                // Button No
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                yes.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        Intent intent2 = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivity(intent2);
                        System.exit(0);
                    }
                });
                no.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                        return;
                    }
                });
            }
        });
        // Opens the physical stages screen with no connectivity check, unlike the other tiles.
        physicalStages.setOnClickListener(v -> {

            Intent i = new Intent(InspectionDashboard.this, PhysicalStagesDistrictsActivity.class);
            startActivity(i);

        });
        lackOfFacilities.setOnClickListener(view -> {
            if (isConnectingToInternet()) {
                Intent i = new Intent(InspectionDashboard.this, LackingFacilitySchoolsActivity.class);
                startActivity(i);
            } else {
                final Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                CustomAlert alert = new CustomAlert();
                final Dialog dialog = alert.showAlertDialog(InspectionDashboard.this, custom_font, "No internet connection...Please turn on the internet");
                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);

                // Button No
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                // Offline, this tile hides the settings button, so the dialog can only be
                // dismissed.
                yes.setVisibility(View.GONE);
                no.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                        return;
                    }
                });
            }
        });
        // The click only asks for confirmation; the real logout work runs in the yes handler.
        logout.setOnClickListener(v -> {
            final Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");

            CustomAlert alert = new CustomAlert();
            final Dialog dialog = alert.showAlertDialog(InspectionDashboard.this, custom_font, "Do you want to logout?");

            ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
            ImageView no = (ImageView) dialog.findViewById(R.id.no);

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Set before callLogout so a 200 response routes to LoginActivity rather than
                    // finishing the task.
                    flag = "Logout";
                    // The "security" and "Screen_Lock" preferences are cleared before the server
                    // call. They stay cleared even if the request fails or the device is offline.
                    SharedPreferences.Editor editor = InspectionDashboard.this.getSharedPreferences("security", Context.MODE_PRIVATE).edit();
                    editor.clear();
                    editor.apply();
                    SharedPreferences.Editor editor20 = InspectionDashboard.this.getSharedPreferences("Screen_Lock", Context.MODE_PRIVATE).edit();
                    editor20.clear();
                    editor20.apply();
                    callLogout();
                }
            });

            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        });

    }
}
