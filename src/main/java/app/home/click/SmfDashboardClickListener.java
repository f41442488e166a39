/*
 * Opens the SMF dashboard from a home-screen tap after the fragment confirms a network connection,
 * clearing any activities above an existing dashboard. Offline, a custom alert appears. Yes opens
 * the system Wi-Fi settings and then ends the process, and no closes the alert through the nested
 * listener. intent and context are declared once and assigned separately in each branch.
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
import com.ap.mycollege.SMF.SMFDashboard;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.ixtevo.ui.home.HomeFragment;

import util.FontLoader;

public final class SmfDashboardClickListener implements View.OnClickListener {
   public final HomeFragment fragment;

   public SmfDashboardClickListener(HomeFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      Intent intent;
      Context context;

      // Negated check: the alert code runs only when the fragment reports no connection.
      if(!this.fragment.isNetworkAvailable()) {
         Typeface typeface = FontLoader.loadTypeface(this.fragment, "fonts/times.ttf");
         context = this.fragment.getActivity();
         String msg = "No internet connection...Please turn on the internet";
         Dialog alert = new CustomAlert().showAlertDialog(context, typeface, msg);

         ImageView yes = alert.findViewById(R.id.yes);
         ImageView no = alert.findViewById(R.id.no);

         // The fragment is reached as SmfDashboardClickListener.this, since this inside the
         // anonymous class is the inner listener.
         yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
               SmfDashboardClickListener.this.fragment.startActivity(intent);
               // System.exit(0) kills the process right after the settings activity is requested,
               // so the app does not keep running behind it.
               System.exit(0);
            }
         });
         no.setOnClickListener(new DismissDialogListener(alert));
      } else {
         // context is assigned again here because the offline branch's assignment never runs on
         // this path.
         context = this.fragment.getActivity();
         intent = new Intent(context, SMFDashboard.class);
         // CLEAR_TOP makes an existing dashboard in the task finish the activities above it,
         // rather than pushing another copy on top.
         intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         this.fragment.startActivity(intent);
      }
   }

   /**
    * Static, so each instance captures only the dialog it dismisses.
    */
   public static final class DismissDialogListener implements View.OnClickListener

   {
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
