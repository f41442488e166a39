/*
 * Holds one estimate line for a school as Gson reads it: ids for subcategory, component and
 * subcomponent; input rules such as type, hint, limits and allowed values; status and sequence
 * data; quantity, amount and image paths; and display names. Every JSON-backed value is a String,
 * including numbers and flags such as Is_Active. Two extra fields, others and othersComponent,
 * have no @SerializedName and are matched by their Java names. The class only stores values and
 * validates nothing.
 */
package com.ap.mycollege.model;

import com.google.gson.annotations.SerializedName;

public class SMFModuleDetail {
    /**
     * SMFFundDetail carries SubCategoryId, ComponentId and SubComponentId under the same keys, so
     * a fund line can be matched to a module line on these three ids.
     */
    @SerializedName("SubCategoryId")
    private String subCategoryId;
    @SerializedName("ComponentId")
    private String componentId;
    @SerializedName("SubComponentId")
    private String subComponentId;
    /**
     * Minimum and maximum are text, so compare them after parsing; as strings, "50" is greater
     * than "100".
     */
    @SerializedName("Maximum_Value")
    private String maximumValue;
    @SerializedName("Minimum_Value")
    private String minimumValue;
    @SerializedName("Input_Allowed_Values")
    private String inputAllowedValues;
    /**
     * Is_Active and Status are free-form strings; the class does not limit them to any set of
     * values.
     */
    @SerializedName("Is_Active")
    private String isActive;
    @SerializedName("School_Id")
    private String schoolId;
    @SerializedName("Status")
    private String status;
    @SerializedName("Estimate_Id")
    private String estimateId;
    @SerializedName("ImagePath")
    private String imagePath;
    /**
     * Seq_ID is text too, so ordering on it as a string puts "10" before "9".
     */
    @SerializedName("Seq_ID")
    private String seqID;
    @SerializedName("Quantity")
    private String quantity;
    /**
     * Only Amount defaults to the empty string; Quantity starts null. If the Amount key is absent,
     * "" stays, but a JSON null replaces it with null.
     */
    @SerializedName("Amount")
    private String amount = "";
    @SerializedName("Sch_Category")
    private String schCategory;
    /**
     * The key is Other_Remarks here but OtherRemarks in SMFFundDetail; the two differ by an
     * underscore.
     */
    @SerializedName("Other_Remarks")
    private String otherRemarks;
    /**
     * SignedImagePath is a second path beside ImagePath; both are plain strings with no format
     * check.
     */
    @SerializedName("SignedImagePath")
    private String signedImagePath;
    @SerializedName("Hint")
    private String hint;
    @SerializedName("Input_Type")
    private String inputType;
    @SerializedName("Maximum_Length")
    private String maximumLength;
    /**
     * Font_size has a capital F, while InspectionModuleDetail reads font_size.
     */
    @SerializedName("Font_size")
    private String fontSize;
    @SerializedName("ComponentName")
    private String componentName;
    @SerializedName("SubComponentName")
    private String subComponentName;
    @SerializedName("SubCategoryName")
    private String subCategoryName;
    /**
     * Each name field sits beside its id, for example School_Name beside School_Id, and the two
     * are separate strings, so setting one does not change the other.
     */
    @SerializedName("School_Name")
    private String schoolName;

    /**
     * A boxed Boolean that starts false. After setOthers(null), unboxing getOthers() throws
     * NullPointerException. Gson maps it under the name others.
     */
    private Boolean others = false;
    /**
     * othersComponent starts null and is also matched by its field name.
     */
    private String othersComponent;

    public String getAmount() {
        return amount;
    }

    public String getComponentId() {
        return componentId;
    }

    public String getComponentName() {
        return componentName;
    }

    public String getEstimateId() {
        return estimateId;
    }

    public String getFontSize() {
        return fontSize;
    }

    public String getHint() {
        return hint;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getInputAllowedValues() {
        return inputAllowedValues;
    }

    public String getInputType() {
        return inputType;
    }

    public String getIsActive() {
        return isActive;
    }

    public String getMaximumLength() {
        return maximumLength;
    }

    public String getMaximumValue() {
        return maximumValue;
    }

    public String getMinimumValue() {
        return minimumValue;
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

    /**
     * The accessor here is getSchoolId, while SMFFundDetail's is getSchoolID; each follows the
     * spelling of its own field.
     */
    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getSeqID() {
        return seqID;
    }

    public String getSignedImagePath() {
        return signedImagePath;
    }

    public String getStatus() {
        return status;
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public String getSubComponentId() {
        return subComponentId;
    }

    public String getSubComponentName() {
        return subComponentName;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public void setEstimateId(String estimateId) {
        this.estimateId = estimateId;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setInputAllowedValues(String inputAllowedValues) {
        this.inputAllowedValues = inputAllowedValues;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public void setMaximumLength(String maximumLength) {
        this.maximumLength = maximumLength;
    }

    public void setMaximumValue(String maximumValue) {
        this.maximumValue = maximumValue;
    }

    public void setMinimumValue(String minimumValue) {
        this.minimumValue = minimumValue;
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

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setSeqID(String seqID) {
        this.seqID = seqID;
    }

    public void setSignedImagePath(String signedImagePath) {
        this.signedImagePath = signedImagePath;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    public void setSubComponentId(String subComponentId) {
        this.subComponentId = subComponentId;
    }

    public void setSubComponentName(String subComponentName) {
        this.subComponentName = subComponentName;
    }
}
