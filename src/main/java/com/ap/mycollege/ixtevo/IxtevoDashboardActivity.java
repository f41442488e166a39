/*
 * Shows a dashboard with two buttons. The capture button opens IxtevoListActivity. The indent
 * button only shows a custom alert saying the module is under development, and that alert can be
 * closed with its confirm icon alone.
 */
package com.ap.mycollege.ixtevo;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ap.mycollege.R;
import com.ap.mycollege.helper.CustomAlert;

import androidx.appcompat.app.AppCompatActivity;

public class IxtevoDashboardActivity extends AppCompatActivity {

    private Button captureBills,indent;

    /**
     * This must run after setContentView. Before the layout is set, findViewById returns null and
     * the listener setup in onCreate would crash.
     */
    private void initialisingViews(){
        captureBills = (Button)findViewById(R.id.captureBills);
        indent = (Button)findViewById(R.id.indent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ixtevo_dashboard);

        initialisingViews();

        captureBills.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(IxtevoDashboardActivity.this,IxtevoListActivity.class);
                // CLEAR_TOP reuses an existing IxtevoListActivity in the task, dropping anything
                // above it, instead of stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        indent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The font is loaded from assets on each click, not cached.
                Typeface iconFont = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
                final Dialog dialog1 = new CustomAlert().showAlertDialog(IxtevoDashboardActivity.this,
                        iconFont, "This module is under development");

                ImageView yes = (ImageView)dialog1.findViewById(R.id.yes);
                ImageView no = (ImageView)dialog1.findViewById(R.id.no);
                // The "no" icon is hidden, so "yes" is the only way to close this informational
                // alert.
                no.setVisibility(View.GONE);
                yes.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {


                        dialog1.dismiss();


                    }
                });

            }
        });
    }
}
