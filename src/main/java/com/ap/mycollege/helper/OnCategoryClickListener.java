/*
 * Callback that receives a category's values as a list of strings.
 */
package com.ap.mycollege.helper;

import java.util.ArrayList;

public interface OnCategoryClickListener {
        public void onCategoryClick(ArrayList<String> list);
}
