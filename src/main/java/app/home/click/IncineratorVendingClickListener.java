/*
 * Opens the incinerator vending machine capture screen from the home fragment once a network
 * connection is confirmed. When the fragment reports none, a custom alert appears. Yes sends the
 * user to the system Wi-Fi settings and then kills the process, and no dismisses the dialog via
 * the nested listener. The online launch sets no intent flags.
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
import com.ap.mycollege.ixtevo.IncineratorVendingMachineCaptureDetails;
import com.ap.mycollege.ixtevo.ui.home.HomeFragment;

import util.FontLoader;

public final class IncineratorVendingClickListener implements View.OnClickListener {
   public final HomeFragment fragment;

   public IncineratorVendingClickListener(HomeFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View it) {
      // Because the check is negated, only the no-network case builds the alert.
      if(!this.fragment.isNetworkAvailable()) {
         Typeface typeface = FontLoader.loadTypeface(this.fragment, "fonts/times.ttf");
         Context context = this.fragment.getActivity();
         String message = "No internet connection...Please turn on the internet";
         Dialog alert = new CustomAlert().showAlertDialog(context, typeface, message);
         ImageView yes = alert.findViewById(R.id.yes);
         ImageView no = alert.findViewById(R.id.no);
         // The outer fragment is referenced as IncineratorVendingClickListener.this, since this
         // inside the anonymous class means the inner listener.
         yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
               Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
               IncineratorVendingClickListener.this.fragment.startActivity(intent);
               // System.exit(0) stops the whole app process right after the settings intent is
               // sent, so nothing of the app stays running behind the settings screen.
               System.exit(0);
            }
         });
         // Dismissing leaves the user on the home screen, and a later tap repeats the network
         // check.
         no.setOnClickListener(new DismissDialogListener(alert));
      } else {
         Intent intent= new Intent(this.fragment.getActivity(), IncineratorVendingMachineCaptureDetails.class);
        this.fragment.startActivity(intent);
      }
   }

   /**
    * Holds one dialog and dismisses it when clicked. Being static, it does not capture the outer
    * listener.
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
