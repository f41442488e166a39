/*
 * Opens the Nedu start screen on click, with no network check, role check or extras, using the
 * stored fragment's activity as the launch context.
 */
package app.home.click;

import android.content.Intent;
import android.view.View;

import com.ap.mycollege.ixtevo.ui.home.HomeFragment;
import com.ap.mycollege.nedu.NeduStartActivity;

public final class NeduClick implements View.OnClickListener {
    public final HomeFragment homeFragment;

    public NeduClick(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final void onClick(View v) {
        // requireActivity throws IllegalStateException if the fragment is detached when the click
        // arrives.
        Intent intent = new Intent(this.homeFragment.requireActivity(), NeduStartActivity.class);
        this.homeFragment.startActivity(intent);
    }
}
