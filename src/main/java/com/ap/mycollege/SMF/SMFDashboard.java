/*
 * Shows a menu screen headed by the school name and ID held in Common, with a back image that
 * finishes the activity and one tile that opens SmfFundActivity. The tile checks connectivity
 * first through isConnectingToInternet. With no active network it shows a custom yes/no alert
 * instead: yes opens the Wi-Fi settings and then ends the process, and no only dismisses the
 * alert.
 */
package com.ap.mycollege.SMF;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The school's SMF menu, opened from the home tile. Its tile opens SmfFundActivity, which comes
 * back here (CLEAR_TOP) once the fund details are saved.
 */
public class SMFDashboard extends AppCompatActivity {
    private LinearLayout smfFundDetails;
    private TextView schoolNameTv, schoolIdTv;
    private ImageView backBtn;
    private ConnectivityManager connectivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smf_dashboard);
        // The status bar colour is drawn only when the window draws system bar backgrounds, so the
        // flag is added before the colour is set.
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));

        smfFundDetails = (LinearLayout) findViewById(R.id.smfFundDetails);
        schoolNameTv = (TextView) findViewById(R.id.tv_schoolName);
        schoolIdTv = (TextView) findViewById(R.id.tv_udiceCode);
        backBtn = (ImageView) findViewById(R.id.backImg);

        // The header is filled once in onCreate, so a school changed in Common later is shown only
        // when the activity is created again.
        schoolNameTv.setText(Common.getSchoolName());
        schoolIdTv.setText(Common.getSchoolID());

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        smfFundDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked on each tap rather than once at start, so a network that
                // comes up after the screen opened is seen on the next tap.
                if (isConnectingToInternet()) {
                    Intent intent = new Intent(SMFDashboard.this, SmfFundActivity.class);
                    startActivity(intent);
                } else {
                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    final Dialog dialog = new CustomAlert().showAlertDialog(SMFDashboard.this, tf,
                            "No internet connection...Please turn on the internet");
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                            // System.exit(0) runs right after the settings screen is started, so
                            // the app's process ends and nothing of this screen stays behind the
                            // settings page.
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
    }

    private boolean isConnectingToInternet() {
        // A new manager reference is fetched on each call; the field keeps only the latest one and
        // nothing else in this class reads it.
        connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
        // A null active network means no connection. isConnectedOrConnecting also counts a network
        // that is still being set up, so true does not promise a finished connection.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
