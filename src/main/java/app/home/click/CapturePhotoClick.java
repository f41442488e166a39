/*
 * Opens the photo capture screen on click, with no network check, module tag or extras, using the
 * stored fragment's activity as the launch context.
 */
package app.home.click;

import android.content.Intent;
import android.view.View;

import com.ap.mycollege.ixtevo.CapturePhotoActivity;
import com.ap.mycollege.ixtevo.ui.home.HomeFragment;

public final class CapturePhotoClick implements View.OnClickListener {
    public final HomeFragment homeFragment;

    public CapturePhotoClick(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final void onClick(View v) {
        // requireActivity throws IllegalStateException when the fragment is not attached, so a
        // click that arrives then fails instead of launching.
        Intent intent = new Intent(this.homeFragment.requireActivity(), CapturePhotoActivity.class);
        this.homeFragment.startActivity(intent);
    }
}
