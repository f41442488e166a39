/*
 * Opens the painting invoices screen from a home-screen tap when the fragment reports a
 * connection. Otherwise it shows a custom alert with only a dismiss option, because the yes view
 * is hidden. The nested listener closes that alert, and the user can tap again once online.
 */
package app.home.click;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import com.ap.mycollege.PaintingInvoices.PaintingInvoicesActivity;
import com.ap.mycollege.R;
import com.ap.mycollege.helper.CustomAlert;
import com.ap.mycollege.ixtevo.ui.home.HomeFragment;

import util.FontLoader;

public final class PaintingInvoicesClickListener implements View.OnClickListener {
   public final HomeFragment fragment;

   public PaintingInvoicesClickListener(HomeFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      Intent intent;

      // Negated, so the alert path covers only the no-network case.
      if(!this.fragment.isNetworkAvailable()) {
         Typeface typeface = FontLoader.loadTypeface(this.fragment, "fonts/times.ttf");
         Context context = this.fragment.getActivity();
         String msg = "No internet connection...Please turn on the internet";
         Dialog alert = new CustomAlert().showAlertDialog(context, typeface, msg);

         // Both views come from the dialog returned by the helper, whose layout must contain the
         // yes and no ids.
         ImageView yes = alert.findViewById(R.id.yes);
         ImageView no = alert.findViewById(R.id.no);

         // With yes gone, no is the only action. Unlike several sibling listeners, nothing here
         // opens Wi-Fi settings or exits the process.
         yes.setVisibility(View.GONE);
         no.setOnClickListener(new DismissDialogListener(alert));
      } else {
         // The invoices screen is started without launch flags.
         intent = new Intent(this.fragment.getActivity(), PaintingInvoicesActivity.class);
         this.fragment.startActivity(intent);
      }
   }

   /**
    * Static dismiss listener that holds just the dialog it closes.
    */
   public static final class DismissDialogListener implements View.OnClickListener {
      public final Dialog dialog;

      public DismissDialogListener(Dialog dialog) {
         this.dialog = dialog;
      }

      @Override
      public void onClick( View view) {
         this.dialog.dismiss();
      }

}
}
