/*
 * Carries one answer to send: the question, component and subcomponent ids and the entered value,
 * all as strings that Gson writes under the keys shown.
 */
package com.ap.mycollege.model;

import com.google.gson.annotations.SerializedName;

public class SubmissionDetail {

    @SerializedName("QuesId")
    private String quesId;
    @SerializedName("ComponentId")
    private String componentId;
    @SerializedName("SubComponentId")
    private String subComponentId;
    /**
     * The key here is Value with a capital V, while InspectionModuleDetail uses value in
     * lowercase, so moving an answer between them through JSON loses it.
     */
    @SerializedName("Value")
    private String value;

    public String getComponentId() {
        return componentId;
    }

    public String getQuesId() {
        return quesId;
    }

    public String getSubComponentId() {
        return subComponentId;
    }

    public String getValue() {
        return value;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public void setQuesId(String quesId) {
        this.quesId = quesId;
    }

    public void setSubComponentId(String subComponentId) {
        this.subComponentId = subComponentId;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
