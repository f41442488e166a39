/*
 * Opens the invoice capture dashboard when a home tile is tapped, after storing "Capture Invoice"
 * as the current module in the shared Common helper; the stored fragment supplies both the launch
 * context and startActivity.
 */
package app.home.click;

import android.content.Intent;
import android.view.View;

import com.ap.mycollege.helper.Common;
import com.ap.mycollege.ixtevo.CaptureInvoiceDashboadActivity;
import com.ap.mycollege.ixtevo.ui.home.HomeFragment;

public final class CaptureInvoiceClick implements View.OnClickListener {
    public final HomeFragment homeFragment;

    public CaptureInvoiceClick(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final void onClick(View v) {
        // Set before startActivity, so the module name is already in place by the time the
        // dashboard is created.
        Common.setModule("Capture Invoice");
        Intent intent = new Intent(this.homeFragment.requireActivity(), CaptureInvoiceDashboadActivity.class);
        this.homeFragment.startActivity(intent);
    }
}
