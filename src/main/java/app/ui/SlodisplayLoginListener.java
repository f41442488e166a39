/*
 * Click handler that opens LoginActivity from the SLO display activity and then dismisses the
 * dialog it was given.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ap.mycollege.StockMonitoring.SLO.SLODisplayActivity;
import com.ap.mycollege.stms.LoginActivity;

public final class SlodisplayLoginListener implements View.OnClickListener {

    public final SLODisplayActivity activity;
    public final Dialog dialog;

    public SlodisplayLoginListener(SLODisplayActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The intent has no flags or extras, and the SLO display activity is not finished by this
        // handler.
        Intent intent = new Intent(this.activity, LoginActivity.class);
        this.activity.startActivity(intent);
        this.dialog.dismiss();
    }
}
