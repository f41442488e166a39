/*
 * Click listener that calls finish on the stored GLOStockMaterialsActivity, closing that screen
 * when its view is clicked.
 */
package app.glo.handlers;

import android.view.View;

import com.ap.mycollege.StockMonitoring.GLO.GLOStockMaterialsActivity;

public final class StockFinishClickListener implements View.OnClickListener {
    public final GLOStockMaterialsActivity activity;

    public StockFinishClickListener(GLOStockMaterialsActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        activity.finish();
    }
}
