/*
 * Shows a two-choice menu that opens IndentListActivity for either cement or sand. Both tiles
 * start the same activity and differ only in the "CementSand" extra, "Cement" or "Sand", which
 * tells the next screen which material was chosen.
 */
package com.ap.mycollege.ixtevo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ap.mycollege.R;

import androidx.appcompat.app.AppCompatActivity;

public class CaptureInvoiceDashboadActivity extends AppCompatActivity {
    private LinearLayout cement;
    private LinearLayout sand;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_capture_invoice_dashboad);
        this.cement = (LinearLayout)this.findViewById(R.id.cement);
        this.sand = (LinearLayout)this.findViewById(R.id.sand);
        this.cement.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // No flags are set, so each tap pushes a new IndentListActivity and Back returns
                // to this menu.
                Intent intent = new Intent(CaptureInvoiceDashboadActivity.this, IndentListActivity.class);
                intent.putExtra("CementSand", "Cement");
                CaptureInvoiceDashboadActivity.this.startActivity(intent);
            }
        });
        this.sand.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(CaptureInvoiceDashboadActivity.this, IndentListActivity.class);
                // Same as the cement tile except for the extra's value.
                intent.putExtra("CementSand", "Sand");
                CaptureInvoiceDashboadActivity.this.startActivity(intent);
            }
        });
    }
}
