/*
 * Click handler that calls finish on the held display activity; it does not touch any dialog.
 */
package app.glo.handlers;

import android.view.View;

import com.ap.mycollege.StockMonitoring.GLO.GLODisplayActivity;

public final class FinishDisplayListener implements View.OnClickListener {

    public final GLODisplayActivity activity;

    public FinishDisplayListener(GLODisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
