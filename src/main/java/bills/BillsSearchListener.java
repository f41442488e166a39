package bills;

import androidx.appcompat.widget.SearchView;

import com.ap.mycollege.Adapters.ListAdapter1;
import com.ap.mycollege.ixtevo.ui.bills_vouchers.BillsFragment;

import java.util.ArrayList;

/**
 * Search box listener for the bills list in BillsFragment.
 */
public final class BillsSearchListener implements SearchView.OnQueryTextListener {
    public final BillsFragment fragment;

    public BillsSearchListener(BillsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    // Filters the list by the typed text, or restores the full list when the text is cleared.
    @Override
    public boolean onQueryTextChange(String newText) {
        if (!newText.isEmpty()) {
            if (fragment.adapter != null) {
                fragment.adapter.getFilter().filter(newText);
            }
        } else {
            ArrayList<ArrayList<ArrayList<String>>> sections = fragment.sections;
            if (sections != null && sections.size() > 0) {
                fragment.adapter = new ListAdapter1(fragment.requireContext(), fragment.sections);
                fragment.list.setAdapter(fragment.adapter);
            }
        }
        return false;
    }
}
