/*
 * Sends a home-screen tap to the kitchen shed details screen when the fragment reports a network
 * connection. Otherwise it shows a custom alert built from the fragment's activity and a loaded
 * Times typeface. Yes opens the system Wi-Fi settings and then ends the process, while no
 * dismisses the alert through the nested listener. The outer intent variable is assigned only on
 * the online path.
 */
package app.home.click;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.ap.mycollege.R;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.ixtevo.KitchenShedDetailsActivity;
import com.ap.mycollege.ixtevo.ui.home.HomeFragment;

import util.FontLoader;

public final class KitchenShedClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public KitchenShedClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;

        // Only when the fragment reports no network does this negated branch build the alert.
        if (!this.fragment.isNetworkAvailable()) {
            Typeface typeface = FontLoader.loadTypeface(
                    this.fragment,
                    "fonts/times.ttf"
            );
            Dialog alert = new CustomAlert().showAlertDialog(
                    this.fragment.getActivity(),
                    typeface,
                    "No internet connection...Please turn on the internet"
            );

            ImageView yes = alert.findViewById(R.id.yes);
            ImageView no = alert.findViewById(R.id.no);

            // Inside the anonymous listener, KitchenShedClickListener.this gives access to the
            // fragment, because this there is the inner listener.
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // This intent is a new local of the inner method, separate from the outer
                    // intent, which stays unassigned on the offline path.
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    KitchenShedClickListener.this.fragment.startActivity(intent);
                    // System.exit(0) terminates the process immediately after the settings screen
                    // is requested, so the app does not remain running behind it.
                    System.exit(0);
                }
            });
            // The nested class is written fully qualified here, but it is the same
            // DismissDialogListener declared below.
            no.setOnClickListener(new KitchenShedClickListener.DismissDialogListener(alert));
        } else {
            intent = new Intent(
                    this.fragment.getActivity(),
                    KitchenShedDetailsActivity.class
            );
            this.fragment.startActivity(intent);
        }
    }

    /**
     * A static listener that holds one dialog and dismisses it on click, without capturing the
     * outer instance.
     */
    public static final class DismissDialogListener implements View.OnClickListener {
        public final Dialog dialog;

        public DismissDialogListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick( View view) {
            this.dialog.dismiss();
        }
    }

}
