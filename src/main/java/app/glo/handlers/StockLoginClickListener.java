/*
 * On click, opens LoginActivity from the given GLOStockMaterialsActivity and then dismisses the
 * alert dialog. The stock activity is not finished by this listener, so it is still running when
 * the login screen is started.
 */
package app.glo.handlers;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ap.mycollege.StockMonitoring.GLO.GLOStockMaterialsActivity;
import com.ap.mycollege.stms.LoginActivity;

public final class StockLoginClickListener implements View.OnClickListener {
    public final GLOStockMaterialsActivity activity;
    public final Dialog dialog;

    public StockLoginClickListener(GLOStockMaterialsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        dialog.dismiss();
    }
}
