package app.dispatch;

import androidx.appcompat.widget.SearchView;

import com.ap.mycollege.Adapters.ListAdapter1;
import com.ap.mycollege.ixtevo.ui.dispatch_invoice.DispatchFragment;

import java.util.ArrayList;

/**
 * Narrows the dispatch list to the query text passed to a.
 */
public final class SearchQueryListener implements SearchView.l_2 {
    public final DispatchFragment fragment;

    public SearchQueryListener(DispatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(String string2) {
        // An empty query rebuilds the adapter from the full sections list, restoring all rows.
        // With null or empty sections the current adapter is kept.
        if (!string2.isEmpty()) {
            this.fragment.adapter.getFilter().filter(string2);
        } else {
            ArrayList<ArrayList<ArrayList<String>>> arrayList = this.fragment.sections;
            if (arrayList != null && arrayList.size() > 0) {
                this.fragment.adapter = new ListAdapter1(this.fragment.i(), this.fragment.sections);
                this.fragment.dispatchList.setAdapter(this.fragment.adapter);
            }
        }
    }

    @Override
    public final void b() {}
}
