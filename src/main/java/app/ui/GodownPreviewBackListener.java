/*
 * Back-button handler for SLOGodownPreviewActivity. It finishes the preview and, unless Common's
 * preview flag equals "start" (ignoring case), reopens SLOGodownMaterialsActivity.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.ap.mycollege.StockMonitoring.SLO.SLOGodownMaterialsActivity;
import com.ap.mycollege.StockMonitoring.SLO.SLOGodownPreviewActivity;
import com.ap.mycollege.helper.Common;

public final class GodownPreviewBackListener implements View.OnClickListener {
    public final SLOGodownPreviewActivity activity;

    public GodownPreviewBackListener(SLOGodownPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        if (Common.getSloGodownPreview().equalsIgnoreCase("start")) {
            activity.finish();
        } else {
            // The reopened materials screen gets the GodownID and GodownName extras this preview
            // was launched with. If that activity is already in the task, CLEAR_TOP clears the
            // activities above it.
            Intent i = new Intent(activity.getApplicationContext(), SLOGodownMaterialsActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("GodownID", activity.getIntent().getStringExtra("GodownID"));
            i.putExtra("GodownName", activity.getIntent().getStringExtra("GodownName"));
            activity.startActivity(i);
        }
    }
}
