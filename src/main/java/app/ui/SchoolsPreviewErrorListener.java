/*
 * Volley error callback for SLOSchoolsPreviewActivity that hides the progress dialog and shows a
 * fixed connection-failure message through AlertUser, without reading the VolleyError.
 */
package app.ui;

import com.android.volley.VolleyError;
import com.ap.mycollege.StockMonitoring.SLO.SLOSchoolsPreviewActivity;

import com.android.volley.Response;

public final class SchoolsPreviewErrorListener implements Response.ErrorListener {
    public final SLOSchoolsPreviewActivity activity;

    public SchoolsPreviewErrorListener(SLOSchoolsPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        activity.progressDialog.dismiss();
        activity.AlertUser("Something went wrong while establishing connection with server");
    }
}
