/*
 * Opens the quality control school list on click, with no network check, role check or extras,
 * using the stored fragment's activity as the launch context.
 */
package app.home.click;

import android.content.Intent;
import android.view.View;

import com.ap.mycollege.QualityControl.QCSchoolListActivity;
import com.ap.mycollege.ixtevo.ui.home.HomeFragment;

public final class QualityControlClick implements View.OnClickListener {
    public final HomeFragment homeFragment;

    public QualityControlClick(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final void onClick(View v) {
        // No CLEAR_TOP or other flags, so repeated taps can stack several copies of the list.
        Intent intent = new Intent(this.homeFragment.requireActivity(), QCSchoolListActivity.class);
        this.homeFragment.startActivity(intent);
    }
}
