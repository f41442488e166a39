/*
 * Gson record linking a school, by name and UDISE code, to one category id and name, with
 * free-text remarks. The setters overwrite without checks. Every value is a String, so even a
 * numeric-looking category id is compared as text.
 */
package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

public class ReadinessDetail {

    @SerializedName("SchoolName")
    private String schoolName;

    @SerializedName("UDISECode")
    private String udiseCode;

    @SerializedName("CategoryName")
    private String categoryName;

    @SerializedName("CategoryId")
    private String categoryId;

    /**
     * The only free-text field here. It is null when the JSON omits the Remarks key.
     */
    @SerializedName("Remarks")
    private String remarks;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getUdiseCode() {
        return udiseCode;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setUdiseCode(String udiseCode) {
        this.udiseCode = udiseCode;
    }
}
