/*
 * Shows the school name and code taken from the launching intent, and routes to two sub-screens.
 * The bills tile first checks connectivity and, when offline, shows a one-button alert instead of
 * opening BillsListActivity. The check list tile opens without any check. Back, from either the
 * header icon or the system button, returns to the school list rather than just finishing this
 * screen.
 */
package com.ap.mycollege.socialAudit;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ap.mycollege.R;
import com.ap.mycollege.helper.CustomAlert;

/**
 * One school's audit menu, for the "SchoolID" and "SchoolName" extras: the school's bills
 * (BillsListActivity, online only) and its check list (CheckListActivity, kept locally until the
 * photos are submitted).
 */
public class AuditDashboard extends AppCompatActivity {

    private LinearLayout billsLayout, checkListLayout;
    private ImageView backImg;
    private TextView schoolNameTv, udiseCodeTv;
    private String schoolId, schoolName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_dashboard);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));
        billsLayout = findViewById(R.id.billsLayout);
        checkListLayout = findViewById(R.id.checkListLayout);
        backImg = findViewById(R.id.backImg);
        schoolNameTv = findViewById(R.id.schoolNameTv);
        udiseCodeTv = findViewById(R.id.udiseCodeTv);
        // Both extras may be absent; setText then gets null and the text views show nothing.
        schoolId = getIntent().getStringExtra("SchoolID");
        schoolName = getIntent().getStringExtra("SchoolName");
        schoolNameTv.setText(schoolName);
        udiseCodeTv.setText(schoolId);

        billsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A network that is still connecting counts as online, so BillsListActivity may
                // start before the link is actually up.
                if (isConnectingToInternet()) {
                    Intent intent = new Intent(AuditDashboard.this, BillsListActivity.class);
                    intent.putExtra("SchoolID", schoolId);
                    intent.putExtra("SchoolName", schoolName);
                    startActivity(intent);
                } else {
                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                    // The custom alert has two image buttons; hiding "no" leaves "yes" as a plain
                    // dismiss.
                    final Dialog dialog = new CustomAlert().showAlertDialog(AuditDashboard.this, tf,
                            "Please connect to internet");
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
        });

        checkListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AuditDashboard.this, CheckListActivity.class);
                // CheckListActivity reads this key as "SchoolId", spelled differently from the
                // "SchoolID" key this screen receives, so the key here must keep matching that
                // reader.
                intent.putExtra("SchoolId", schoolId);
                startActivity(intent);
            }
        });

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so the header icon and the system back button
                // behave the same.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this screen is not simply popped; FLAG_ACTIVITY_CLEAR_TOP closes
        // the activities above an existing school list in the task, this one included.
        Intent intent = new Intent(AuditDashboard.this, AuditSchoolListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * True when an active network exists and is connected or connecting; a null from
     * getActiveNetworkInfo, meaning no active network, gives false.
     */
    private boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }
}
