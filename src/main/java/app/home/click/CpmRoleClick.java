/*
 * Routes the tap by the role string kept in Common, but only while a network is available: role FE
 * goes to the CPM dashboard, role EE to the EE school list, and any other role does nothing. When
 * offline the no-internet alert appears whatever the role, where yes opens Wi-Fi settings and then
 * exits the process with System.exit(0), and no closes the alert.
 */
package app.home.click;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.ap.mycollege.CPM.CPMDashboard;
import com.ap.mycollege.CPM.EECpmSchoolList;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.ixtevo.ui.home.HomeFragment;

import util.FontLoader;

public final class CpmRoleClick implements View.OnClickListener {
    public final HomeFragment homeFragment;

    public CpmRoleClick(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final void onClick(View v) {
        if (this.homeFragment.isNetworkAvailable()) {
            // Comparison ignores case, so "fe" and "Fe" also reach the dashboard.
            if (Common.getRole().equalsIgnoreCase("FE")) {
                Intent intent = new Intent(this.homeFragment.requireActivity(), CPMDashboard.class);
                this.homeFragment.startActivity(intent);
                return;
            } else if (Common.getRole().equalsIgnoreCase("EE")) {
                Intent intent = new Intent(this.homeFragment.requireActivity(), EECpmSchoolList.class);
                this.homeFragment.startActivity(intent);
                return;
            } else {
                // Any other role, e.g. "HM", returns silently with no message, since the alert
                // below only runs when offline.
                return;
            }
        }
        // From here on the device has no network; the font and alert are shared with the other
        // tile handlers.
        Typeface tf = FontLoader.loadTypeface(this.homeFragment, "fonts/times.ttf");
        Dialog alert_dialog = new CustomAlert().showAlertDialog(this.homeFragment.requireActivity(), tf, "No internet connection...Please turn on the internet");
        ImageView yes = alert_dialog.findViewById(R.id.yes);
        ImageView no = alert_dialog.findViewById(R.id.no);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                CpmRoleClick.this.homeFragment.startActivity(intent);
                // Exits the process right after asking for the settings screen, so the app
                // restarts from scratch on the next launch.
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
