/*
 * Volley error callback for the bills request: it closes BillsFragment's progress dialog, then
 * shows a non-cancelable alert with a generic server error message whose Ok button uses
 * ErrorDismissListener.
 */
package bills;

import android.app.AlertDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ap.mycollege.R;
import com.ap.mycollege.ixtevo.ui.bills_vouchers.BillsFragment;

import app.report.ErrorDismissListener;

/**
 * Handles a failed bills report request.
 */
public final class BillsErrorListener implements Response.ErrorListener {
    public final BillsFragment fragment;

    public BillsErrorListener(BillsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The progress dialog is dismissed first so it does not stay over the alert; the error's
        // details are not shown.
        fragment.progressDialog.dismiss();
        new AlertDialog.Builder(fragment.requireActivity())
                .setCancelable(false)
                .setTitle(fragment.getResources().getString(R.string.app_name))
                .setMessage("Server Error...")
                .setPositiveButton("Ok", new ErrorDismissListener())
                .show();
    }
}
