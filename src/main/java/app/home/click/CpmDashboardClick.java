/*
 * Opens the CPM dashboard when the fragment reports a network connection, and otherwise shows the
 * shared no-internet alert built by CustomAlert. The alert's yes icon opens the Wi-Fi settings
 * screen and then ends the process with System.exit(0), while the no icon only dismisses the
 * alert.
 */
package app.home.click;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.ap.mycollege.CPM.CPMDashboard;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.ixtevo.ui.home.HomeFragment;

import util.FontLoader;

public final class CpmDashboardClick implements View.OnClickListener {
    public final HomeFragment homeFragment;

    public CpmDashboardClick(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final void onClick(View v) {
        // Returns right after the launch so the offline alert below is reached only when no
        // network is available.
        if (this.homeFragment.isNetworkAvailable()) {
            Intent intent = new Intent(this.homeFragment.requireActivity(), CPMDashboard.class);
            this.homeFragment.startActivity(intent);
            return;
        }
        // The Times font from the app's assets is loaded through the fragment and handed to
        // CustomAlert along with the message.
        Typeface tf = FontLoader.loadTypeface(this.homeFragment, "fonts/times.ttf");
        Dialog alert_dialog = new CustomAlert().showAlertDialog(this.homeFragment.requireActivity(), tf, "No internet connection...Please turn on the internet");
        // The yes and no ids belong to the alert layout, so the listeners are attached to views
        // inside the dialog returned by showAlertDialog.
        ImageView yes = alert_dialog.findViewById(R.id.yes);
        ImageView no = alert_dialog.findViewById(R.id.no);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                CpmDashboardClick.this.homeFragment.startActivity(intent);
                // The process ends straight after the settings request, so the app does not resume
                // in place; the next launch starts a fresh process.
                System.exit(0);
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Dismissing leaves the user on the home screen with nothing launched.
                alert_dialog.dismiss();
            }
        });
    }
}
