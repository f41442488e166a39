package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;

public final class ProgressDialogFragment extends DialogFragment {

    //! Public
    public DialogInterface.OnCancelListener cancelListener;   ///< Cancel listener
    public AlertDialog alertDialog;           ///< Alert dialog
    /**
     * When set before the dialog is created, this takes precedence over alertDialog.
     */
    public Dialog dialog;

    /**
     * Forwards the cancellation to the cancel listener, if any
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    /**
     * Returns the supplied dialog if there is one,
     * else a blank alert dialog created once
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (this.dialog != null) {
            return this.dialog;
        }
        // Clears showsDialog on the fallback path only, so the fragment does not display the blank
        // dialog itself.
        setShowsDialog(false);
        // Created once and then reused across later calls on the same fragment instance.
        if (alertDialog == null) {
            Activity context = getActivity();
            Preconditions.checkNotNull(context);
            alertDialog = new AlertDialog.Builder(context).create();
        }
        return alertDialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }
}
