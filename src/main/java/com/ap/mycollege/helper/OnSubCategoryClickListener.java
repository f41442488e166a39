/*
 * Callback that receives a subcategory's values as a list of strings.
 */
package com.ap.mycollege.helper;

import java.util.ArrayList;

public interface OnSubCategoryClickListener {
        public void onSubCategoryClick(ArrayList<String> list);
}
