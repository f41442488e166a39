/*
 * Opens the school closure screen from a home-screen tap when the fragment reports network access.
 * If there is none, a custom alert is shown. Yes launches the system Wi-Fi settings and then
 * terminates the process, and no dismisses the alert through the nested listener. The intent
 * variable is assigned only on the online path.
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
import com.ap.mycollege.ixtevo.SchoolClosureActivity;
import com.ap.mycollege.ixtevo.ui.home.HomeFragment;

import util.FontLoader;

public final class SchoolClosureClickListener implements View.OnClickListener {
   public final HomeFragment fragment;

   public SchoolClosureClickListener(HomeFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      Intent intent;

      // Negated: the alert is built only when the fragment reports no connection.
      if(!this.fragment.isNetworkAvailable()) {
         Typeface typeface = FontLoader.loadTypeface(this.fragment, "fonts/times.ttf");
         Context context = this.fragment.getActivity();
         String msg = "No internet connection...Please turn on the internet";
         Dialog alert = new CustomAlert().showAlertDialog(context, typeface, msg);

         ImageView yes = alert.findViewById(R.id.yes);
         ImageView no = alert.findViewById(R.id.no);

         // The anonymous listener refers to SchoolClosureClickListener.this for the fragment,
         // since its own this is the inner listener object.
         yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
               Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
               SchoolClosureClickListener.this.fragment.startActivity(intent);
               // System.exit(0) stops the app process right after the settings screen is
               // requested, so the app does not remain running behind it.
               System.exit(0);
            }
         });
         // No only dismisses the alert, and tapping the tile again reruns the network check.
         no.setOnClickListener(new DismissDialogListener(alert));
      } else {
         intent = new Intent(this.fragment.getActivity(), SchoolClosureActivity.class);
         this.fragment.startActivity(intent);
      }
   }

   /**
    * A static listener holding one dialog and dismissing it on click, with no reference to the
    * outer instance.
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
