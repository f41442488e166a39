/*
 * Holds one remark entry, its ID, name, sub-category code and support number, as strings that Gson
 * maps from the annotated JSON keys; the accessors only read and assign them.
 */
package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

public class GetCpmRemarks
{
    /**
     * Because RemarkId is a string, a JSON string value such as "07" keeps its leading zero, which
     * parsing into an int would drop.
     */
    @SerializedName("REMARK_ID")
    private String RemarkId;
    @SerializedName("REMARK_NAME")
    private String RemarkName;
    @SerializedName("SUB_CATEGORY_CODE")
    private String SubCategoryCode;
    @SerializedName("SUPPORT_NUMBER")
    private String SupportNumber;

    public String getRemarkId() {
        return RemarkId;
    }

    public String getRemarkName() {
        return RemarkName;
    }

    public String getSubCategoryCode() {
        return SubCategoryCode;
    }

    public String getSupportNumber() {
        return SupportNumber;
    }

    public void setRemarkId(String remarkId) {
        RemarkId = remarkId;
    }

    public void setRemarkName(String remarkName) {
        RemarkName = remarkName;
    }

    public void setSubCategoryCode(String subCategoryCode) {
        SubCategoryCode = subCategoryCode;
    }

    public void setSupportNumber(String supportNumber) {
        SupportNumber = supportNumber;
    }
}
