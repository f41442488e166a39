/*
 * Opens LoginActivity from the report fragment when the alert's no icon is tapped, then closes
 * that alert; the activity is started before the dialog is dismissed.
 */
package app.report;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ap.mycollege.ixtevo.ui.cpm_report.CpmReportFragment;
import com.ap.mycollege.stms.LoginActivity;

public final class LoginRedirectListener  implements View.OnClickListener {
    public final Dialog dialog;
    public final CpmReportFragment fragment;
    public LoginRedirectListener(CpmReportFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        // requireActivity throws IllegalStateException if the fragment is no longer attached.
        Intent mainIntent =new Intent(fragment.requireActivity(), LoginActivity.class);
        fragment.startActivity(mainIntent);
        dialog.dismiss();
    }
}
