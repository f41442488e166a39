/*
 * Click handler that finishes the held stock materials activity; the view argument is ignored and
 * nothing else changes.
 */
package app.glo.handlers;

import android.view.View;

import com.ap.mycollege.StockMonitoring.GLO.GLOStockMaterialsActivity;

public final class FinishStockMaterialsListener implements View.OnClickListener {

    public final GLOStockMaterialsActivity activity;

    public FinishStockMaterialsListener(GLOStockMaterialsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
