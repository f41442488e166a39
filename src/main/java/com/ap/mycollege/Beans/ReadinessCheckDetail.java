package com.ap.mycollege.Beans;

import k8.b_2;

/**
 * One readiness question for a school: id, text, input type and mandatory flag. The mandatory flag
 * is a String, so a check must compare text rather than test a boolean.
 */
public class ReadinessCheckDetail {
    @b_2("UDISECode")
    private String udiseCode;

    public String getInputType() {
        return inputType;
    }

    public String getIsMandatory() {
        return isMandatory;
    }

    public String getQuestionID() {
        return questionID;
    }

    public String getQuestionName() {
        return questionName;
    }

    public String getUdiseCode() {
        return udiseCode;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public void setIsMandatory(String isMandatory) {
        this.isMandatory = isMandatory;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

    public void setUdiseCode(String udiseCode) {
        this.udiseCode = udiseCode;
    }

    @b_2("QuestionID")
    private String questionID;

    @b_2("Is_Mandatory")
    private String isMandatory;

    @b_2("QuestionName")
    private String questionName;

    @b_2("InputType")
    private String inputType;
}
