/*
 * Opens the readiness category list when the fragment reports a network connection, and otherwise
 * shows the no-internet alert built by CustomAlert. The alert's yes icon opens Wi-Fi settings and
 * then exits the process with System.exit(0); the no icon only dismisses the alert.
 */
package app.home.click;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.ap.mycollege.R;
import com.ap.mycollege.Readiness.ReadinessCategoryList;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.ixtevo.ui.home.HomeFragment;

import util.FontLoader;

public final class ReadinessClick implements View.OnClickListener {
    public final HomeFragment homeFragment;

    public ReadinessClick(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final void onClick(View v) {
        // Checked on every tap, so a later tap after reconnecting launches directly.
        if (this.homeFragment.isNetworkAvailable()) {
            Intent intent = new Intent(this.homeFragment.requireActivity(), ReadinessCategoryList.class);
            this.homeFragment.startActivity(intent);
            return;
        }
        // Times font loaded from the app's assets through the fragment, for the alert.
        Typeface tf = FontLoader.loadTypeface(this.homeFragment, "fonts/times.ttf");
        Dialog alert_dialog = new CustomAlert().showAlertDialog(this.homeFragment.requireActivity(), tf, "No internet connection...Please turn on the internet");
        ImageView yes = alert_dialog.findViewById(R.id.yes);
        ImageView no = alert_dialog.findViewById(R.id.no);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                ReadinessClick.this.homeFragment.startActivity(intent);
                // The process is ended right after the settings request, so the app is relaunched
                // from scratch next time.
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
