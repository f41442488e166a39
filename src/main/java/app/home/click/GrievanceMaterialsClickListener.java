/*
 * Routes a home-screen tap to the grievance materials screen, but only when the fragment reports a
 * network connection. Without one, it builds a custom alert. Its yes view opens the system Wi-Fi
 * settings and then terminates the process, while no hands the dialog to the nested dismiss
 * listener. intent and context are declared once up front and assigned separately in each branch.
 */
package app.home.click;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.ap.mycollege.CPMGreivance.GreivanceMaterialsActivity;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.ixtevo.ui.home.HomeFragment;

import util.FontLoader;

public final class GrievanceMaterialsClickListener implements View.OnClickListener {
   public final HomeFragment fragment;

   public GrievanceMaterialsClickListener(HomeFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View it) {
      Intent intent;
      Context context;

      // Negated: the alert path is taken only when no network is reported.
      if(!this.fragment.isNetworkAvailable()) {
         Typeface typeface = FontLoader.loadTypeface(this.fragment, "fonts/times.ttf");
         context = this.fragment.getActivity();
         String msg = "No internet connection...Please turn on the internet";
         Dialog alert = new CustomAlert().showAlertDialog(context, typeface, msg);

         ImageView yes = alert.findViewById(R.id.yes);
         ImageView no = alert.findViewById(R.id.no);

         // Inside this anonymous class, GrievanceMaterialsClickListener.this is needed to reach
         // the outer fragment, since plain this is the inner listener.
         yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
               GrievanceMaterialsClickListener.this.fragment.startActivity(intent);
               // System.exit(0) ends the process immediately after the settings activity is
               // requested, so the app is not left running behind the settings screen.
               System.exit(0);
            }
         });
         // No simply closes the alert, and the next tap on the tile runs the check again.
         no.setOnClickListener(new DismissDialogListener(alert));
      } else {
         // context is assigned again here because the offline branch's assignment never runs on
         // this path.
         context = this.fragment.getActivity();
         intent = new Intent(context, GreivanceMaterialsActivity.class);
         this.fragment.startActivity(intent);
      }
   }

   /**
    * Static, so it stores only the dialog it dismisses and nothing from the enclosing listener.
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
