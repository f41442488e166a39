/*
 * Volley error callback for the stock-materials request: it closes the progress dialog, then hands
 * a fixed connection-failure message to the activity's AlertUser.
 */
package app.glo.handlers;

import com.android.volley.VolleyError;
import com.ap.mycollege.StockMonitoring.GLO.GLOStockMaterialsActivity;

import com.android.volley.Response;

public final class StockMaterialsErrorListener implements Response.ErrorListener {

    public final GLOStockMaterialsActivity activity;

    public StockMaterialsErrorListener(GLOStockMaterialsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
        // The message is a literal here, not a string resource as in the other error listeners.
        activity.AlertUser("Something went wrong while establishing connection with server");
    }
}
