/*
 * Opens an indent screen chosen by the role kept in Common, but only when the fragment's
 * feSchoolDetails list has at least one row. Role HM opens the indent dashboard for the school id
 * taken from that first row, role FE opens the indent school list, and every other role, or an
 * empty or null list, does nothing.
 */
package app.home.click;

import android.content.Intent;
import android.view.View;

import com.ap.mycollege.helper.Common;
import com.ap.mycollege.indent.IndentDashboard;
import com.ap.mycollege.indent.IndentSchoolsListActivity;
import com.ap.mycollege.ixtevo.ui.home.HomeFragment;

public final class IndentClick implements View.OnClickListener {
    public final HomeFragment homeFragment;

    public IndentClick(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final void onClick(View v) {
        // Null is checked before size, so a list that has not been loaded yet simply ignores the
        // tap.
        if (this.homeFragment.feSchoolDetails != null && this.homeFragment.feSchoolDetails.size() > 0) {
            if (Common.getRole().equalsIgnoreCase("HM")) {
                Intent intent = new Intent(this.homeFragment.requireActivity(), IndentDashboard.class);
                // The school id is column 1 of the first row; any further rows are not used for
                // HM.
                intent.putExtra("SchoolId", this.homeFragment.feSchoolDetails.get(0).get(1));
                // CLEAR_TOP means that if the dashboard is already in the task, the screens above
                // it are closed and it is brought forward instead of stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.homeFragment.startActivity(intent);
                return;
            } else if (Common.getRole().equalsIgnoreCase("FE")) {
                Intent intent = new Intent(this.homeFragment.requireActivity(), IndentSchoolsListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.homeFragment.startActivity(intent);
                return;
            } else {
                return;
            }
        }
    }
}
