/*
 * Connects a SearchView to the invoice report list: each text change either filters the fragment's
 * current adapter or, when the text is cleared, rebuilds the adapter from fragment.sections.
 * Submitting a query does nothing extra.
 */
package app.report;

import androidx.appcompat.widget.SearchView;

import com.ap.mycollege.Adapters.ListAdapter1;
import com.ap.mycollege.ixtevo.ui.cpm_report.CpmReportFragment;

import java.util.ArrayList;

public final class ReportSearchListener implements SearchView.OnQueryTextListener {
    public final CpmReportFragment fragment;



    public ReportSearchListener(CpmReportFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView's default behavior.
        return false;
    }

    // Filters the list by the typed text, or restores the full list when the text is cleared.
    @Override
    public boolean onQueryTextChange(String newText) {
        if (!newText.isEmpty()) {
                // Typing before any adapter exists is ignored.
                if (fragment.adapter != null) {
                    fragment.adapter.getFilter().filter(newText);
                }
        } else {
            ArrayList<ArrayList<ArrayList<String>>> sections = fragment.sections;
            // A new adapter over the unfiltered sections replaces the filtered one; when sections
            // is null or empty the list is left as it is.
            if (sections!=null && sections.size() > 0) {
                fragment.adapter = new ListAdapter1(fragment.requireContext(), fragment.sections);
                fragment.list.setAdapter(fragment.adapter);
            }
        }
        return false;
    }
}
