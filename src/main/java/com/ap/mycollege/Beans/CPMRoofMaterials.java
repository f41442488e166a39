/*
 * Gson-mapped, read-only holder for one roof repair subcategory; a field stays null when the JSON
 * lacks its key.
 */
package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

/**
 * One roof repair type of the CPM_Roof_Layers_Materials_Details list.
 */
public class CPMRoofMaterials {

    @SerializedName("SubCategoryCode")
    private String subCategoryCode;

    @SerializedName("SubCategoryName")
    private String subCategoryName;

    public String getSubCategoryCode() {
        return subCategoryCode;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }
}
