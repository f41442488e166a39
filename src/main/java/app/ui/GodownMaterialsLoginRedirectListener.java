/*
 * Click listener that opens LoginActivity from SLOGodownMaterialsActivity and then dismisses the
 * alert dialog it was given.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ap.mycollege.StockMonitoring.SLO.SLOGodownMaterialsActivity;
import com.ap.mycollege.stms.LoginActivity;

/**
 * Redirects to LoginActivity from SLOGodownMaterialsActivity.
 */
public final class GodownMaterialsLoginRedirectListener implements View.OnClickListener {
    public final SLOGodownMaterialsActivity activity;
    public final Dialog dialog;

    public GodownMaterialsLoginRedirectListener(SLOGodownMaterialsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The Intent carries no extras or flags, and this listener does not finish the materials
        // activity.
        Intent i = new Intent(activity, LoginActivity.class);
        activity.startActivity(i);
        dialog.dismiss();
    }
}
