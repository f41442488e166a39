/*
 * Opens the work-wise list when the fragment reports a network connection, and otherwise shows the
 * no-internet alert from CustomAlert. In the alert, the yes icon launches Wi-Fi settings and then
 * ends the process with System.exit(0), while the no icon dismisses the alert and nothing is
 * opened.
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
import com.ap.mycollege.ixtevo.WorkWiseListActivity;
import com.ap.mycollege.ixtevo.ui.home.HomeFragment;

import util.FontLoader;

public final class WorkWiseClick implements View.OnClickListener {
    public final HomeFragment homeFragment;

    public WorkWiseClick(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final void onClick(View v) {
        // The network state is read on each tap; no result is stored.
        if (this.homeFragment.isNetworkAvailable()) {
            Intent intent = new Intent(this.homeFragment.requireActivity(), WorkWiseListActivity.class);
            this.homeFragment.startActivity(intent);
            return;
        }
        // The alert uses the Times font from assets, loaded through the fragment.
        Typeface tf = FontLoader.loadTypeface(this.homeFragment, "fonts/times.ttf");
        Dialog alert_dialog = new CustomAlert().showAlertDialog(this.homeFragment.requireActivity(), tf, "No internet connection...Please turn on the internet");
        ImageView yes = alert_dialog.findViewById(R.id.yes);
        ImageView no = alert_dialog.findViewById(R.id.no);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                WorkWiseClick.this.homeFragment.startActivity(intent);
                // Exit follows the settings request immediately, so this app does not continue in
                // the background.
                System.exit(0);
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                alert_dialog.dismiss();
            }
        });
    }
}
