/*
 * Gson-mapped record for one material line: each JSON key named in an @SerializedName annotation
 * fills a String field, and plain getters and setters expose the fields with no checks or
 * conversion. Besides the material's id, name, received quantity and UDISE code, it carries input
 * rules as text: a type, allowed values, a mandatory flag, size and value limits, units and a
 * hint. A caller that compares quantities against these rules must parse the strings itself.
 */
package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

public class PaintingDetails {

    /**
     * The annotation value, not the Java field name, is the JSON key. Renaming the field does not
     * affect the mapping, but changing the string breaks it for that value.
     */
    @SerializedName("Material_Id")
    private String materialId;

    @SerializedName("Material_Name")
    private String materialName;

    @SerializedName("Received_Qty")
    private String receivedQty;

    @SerializedName("UDISECode")
    private String udiseCode;

    @SerializedName("Hint")
    private String hint;

    /**
     * Kept as one raw String, so any list structure inside it is left to the caller to split.
     */
    @SerializedName("Input_Allowed_Values")
    private String  inputAllowedValues;

    @SerializedName("Input_Type")
    private String  inputType;

    @SerializedName("Is_Mandatory")
    private String isMandatory;

    /**
     * Size and value limits are text, so a missing key leaves null rather than zero. Parse them
     * with a null check before comparing.
     */
    @SerializedName("Maximum_Size")
    private String maximumSize;

    @SerializedName("Maximum_Value")
    private String maximumValue;

    @SerializedName("Minimum_Size")
    private String minimumSize;

    @SerializedName("Units")
    private String units;

    public String getHint() {
        return hint;
    }

    public String getInputAllowedValues() {
        return inputAllowedValues;
    }

    public String getInputType() {
        return inputType;
    }

    public String getIsMandatory() {
        return isMandatory;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getMaximumSize() {
        return maximumSize;
    }

    public String getMaximumValue() {
        return maximumValue;
    }

    public String getMinimumSize() {
        return minimumSize;
    }

    public String getReceivedQty() {
        return receivedQty;
    }

    public String getUdiseCode() {
        return udiseCode;
    }

    public String getUnits() {
        return units;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setInputAllowedValues(String inputAllowedValues) {
        this.inputAllowedValues = inputAllowedValues;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public void setIsMandatory(String isMandatory) {
        this.isMandatory = isMandatory;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public void setMaximumSize(String maximumSize) {
        this.maximumSize = maximumSize;
    }

    public void setMaximumValue(String maximumValue) {
        this.maximumValue = maximumValue;
    }

    public void setMinimumSize(String minimumSize) {
        this.minimumSize = minimumSize;
    }

    public void setReceivedQty(String receivedQty) {
        this.receivedQty = receivedQty;
    }

    public void setUdiseCode(String udiseCode) {
        this.udiseCode = udiseCode;
    }

    public void setUnits(String units) {
        this.units = units;
    }
}
