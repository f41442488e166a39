package com.ap.mycollege.model;

import k8.b_2;

/**
 * Shares ComponentId, SubComponentId, SubCategoryId and others/othersComponent with SMFFundDetail,
 * but several strings differ in case or spelling ("School_Id", "Other_Remarks").
 */
public class SMFModuleDetail {
    @b_2("SubCategoryId")
    private String subCategoryId;
    @b_2("ComponentId")
    private String componentId;
    @b_2("SubComponentId")
    private String subComponentId;
    @b_2("Maximum_Value")
    private String maximumValue;
    @b_2("Minimum_Value")
    private String minimumValue;
    @b_2("Input_Allowed_Values")
    private String inputAllowedValues;
    @b_2("Is_Active")
    private String isActive;
    @b_2("School_Id")
    private String schoolId;
    @b_2("Status")
    private String status;
    @b_2("Estimate_Id")
    private String estimateId;
    @b_2("ImagePath")
    private String imagePath;
    @b_2("Seq_ID")
    private String seqID;
    @b_2("Quantity")
    private String quantity;
    /**
     * amount defaults to "" while quantity defaults to null, so empty checks differ between them.
     */
    @b_2("Amount")
    private String amount = "";
    @b_2("Sch_Category")
    private String schCategory;
    @b_2("Other_Remarks")
    private String otherRemarks;
    @b_2("SignedImagePath")
    private String signedImagePath;
    @b_2("Hint")
    private String hint;
    @b_2("Input_Type")
    private String inputType;
    @b_2("Maximum_Length")
    private String maximumLength;
    /**
     * Capital "Font_size" here, while InspectionModuleDetail uses "font_size".
     */
    @b_2("Font_size")
    private String fontSize;
    @b_2("ComponentName")
    private String componentName;
    @b_2("SubComponentName")
    private String subComponentName;
    @b_2("SubCategoryName")
    private String subCategoryName;
    @b_2("School_Name")
    private String schoolName;

    /**
     * Unannotated; others starts as false, not null.
     */
    private Boolean others = false;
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

    /**
     * Boxed Boolean; a null passed to setOthers makes unboxing throw.
     */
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
