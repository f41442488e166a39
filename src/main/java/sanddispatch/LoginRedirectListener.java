/*
 * Opens LoginActivity from the fragment's activity and then closes the alert it was built with;
 * SuccessListener attaches it for response codes 203 and 205.
 */
package sanddispatch;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ap.mycollege.ixtevo.ui.sand_dispatch_invoice.SandDispatchFragment;
import com.ap.mycollege.stms.LoginActivity;

/**
 * Click handler for the session alert's "no" button. It opens LoginActivity.
 */
public final class LoginRedirectListener implements View.OnClickListener {
    public final Dialog dialog;
    public final SandDispatchFragment fragment;

    public LoginRedirectListener(SandDispatchFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The intent has no flags, so the fragment's screen stays beneath the login screen.
        Intent mainIntent = new Intent(fragment.requireActivity(), LoginActivity.class);
        fragment.startActivity(mainIntent);
        dialog.dismiss();
    }
}
