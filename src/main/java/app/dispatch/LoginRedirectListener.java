/*
 * On click, opens the login screen from the dispatch fragment and then closes the dialog it was
 * created with. Both the fragment and the dialog are fixed at construction.
 */
package app.dispatch;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ap.mycollege.ixtevo.ui.dispatch_invoice.DispatchFragment;
import com.ap.mycollege.stms.LoginActivity;

public final class LoginRedirectListener implements View.OnClickListener {
    public final DispatchFragment fragment;
    public final Dialog dialog;

    public LoginRedirectListener(DispatchFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.fragment.requireActivity(), LoginActivity.class);
        this.fragment.startActivity(intent);
        this.dialog.dismiss();
    }
}
