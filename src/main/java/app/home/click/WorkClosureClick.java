/*
 * Opens a work closure screen chosen by the role kept in Common, without any network check: role
 * HM gets the work closure list, role FE gets the FE school list, and any other role does nothing.
 * Both launches use CLEAR_TOP so an existing copy of the target in the task is reused rather than
 * stacked.
 */
package app.home.click;

import android.content.Intent;
import android.view.View;

import com.ap.mycollege.WorkClosure.WCFESchoolListActivity;
import com.ap.mycollege.WorkClosure.WorkClosureListActivity;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.ixtevo.ui.home.HomeFragment;

public final class WorkClosureClick implements View.OnClickListener {
    public final HomeFragment homeFragment;

    public WorkClosureClick(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final void onClick(View v) {
        // Case-insensitive, so "hm" matches as well.
        if (Common.getRole().equalsIgnoreCase("HM")) {
            Intent intent = new Intent(this.homeFragment.requireActivity(), WorkClosureListActivity.class);
            // setFlags replaces any flags already on the intent with CLEAR_TOP alone.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.homeFragment.startActivity(intent);
            return;
        } else if (Common.getRole().equalsIgnoreCase("FE")) {
            Intent intent = new Intent(this.homeFragment.requireActivity(), WCFESchoolListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.homeFragment.startActivity(intent);
            return;
        } else {
            // Other roles return without feedback.
            return;
        }
    }
}
