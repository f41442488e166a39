package com.ap.mycollege.EntryOrder;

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
 * The HM's entry order menu, opened from the home tile. Each tile opens one entry order screen:
 * transfer of materials, receipt of transferred materials, payment of a fund transfer proceeding,
 * receipt of a fund transfer and the surplus amount. The entry order screens return here with
 * CLEAR_TOP when they finish.
 */
public class EntryOrderDashboard extends AppCompatActivity {
    private LinearLayout transferLayout, receiveLayout, fundTransferLayout, fundReceiptLayout, surplusLayout;
    private TextView schoolNameTv, schoolIdTv;
    private ImageView backBtn;
    private ConnectivityManager connectivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_order_dashboard);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));

        transferLayout = (LinearLayout) findViewById(R.id.transferMaterials);
        receiveLayout = (LinearLayout) findViewById(R.id.receiveMaterials);
        fundTransferLayout = (LinearLayout) findViewById(R.id.fundTransfer);
        fundReceiptLayout = (LinearLayout) findViewById(R.id.fundReceipt);
        surplusLayout = (LinearLayout) findViewById(R.id.surplusAmount);
        schoolNameTv = (TextView) findViewById(R.id.tv_schoolName);
        schoolIdTv = (TextView) findViewById(R.id.tv_udiceCode);
        backBtn = (ImageView) findViewById(R.id.backImg);

        schoolNameTv.setText(Common.getSchoolName());
        schoolIdTv.setText(Common.getSchoolID());

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        transferLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A transfer always starts as a new entry; the add-materials screen sets the flag
                // to "old" when it returns to the transfer screen.
                Common.setTeoFlag("");
                openScreen(TransferDetailsActivity.class);
            }
        });

        receiveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(ReceiveSchoolActivity.class);
            }
        });

        fundTransferLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(FundTransferPODetails.class);
            }
        });

        fundReceiptLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(FundReceiveActivity.class);
            }
        });

        surplusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(SurplusAmountCapture.class);
            }
        });
    }

    /**
     * Every entry order screen talks to the server, so each tile opens its screen only when a
     * network is up; otherwise the same Wi-Fi prompt as the home tiles is shown.
     */
    private void openScreen(Class<?> screen) {
        if (isConnectingToInternet()) {
            Intent intent = new Intent(EntryOrderDashboard.this, screen);
            startActivity(intent);
        } else {
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
            final Dialog dialog = new CustomAlert().showAlertDialog(EntryOrderDashboard.this, tf,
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
    }

    private boolean isConnectingToInternet() {
        connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
