/*
 * Handles a failed Volley request by closing the fragment's progress dialog and showing an alert
 * that cannot be cancelled; its Ok button only dismisses it.
 */
package sanddispatch;

import android.app.AlertDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ap.mycollege.R;
import com.ap.mycollege.ixtevo.ui.sand_dispatch_invoice.SandDispatchFragment;

/**
 * Handles a failed sand invoice report request.
 */
public final class ErrorListener implements Response.ErrorListener {
    public final SandDispatchFragment fragment;

    public ErrorListener(SandDispatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The progress dialog is dismissed first, so it does not stay up behind the alert.
        fragment.progressDialog.dismiss();
        new AlertDialog.Builder(fragment.requireActivity())
                .setCancelable(false)
                .setTitle(fragment.getResources().getString(R.string.app_name))
                .setMessage("Server Error...")
                .setPositiveButton("Ok", new DismissListener())
                .show();
    }
}
