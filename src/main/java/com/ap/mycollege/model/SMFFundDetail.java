/*
 * Holds one fund line for a school as Gson maps it: component and subcomponent ids, quantity,
 * amount, category, image path and remarks. It also has an others flag and an others component
 * text, neither with a JSON annotation. It shares several fields with SMFModuleDetail, but some of
 * their keys differ.
 */
package com.ap.mycollege.model;

import com.google.gson.annotations.SerializedName;

public class SMFFundDetail {
    @SerializedName("ComponentId")
    private String componentId;
    @SerializedName("SubComponentId")
    private String subComponentId;
    /**
     * Quantity and Amount are text, so any arithmetic needs parsing first; "2" + "3" in Java gives
     * "23".
     */
    @SerializedName("Quantity")
    private String quantity;
    @SerializedName("Amount")
    private String amount;
    /**
     * This class uses School_ID and OtherRemarks, while SMFModuleDetail uses School_Id and
     * Other_Remarks, so JSON written from one class will not fill these fields in the other.
     */
    @SerializedName("School_ID")
    private String schoolID;
    @SerializedName("Sch_Category")
    private String schCategory;
    @SerializedName("ImagePath")
    private String imagePath;
    @SerializedName("SubCategoryId")
    private String subCategoryId;
    @SerializedName("OtherRemarks")
    private String otherRemarks;

    /**
     * A boxed Boolean that starts false. setOthers(null) is allowed, and unboxing getOthers()
     * after that throws NullPointerException. Gson maps it under the name others.
     */
    private Boolean others = false;
    /**
     * Starts null, unlike others, and is also mapped by its field name.
     */
    private String othersComponent;

    public String getAmount() {
        return amount;
    }

    public String getComponentId() {
        return componentId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getOtherRemarks() {
        return otherRemarks;
    }

    public Boolean getOthers() {
        return others;
    }

    public String getOthersComponent() {
        return othersComponent;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getSchCategory() {
        return schCategory;
    }

    public String getSchoolID() {
        return schoolID;
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public String getSubComponentId() {
        return subComponentId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setOtherRemarks(String otherRemarks) {
        this.otherRemarks = otherRemarks;
    }

    public void setOthers(Boolean others) {
        this.others = others;
    }

    public void setOthersComponent(String othersComponent) {
        this.othersComponent = othersComponent;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setSchCategory(String schCategory) {
        this.schCategory = schCategory;
    }

    public void setSchoolID(String schoolID) {
        this.schoolID = schoolID;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public void setSubComponentId(String subComponentId) {
        this.subComponentId = subComponentId;
    }
}
