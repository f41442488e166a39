/*
 * Callback for a facility item, carrying the two strings s and s2.
 */
package com.ap.mycollege.helper;

public interface OnItemFacilityListener {
        public void onFacilityItem(String s, String s2);
}
