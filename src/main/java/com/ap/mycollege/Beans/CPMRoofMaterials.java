package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

/**
 * One roof-treatment material (a "Roof Repairs Type") from CPM_Roof_Layers_Materials_Details.
 * The code and the name are both held as text.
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
