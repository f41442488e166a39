/*
 * Menu screen of the GLO flow with two buttons: the stock register button opens GLOVehicleList,
 * and the dispatch button opens GLODisplayActivity, where vehicle and driver details are entered.
 * Neither launch adds extras or flags, so each new screen stacks on top of this one and back
 * returns here. The status bar color takes effect because the system-bar flag is added just before
 * it.
 */
package com.ap.mycollege.StockMonitoring.GLO;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.ap.mycollege.R;

import androidx.appcompat.app.AppCompatActivity;

public class GLOMainActivity extends AppCompatActivity {

    public Button stockRegisterButton, dispatchButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glomain);
        Window window = this.getWindow();
        int flag = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
        window.addFlags(flag);
        window.setStatusBarColor(this.getResources().getColor(R.color.statusbar));
        stockRegisterButton = (Button) findViewById(R.id.stockregister_btn);
         dispatchButton = (Button) findViewById(R.id.dispatch_btn);

        stockRegisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(GLOMainActivity.this,GLOVehicleList.class);
                startActivity(intent);
            }
        });
        dispatchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(GLOMainActivity.this,GLODisplayActivity.class);
                startActivity(intent);
            }
        });

        }
    }
