/*
 * Keeps the dispatch list in step with a search box by filtering or rebuilding the fragment's
 * adapter as the text changes.
 */
package app.dispatch;

import androidx.appcompat.widget.SearchView;

import com.ap.mycollege.Adapters.ListAdapter1;
import com.ap.mycollege.ixtevo.ui.dispatch_invoice.DispatchFragment;

import java.util.ArrayList;

/**
 * Narrows the dispatch list to the query text passed to onQueryTextChange.
 */
public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final DispatchFragment fragment;

    public SearchQueryListener(DispatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        // Non-empty text goes to the adapter's filter, so the fragment must already hold an
        // adapter.
        if (!newText.isEmpty()) {
            this.fragment.adapter.getFilter().filter(newText);
        } else {
            // Clearing the text rebuilds a fresh adapter over the stored sections instead of
            // filtering, and does nothing when no sections have been loaded.
            ArrayList<ArrayList<ArrayList<String>>> sections = this.fragment.sections;
            if (sections != null && sections.size() > 0) {
                this.fragment.adapter = new ListAdapter1(this.fragment.requireContext(), this.fragment.sections);
                this.fragment.list.setAdapter(this.fragment.adapter);
            }
        }
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        return false;
    }
}
