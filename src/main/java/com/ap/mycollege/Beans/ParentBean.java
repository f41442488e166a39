/*
 * Groups a list of ChildBean items under a name, a category id and a mandatory flag held as a
 * String. There are no Gson annotations, so any JSON mapping would use the field names as written.
 */
package com.ap.mycollege.Beans;

import java.util.ArrayList;

public class ParentBean {
    private String mandatory;

    public String getCatId() {
        return catId;
    }

    public ArrayList<ChildBean> getItems() {
        return Items;
    }

    public String getMandatory() {
        return mandatory;
    }

    public String getName() {
        return Name;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through getItems.
     */
    public void setItems(ArrayList<ChildBean> items) {
        Items = items;
    }

    public void setMandatory(String mandatory) {
        this.mandatory = mandatory;
    }

    public void setName(String name) {
        Name = name;
    }

    private ArrayList<ChildBean> Items;
    private String Name;
    private String catId;
}
