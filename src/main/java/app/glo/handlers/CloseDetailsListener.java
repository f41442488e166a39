/*
 * Click handler that ends the details screen: any click calls finish on the held display activity
 * and does nothing else.
 */
package app.glo.handlers;

import android.view.View;

import com.ap.mycollege.StockMonitoring.GLO.GLODisplayActivity;

public final class CloseDetailsListener implements View.OnClickListener {

    public final GLODisplayActivity activity;

    public CloseDetailsListener(GLODisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
