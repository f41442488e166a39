/*
 * Holds one selectable answer as Gson reads it: an option id and name, tied to a question by the
 * component, subcomponent and question ids it repeats.
 */
package com.ap.mycollege.model;

import com.google.gson.annotations.SerializedName;

public class Option {
    @SerializedName("ComponentId")
    private String componentId;
    /**
     * optionId and optionName use camel-case keys, unlike the capitalized ComponentId, QuesId and
     * SubComponentId beside them.
     */
    @SerializedName("optionId")
    private String optionId;
    @SerializedName("optionName")
    private String optionName;
    /**
     * QuesId, ComponentId and SubComponentId together form the same key set that
     * InspectionModuleDetail carries.
     */
    @SerializedName("QuesId")
    private String quesId;
    @SerializedName("SubComponentId")
    private String subComponentId;

    public String getComponentId() {
        return componentId;
    }

    public String getOptionId() {
        return optionId;
    }

    public String getOptionName() {
        return optionName;
    }

    public String getQuesId() {
        return quesId;
    }

    public String getSubComponentId() {
        return subComponentId;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public void setQuesId(String quesId) {
        this.quesId = quesId;
    }

    public void setSubComponentId(String subComponentId) {
        this.subComponentId = subComponentId;
    }
}
