/*
 * Opens the indent data list for the first school in the fragment's feSchoolDetails, passing that
 * school id, a fixed category id and a marker telling the list it was opened from the home
 * fragment; with no school rows the tap is ignored.
 */
package app.home.click;

import android.content.Intent;
import android.view.View;

import com.ap.mycollege.indent.IndentDataListActivity;
import com.ap.mycollege.ixtevo.ui.home.HomeFragment;

public final class IndentDataClick implements View.OnClickListener {
    public final HomeFragment homeFragment;

    public IndentDataClick(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final void onClick(View v) {
        // A null or empty list returns early, so get(0) below only runs when at least one row
        // exists.
        if (this.homeFragment.feSchoolDetails == null || this.homeFragment.feSchoolDetails.size() <= 0) {
            return;
        }
        Intent intent = new Intent(this.homeFragment.requireActivity(), IndentDataListActivity.class);
        // Column 1 of the first row is the school id, the same one the indent dashboard receives.
        intent.putExtra("SchoolId", this.homeFragment.feSchoolDetails.get(0).get(1));
        intent.putExtra("categoryId", "07");
        // The extra's value equals its key; only its presence and this text are available to the
        // receiving screen.
        intent.putExtra("fromHomeFragment", "fromHomeFragment");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.homeFragment.startActivity(intent);
    }
}
