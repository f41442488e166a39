/*
 * Describes one question as Gson reads it: its component and subcomponent, label, hint, input
 * type, limits, ordering and an answer value. It also has two fields without @SerializedName,
 * which Gson maps by their Java names.
 */
package com.ap.mycollege.model;

import com.google.gson.annotations.SerializedName;

public class InspectionModuleDetail {
    @SerializedName("ComponentId")
    private String componentId;
    @SerializedName("ComponentName")
    private String componentName;
    /**
     * The key here is font_size in lowercase, unlike Font_size in SMFModuleDetail, so one key
     * string cannot read both classes.
     */
    @SerializedName("font_size")
    private String fontSize;
    @SerializedName("Hint")
    private String hint;
    /**
     * The allowed values are kept as one raw string; this class neither splits nor checks them.
     */
    @SerializedName("Input_Allowed_Values")
    private String inputAllowedValues;
    @SerializedName("Input_Type")
    private String inputType;
    /**
     * The limits are strings, so compare them only after parsing. As text, "9" sorts after "10",
     * although 9 < 10.
     */
    @SerializedName("Maximum_Length")
    private String maximumLength;
    @SerializedName("Maximum_Value")
    private String maximumValue;
    @SerializedName("Minimum_Value")
    private String minimumValue;
    @SerializedName("QuesId")
    private String quesId;
    @SerializedName("QuesName")
    private String quesName;
    /**
     * order is also text, so sorting on it directly puts "10" before "2".
     */
    @SerializedName("order")
    private String order;
    @SerializedName("SubComponentId")
    private String subComponentId;
    @SerializedName("SubComponentName")
    private String subComponentName;
    /**
     * The class has a default constructor, so Gson runs this initializer and the empty string
     * stays when the key is absent. An explicit JSON null still replaces it with null, because
     * Gson writes null into object fields.
     */
    @SerializedName("value")
    private String value = "";
    private String uniqueValue = "";
    private String isSelected = "";

    public String getComponentId() {
        return componentId;
    }

    public String getComponentName() {
        return componentName;
    }

    public String getFontSize() {
        return fontSize;
    }

    public String getHint() {
        return hint;
    }

    public String getInputAllowedValues() {
        return inputAllowedValues;
    }

    public String getInputType() {
        return inputType;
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

    public String getOrder() {
        return order;
    }

    public String getQuesId() {
        return quesId;
    }

    public String getQuesName() {
        return quesName;
    }

    /**
     * The getter and setter drop the "is" prefix, while the field, and so its JSON name, keeps it.
     */
    public String getSelected() {
        return isSelected;
    }

    public String getSubComponentId() {
        return subComponentId;
    }

    public String getSubComponentName() {
        return subComponentName;
    }

    public String getUniqueValue() {
        return uniqueValue;
    }

    public String getValue() {
        return value;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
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

    public void setMaximumLength(String maximumLength) {
        this.maximumLength = maximumLength;
    }

    public void setMaximumValue(String maximumValue) {
        this.maximumValue = maximumValue;
    }

    public void setMinimumValue(String minimumValue) {
        this.minimumValue = minimumValue;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setQuesId(String quesId) {
        this.quesId = quesId;
    }

    public void setQuesName(String quesName) {
        this.quesName = quesName;
    }

    public void setSelected(String selected) {
        isSelected = selected;
    }

    public void setSubComponentId(String subComponentId) {
        this.subComponentId = subComponentId;
    }

    public void setSubComponentName(String subComponentName) {
        this.subComponentName = subComponentName;
    }

    public void setUniqueValue(String uniqueValue) {
        this.uniqueValue = uniqueValue;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
