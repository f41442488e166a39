/*
 * Routes a home-screen tap to the smart TV screen for AWC once the fragment reports a network
 * connection. Offline, a custom alert is shown instead. Yes opens the system Wi-Fi settings and
 * then ends the process, and no hands the dialog to the nested dismiss listener. Each branch
 * declares or assigns its own context.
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
import com.ap.mycollege.ixtevo.SmartTvForAWC;
import com.ap.mycollege.ixtevo.ui.home.HomeFragment;

import util.FontLoader;

public final class SmartTvAwcClickListener implements View.OnClickListener {
   public final HomeFragment fragment;

   public SmartTvAwcClickListener(HomeFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View it) {
      Intent intent;

      // The negated check sends only the no-network case into the alert branch.
      if(!this.fragment.isNetworkAvailable()) {
         Typeface typeface = FontLoader.loadTypeface(this.fragment, "fonts/times.ttf");
         Context context = this.fragment.getActivity();
         String msg = "No internet connection...Please turn on the internet";
         Dialog alert = new CustomAlert().showAlertDialog(context, typeface, msg);

         ImageView yes = alert.findViewById(R.id.yes);
         ImageView no = alert.findViewById(R.id.no);

         // SmartTvAwcClickListener.this gives the anonymous listener access to the fragment, since
         // this there is the inner object.
         yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
               SmartTvAwcClickListener.this.fragment.startActivity(intent);
               // System.exit(0) terminates the process immediately after requesting Wi-Fi
               // settings, so the app does not stay running behind the settings screen.
               System.exit(0);
            }
         });
         // The class name is written fully qualified here, but it is the same nested
         // DismissDialogListener declared below.
         no.setOnClickListener(new SmartTvAwcClickListener.DismissDialogListener(alert));
      } else {
         // A separate context local is declared in this branch, because the offline branch's
         // context is out of scope here.
         Context context = this.fragment.getActivity();
         intent = new Intent(context, SmartTvForAWC.class);
         this.fragment.startActivity(intent);
      }
   }

   /**
    * Static dismiss listener that holds only the dialog it closes.
    */
   public static final class DismissDialogListener implements View.OnClickListener {
      public final Dialog dialog;

      public DismissDialogListener(Dialog dialog) {
         this.dialog = dialog;
      }

      @Override
      public void onClick(View view) {
         this.dialog.dismiss();
      }
   }

}
