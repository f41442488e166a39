/*
 * Lets a home-screen tap open the Jala Jheevan Mission screen when the fragment's network check
 * passes. When it fails, a custom alert explains the problem. Yes opens the system Wi-Fi settings
 * and ends the process, and no closes the alert through the nested dismiss listener. No launch
 * flags are applied to the mission screen.
 */
package app.home.click;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.ap.mycollege.R;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.ixtevo.JalaJheevanMissionActivity;
import com.ap.mycollege.ixtevo.ui.home.HomeFragment;

import util.FontLoader;

public final class JalaJheevanMissionClickListener implements View.OnClickListener {
   public final HomeFragment fragment;

   public JalaJheevanMissionClickListener(HomeFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View it) {
      // Negated test, so the alert is built only when the fragment reports no network.
      if(!this.fragment.isNetworkAvailable()) {
         Typeface typeface = FontLoader.loadTypeface(this.fragment, "fonts/times.ttf");
         Context context = this.fragment.getActivity();
         String message = "No internet connection...Please turn on the internet";
         Dialog alert = new CustomAlert().showAlertDialog(context, typeface, message);
         ImageView yes = alert.findViewById(R.id.yes);
         ImageView no = alert.findViewById(R.id.no);
         // JalaJheevanMissionClickListener.this reaches the fragment from inside the anonymous
         // listener, where plain this refers to the inner object.
         yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
               Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
               JalaJheevanMissionClickListener.this.fragment.startActivity(intent);
               // The process is ended with System.exit(0) right after the Wi-Fi settings screen is
               // requested, so the app does not stay running behind it.
               System.exit(0);
            }
         });
         // No only dismisses, so the user remains on the home screen and can retry.
         no.setOnClickListener(new DismissDialogListener(alert));
      } else {
         Intent intent = new Intent(this.fragment.getActivity(), JalaJheevanMissionActivity.class);
         this.fragment.startActivity(intent);
      }

   }

   /**
    * Static holder for the alert dialog. A click dismisses it, and it keeps no reference to the
    * enclosing class.
    */
   public static final class DismissDialogListener implements View.OnClickListener {
      public final Dialog dialog;

      public DismissDialogListener(Dialog dialog) {
         this.dialog = dialog;
      }

      @Override
      public final void onClick(View it) {
         this.dialog.dismiss();
      }
   }

}
