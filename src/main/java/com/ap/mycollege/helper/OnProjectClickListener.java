/*
 * Callback that receives a project's values as a list of strings.
 */
package com.ap.mycollege.helper;

import java.util.ArrayList;

public interface OnProjectClickListener {
     public void onProjectClick(ArrayList<String> list);
}
