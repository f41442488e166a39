/*
 * Opens the CPM items screen from the home fragment on every click, with no network check. If that
 * screen is already in the task, any activities above it are closed.
 */
package app.home.click;

import android.content.Intent;
import android.view.View;

import com.ap.mycollege.ixtevo.CPMItemsActivity;
import com.ap.mycollege.ixtevo.ui.home.HomeFragment;

public final class CpmItemsClickListener implements View.OnClickListener {
   public final HomeFragment fragment;

   public CpmItemsClickListener(HomeFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View it) {
      Intent intent = new Intent(this.fragment.getActivity(), CPMItemsActivity.class);
      // FLAG_ACTIVITY_CLEAR_TOP means that when this activity is already in the task, the
      // activities stacked above it are finished instead of a second copy being pushed.
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      this.fragment.startActivity(intent);
   }
}
