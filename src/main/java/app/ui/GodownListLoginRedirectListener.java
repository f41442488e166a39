/*
 * Click listener that sends the user from GodownListActivity to LoginActivity and then dismisses
 * the dialog it holds.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ap.mycollege.StockMonitoring.SLO.GodownListActivity;
import com.ap.mycollege.stms.LoginActivity;

/**
 * Redirects to LoginActivity from GodownListActivity.
 */
public final class GodownListLoginRedirectListener implements View.OnClickListener {
    public final GodownListActivity activity;
    public final Dialog dialog;

    public GodownListLoginRedirectListener(GodownListActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The Intent carries no extras or flags, and this listener does not finish
        // GodownListActivity; it only starts the login screen.
        Intent i = new Intent(activity, LoginActivity.class);
        activity.startActivity(i);
        dialog.dismiss();
    }
}
