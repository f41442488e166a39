/*
 * Volley error callback for the schools preview request. It hides the activity's progress dialog
 * and passes a fixed connection-failure message to the activity's AlertUser method, without using
 * the VolleyError details.
 */
package app.glo.handlers;

import com.android.volley.VolleyError;
import com.ap.mycollege.StockMonitoring.GLO.GLOSchoolsPreviewActivity;

import com.android.volley.Response;

public final class SchoolsPreviewErrorListener implements Response.ErrorListener {
    public final GLOSchoolsPreviewActivity activity;

    public SchoolsPreviewErrorListener(GLOSchoolsPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
        activity.AlertUser("Something went wrong while establishing connection with server");
    }
}
