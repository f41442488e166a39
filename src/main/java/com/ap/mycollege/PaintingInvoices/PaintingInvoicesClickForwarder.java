/*
 * Routes project, category and sub-category filter clicks to the same-named methods of one
 * PaintingInvoicesActivity, so one object can serve as all three listener types.
 */
package com.ap.mycollege.PaintingInvoices;

import com.ap.mycollege.helper.OnCategoryClickListener;
import com.ap.mycollege.helper.OnProjectClickListener;
import com.ap.mycollege.helper.OnSubCategoryClickListener;

import java.util.ArrayList;

public final class PaintingInvoicesClickForwarder implements OnProjectClickListener, OnCategoryClickListener, OnSubCategoryClickListener {

    /**
     * Fixed at construction; each callback passes its filter list to this activity unchanged, so a
     * null activity fails only on the first click.
     */
    public final PaintingInvoicesActivity activity;

    public PaintingInvoicesClickForwarder(PaintingInvoicesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProjectClick(ArrayList<String> selectedFilters) {
        activity.onProjectClick(selectedFilters);
    }

    @Override
    public void onCategoryClick(ArrayList<String> selectedFilters) {
        activity.onCategoryClick(selectedFilters);
    }

    @Override
    public void onSubCategoryClick(ArrayList<String> selectedFilters) {
        activity.onSubCategoryClick(selectedFilters);
    }
}
