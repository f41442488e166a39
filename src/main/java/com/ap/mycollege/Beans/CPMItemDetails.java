/*
 * Carries one entry of the CPM_ItemDetails list, read through getCpmInstallationItemsList in
 * BaseResponse. Gson fills the category, image text, editable flag, three Q values and school id
 * from the annotated keys, all as Strings.
 */
package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

public class CPMItemDetails {

    @SerializedName("CategoryID")
    private String categoryId;

    @SerializedName("CategoryName")
    private String categoryName;

    @SerializedName("Image")
    private String image;

    /**
     * A text flag, not a boolean, so callers compare strings; a JSON true would be stored as
     * "true".
     */
    @SerializedName("IsEditable")
    private String isEditable;

    /**
     * Q1Value, Q2Value and Q3Value come from three separate keys and are stored unchanged.
     */
    @SerializedName("Q1Value")
    private String q1Value;

    @SerializedName("Q2Value")
    private String q2Value;

    @SerializedName("Q3Value")
    private String q3Value;

    /**
     * The field and its accessors use "ID" in capitals, unlike the schoolId of other beans, so the
     * getter is getSchoolID.
     */
    @SerializedName("SchoolID")
    private String schoolID;

    /**
     * Getters return the stored text or null for a missing key.
     */
    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getImage() {
        return image;
    }

    public String getIsEditable() {
        return isEditable;
    }

    public String getQ1Value() {
        return q1Value;
    }

    public String getQ2Value() {
        return q2Value;
    }

    public String getQ3Value() {
        return q3Value;
    }

    public String getSchoolID() {
        return schoolID;
    }

    /**
     * Setters replace values with no check.
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsEditable(String isEditable) {
        this.isEditable = isEditable;
    }

    public void setQ1Value(String q1Value) {
        this.q1Value = q1Value;
    }

    public void setQ2Value(String q2Value) {
        this.q2Value = q2Value;
    }

    public void setQ3Value(String q3Value) {
        this.q3Value = q3Value;
    }

    public void setSchoolID(String schoolID) {
        this.schoolID = schoolID;
    }
}
