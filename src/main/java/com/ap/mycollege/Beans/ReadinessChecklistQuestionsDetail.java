package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

/**
 * One answered readiness question, sent in Readiness_Checklist_Questions_Details: the question's
 * id and the Y/N value picked for it.
 */
public class ReadinessChecklistQuestionsDetail {

    @SerializedName("QuestionID")
    private String questionId;

    @SerializedName("Value")
    private String value;

    public String getQuestionId() {
        return questionId;
    }

    public String getValue() {
        return value;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
