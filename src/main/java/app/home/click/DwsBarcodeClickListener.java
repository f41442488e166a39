/*
 * Handles a home-screen tap that leads to the DWS barcode screen. The fragment's network check
 * picks the path. Online, the screen starts directly. Offline, a custom alert shows a message and
 * offers only a dismiss option. The nested listener closes whichever dialog it was constructed
 * with.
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
import com.ap.mycollege.ixtevo.DWSBarcodeActivity;
import com.ap.mycollege.ixtevo.ui.home.HomeFragment;

import util.FontLoader;

public final class DwsBarcodeClickListener implements View.OnClickListener {
   public final HomeFragment fragment;

   public DwsBarcodeClickListener(HomeFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View it) {
      // This is the negated check, so the alert branch runs only when the fragment reports no
      // network.
      if(!this.fragment.isNetworkAvailable()) {
         Typeface typeface = FontLoader.loadTypeface(this.fragment, "fonts/times.ttf");
         Context context = this.fragment.getActivity();
         String message = "No internet connection...Please turn on the internet";
         Dialog alert = new CustomAlert().showAlertDialog(context, typeface, message);
         // Both views are looked up inside the dialog returned by the helper, so its layout has to
         // contain the yes and no ids.
         ImageView yes = alert.findViewById(R.id.yes);
         ImageView no = alert.findViewById(R.id.no);
         // Hiding yes leaves no as the only action. The user can close the alert and tap the tile
         // again after connecting.
         yes.setVisibility(View.GONE);
         no.setOnClickListener(new DismissDialogListener(alert));
      } else {
         Intent intent = new Intent(this.fragment.getActivity(), DWSBarcodeActivity.class);
        
         // No launch flags are set here, unlike the CPM listeners that use CLEAR_TOP.
         this.fragment.startActivity(intent);
      }

   }
   
   /**
    * Keeps the dialog it was given and dismisses it on click. It is static, so it holds no
    * reference to the outer listener or fragment.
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
