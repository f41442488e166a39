/*
 * Opens the physical stages screen when the fragment reports a network connection, and otherwise
 * shows the no-internet alert from CustomAlert. Unlike the other offline alerts on the home
 * screen, the yes icon is hidden, so the only way out is the no icon, which dismisses the alert;
 * no settings screen is opened and the process keeps running.
 */
package app.home.click;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import com.ap.mycollege.R;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.ixtevo.ui.PhysicalStagesActivity;
import com.ap.mycollege.ixtevo.ui.home.HomeFragment;

import util.FontLoader;

public final class PhysicalStagesClick implements View.OnClickListener {
    public final HomeFragment homeFragment;

    public PhysicalStagesClick(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final void onClick(View v) {
        if (this.homeFragment.isNetworkAvailable()) {
            Intent intent = new Intent(this.homeFragment.requireActivity(), PhysicalStagesActivity.class);
            this.homeFragment.startActivity(intent);
            return;
        }
        // The Times font from assets is passed to the alert with the message text.
        Typeface tf = FontLoader.loadTypeface(this.homeFragment, "fonts/times.ttf");
        Dialog alert_dialog = new CustomAlert().showAlertDialog(this.homeFragment.requireActivity(), tf, "No internet connection...Please turn on the internet");
        ImageView yes = alert_dialog.findViewById(R.id.yes);
        ImageView no = alert_dialog.findViewById(R.id.no);
        // GONE removes the icon from layout, so only the no icon remains to tap.
        yes.setVisibility(View.GONE);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                alert_dialog.dismiss();
            }
        });
    }
}
