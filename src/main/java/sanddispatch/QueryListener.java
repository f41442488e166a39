package sanddispatch;

import androidx.appcompat.widget.SearchView;

import com.ap.mycollege.Adapters.ListAdapter1;
import com.ap.mycollege.ixtevo.ui.sand_dispatch_invoice.SandDispatchFragment;

import java.util.ArrayList;

/**
 * Search box listener for the sand invoice list in SandDispatchFragment.
 */
public final class QueryListener implements SearchView.OnQueryTextListener {
    public final SandDispatchFragment fragment;

    public QueryListener(SandDispatchFragment fragment) {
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
            if (fragment.listAdapter != null) {
                fragment.listAdapter.getFilter().filter(newText);
            }
        } else {
            ArrayList<ArrayList<ArrayList<String>>> invoiceData = fragment.invoiceData;
            if (invoiceData != null && invoiceData.size() > 0) {
                fragment.listAdapter = new ListAdapter1(fragment.requireContext(), fragment.invoiceData);
                fragment.dispatchListView.setAdapter(fragment.listAdapter);
            }
        }
        return false;
    }
}
