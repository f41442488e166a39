/*
 * Gson record for one readiness question tied to a school: UDISE code, question id and name, a
 * mandatory flag and an input type. All are Strings with plain accessors.
 */
package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

public class ReadinessCheckDetail {
    @SerializedName("UDISECode")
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

    @SerializedName("QuestionID")
    private String questionID;

    /**
     * The mandatory flag is text under Is_Mandatory, the same key PaintingDetails uses. Callers
     * compare the string, and null means the key was absent.
     */
    @SerializedName("Is_Mandatory")
    private String isMandatory;

    @SerializedName("QuestionName")
    private String questionName;

    /**
     * The key here is InputType with no underscore, whereas PaintingDetails reads Input_Type.
     */
    @SerializedName("InputType")
    private String inputType;
}
