/*
 * Starts the CPM works activity from the home fragment whenever the bound view is tapped. No
 * connectivity test is made first.
 */
package app.home.click;

import android.content.Intent;
import android.view.View;

import com.ap.mycollege.CPMCertification.CPMWorksActivity;
import com.ap.mycollege.ixtevo.ui.home.HomeFragment;

public final class CpmWorksClickListener implements View.OnClickListener {
   public final HomeFragment fragment;

   public CpmWorksClickListener(HomeFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View it) {
      Intent intent = new Intent(this.fragment.getActivity(), CPMWorksActivity.class);
      // With CLEAR_TOP, reaching an activity already in the back stack finishes everything above
      // it rather than stacking a duplicate on top.
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      this.fragment.startActivity(intent);
   }
}
