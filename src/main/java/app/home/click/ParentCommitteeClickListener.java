/*
 * Sends a home-screen tap to the parent committee screen once the fragment confirms a network
 * connection. Without one, a custom alert appears. Yes opens the system Wi-Fi settings and then
 * kills the process, while no dismisses the alert via the nested listener. The committee screen is
 * launched without intent flags.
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
import com.ap.mycollege.ixtevo.ui.home.HomeFragment;
import com.ap.mycollege.parent.ParentCommitteeActivity;

import util.FontLoader;

public final class ParentCommitteeClickListener implements View.OnClickListener {
   public final HomeFragment fragment;

   public ParentCommitteeClickListener(HomeFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View it) {
      Intent intent;

      // The negated check means only the offline case reaches the alert code.
      if(!this.fragment.isNetworkAvailable()) {
         Typeface typeface = FontLoader.loadTypeface(this.fragment, "fonts/times.ttf");
         Context context = this.fragment.getActivity();
         String msg = "No internet connection...Please turn on the internet";
         Dialog alert = new CustomAlert().showAlertDialog(context, typeface, msg);

         ImageView yes = alert.findViewById(R.id.yes);
         ImageView no = alert.findViewById(R.id.no);

         // ParentCommitteeClickListener.this reaches the fragment, since this inside the anonymous
         // class is the inner listener.
         yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
               Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
               ParentCommitteeClickListener.this.fragment.startActivity(intent);
               // System.exit(0) ends the process right after the settings intent is started, so
               // the app is not left running behind the settings screen.
               System.exit(0);
            }
         });
         // No only closes the alert, and a later tap on the tile repeats the check.
         no.setOnClickListener(new DismissDialogListener(alert));
      } else {
         intent = new Intent(this.fragment.getActivity(), ParentCommitteeActivity.class);
         this.fragment.startActivity(intent);
      }
   }

   /**
    * Keeps the one dialog it was given and dismisses it on click. As a static class, it captures
    * nothing from the outer listener.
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
