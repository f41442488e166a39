/*
 * Sends a home-screen tap to the entry order dashboard when the fragment reports a connection.
 * Offline, it shows a custom alert. Yes opens the system Wi-Fi settings and then ends the process.
 * No closes the alert through the nested dismiss listener. The dashboard is started without launch
 * flags.
 */
package app.home.click;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.ap.mycollege.EntryOrder.EntryOrderDashboard;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.ixtevo.ui.home.HomeFragment;

import util.FontLoader;

public final class EntryOrderClickListener implements View.OnClickListener {
   public final HomeFragment fragment;

   public EntryOrderClickListener(HomeFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View it) {
      // The alert is built only on this negated path, and the else branch is the online case.
      if(!this.fragment.isNetworkAvailable()) {
         Typeface typeface = FontLoader.loadTypeface(this.fragment, "fonts/times.ttf");
         Context context = this.fragment.getActivity();
         String message = "No internet connection...Please turn on the internet";
         Dialog alert = new CustomAlert().showAlertDialog(context, typeface, message);
         ImageView yes = alert.findViewById(R.id.yes);
         ImageView no = alert.findViewById(R.id.no);
         // The anonymous listener reaches the fragment through EntryOrderClickListener.this,
         // because its own this is the inner listener.
         yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
               // ACTION_WIFI_SETTINGS is an implicit intent handled by the system settings app,
               // not by a screen of this program.
               Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
               EntryOrderClickListener.this.fragment.startActivity(intent);
               // System.exit(0) terminates the app's process right after the settings screen is
               // requested, so the app does not keep running behind it.
               System.exit(0);
            }
         });
         // No only dismisses the alert. Tapping the tile again repeats the network check from the
         // start.
         no.setOnClickListener(new DismissDialogListener(alert));
      } else {
         Intent entryOrderIntent = new Intent(this.fragment.getActivity(), EntryOrderDashboard.class);
         this.fragment.startActivity(entryOrderIntent);
      }

   }

   /**
    * A static holder for one dialog whose click closes that dialog. It carries no reference to the
    * enclosing listener.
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
