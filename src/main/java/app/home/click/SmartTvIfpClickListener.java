/*
 * Opens the smart TV IFP screen from a home-screen tap when the fragment reports a connection.
 * When it does not, a custom alert shows a message with only a dismiss option, because the yes
 * view is hidden. The nested listener closes that alert, and the user can tap again once online.
 */
package app.home.click;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import com.ap.mycollege.R;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.ixtevo.SmartTvIfpActivity;
import com.ap.mycollege.ixtevo.ui.home.HomeFragment;

import util.FontLoader;

public final class SmartTvIfpClickListener implements View.OnClickListener {
   public final HomeFragment fragment;

   public SmartTvIfpClickListener(HomeFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      Intent intent;

      // Because the check is negated, the alert path handles only the no-network case.
      if(!this.fragment.isNetworkAvailable()) {
         Typeface typeface = FontLoader.loadTypeface(this.fragment, "fonts/times.ttf");
         Context context = this.fragment.getActivity();
         String msg = "No internet connection...Please turn on the internet";
         Dialog alert = new CustomAlert().showAlertDialog(context, typeface, msg);

         // Both views are looked up inside the dialog the helper returns, so its layout must
         // contain the yes and no ids.
         ImageView yes = alert.findViewById(R.id.yes);
         ImageView no = alert.findViewById(R.id.no);

         // Hiding yes makes no the only action. No settings screen is opened and the process is
         // not exited.
         yes.setVisibility(View.GONE);
         no.setOnClickListener(new DismissDialogListener(alert));
      } else {
         // The IFP screen is started without launch flags.
         intent = new Intent(this.fragment.getActivity(), SmartTvIfpActivity.class);
         this.fragment.startActivity(intent);
      }
   }

   /**
    * A static listener holding one dialog and dismissing it on click.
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
