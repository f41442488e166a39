/*
 * Holds one master-data row that pairs three IDs with three names, for a category, a list and a
 * sub-list, all stored as strings and mapped by Gson to the annotated JSON keys.
 */
package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

public class PCMobileAppMasterDetail
{
    /**
     * IDs are strings, so comparisons need equals, and "07" and "7" count as different values here
     * even though they parse to the same number.
     */
    @SerializedName("CategoryID")
    private String CategoryId;
    @SerializedName("CategoryName")
    private String CategoryName;
    @SerializedName("ListID")
    private String ListId;
    @SerializedName("ListName")
    private String ListName;
    @SerializedName("SubListID")
    private String SubListId;
    @SerializedName("SubListName")
    private String SubListName;

    public String getCategoryId() {
        return CategoryId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public String getListId() {
        return ListId;
    }

    public String getListName() {
        return ListName;
    }

    public String getSubListId() {
        return SubListId;
    }

    public String getSubListName() {
        return SubListName;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public void setListId(String listId) {
        ListId = listId;
    }

    public void setListName(String listName) {
        ListName = listName;
    }

    public void setSubListId(String subListId) {
        SubListId = subListId;
    }

    public void setSubListName(String subListName) {
        SubListName = subListName;
    }
}
