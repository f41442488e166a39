/*
 * Click handler that closes the display screen by calling finish on the held display activity; the
 * clicked view is ignored.
 */
package app.glo.handlers;

import android.view.View;

import com.ap.mycollege.StockMonitoring.GLO.GLODisplayActivity;

public final class CloseDisplayListener implements View.OnClickListener {

    public final GLODisplayActivity activity;

    public CloseDisplayListener(GLODisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
