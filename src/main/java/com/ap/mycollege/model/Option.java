package com.ap.mycollege.model;

import k8.b_2;

/**
 * ComponentId, SubComponentId and QuesId use the same strings as InspectionModuleDetail; those
 * three values together tie an option to its question.
 */
public class Option {
    @b_2("ComponentId")
    private String componentId;
    /**
     * Lower-case "optionId" and "optionName", unlike the capitalised id keys above.
     */
    @b_2("optionId")
    private String optionId;
    @b_2("optionName")
    private String optionName;
    @b_2("QuesId")
    private String quesId;
    @b_2("SubComponentId")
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
