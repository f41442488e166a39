/*
 * Callback that receives a list of string rows when invoked.
 */
package com.ap.mycollege.helper;

import java.util.ArrayList;

public interface OnItemClick {
    public void onClick( ArrayList<ArrayList<String>> resources);
}
