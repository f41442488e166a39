/*
 * Handles a failed invoice request for a dispatch fragment. It closes the fragment's progress
 * dialog, then shows a non-cancelable alert with a fixed server error message and an Ok button
 * that only dismisses it.
 */
package app.dispatch;

import android.app.AlertDialog;

import com.android.volley.VolleyError;
import com.ap.mycollege.R;
import com.ap.mycollege.ixtevo.ui.dispatch_invoice.DispatchFragment;

import com.android.volley.Response;

public final class InvoiceErrorListener implements Response.ErrorListener {
    public final DispatchFragment fragment;

    public InvoiceErrorListener(DispatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        fragment.progressDialog.dismiss();
        new AlertDialog.Builder(fragment.requireActivity()).setCancelable(false).setTitle(fragment.getResources().getString(R.string.app_name)).setMessage("Server Error...").setPositiveButton("Ok", new DismissListener()).show();
    }
}
