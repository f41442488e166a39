/*
 * Handles a failed invoice report request by closing the fragment's progress dialog and showing a
 * non-cancellable alert with a fixed server-error message.
 */
package app.report;

import android.app.AlertDialog;

import com.android.volley.VolleyError;
import com.ap.mycollege.R;
import com.ap.mycollege.ixtevo.ui.cpm_report.CpmReportFragment;

import com.android.volley.Response;

public final class InvoiceReportErrorListener implements Response.ErrorListener {
    public final CpmReportFragment fragment;

    public InvoiceReportErrorListener(CpmReportFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        // Closing the progress dialog first keeps it from staying up behind the alert; since the
        // alert is non-cancellable, only Ok closes it.
        fragment.progressDialog.dismiss();
        new AlertDialog.Builder(fragment.requireActivity())
                .setCancelable(false)
                .setTitle(fragment.getResources().getString(R.string.app_name))
                .setMessage("Server Error...")
                .setPositiveButton("Ok",
                        new ErrorDismissListener())
                .show();
    }
}
