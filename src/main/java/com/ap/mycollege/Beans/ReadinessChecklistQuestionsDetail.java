/*
 * Write-only holder filled through the two setters and serialized by Gson under the keys
 * QuestionID and Value; it has no getters.
 */
package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

/**
 * One answered question of the Readiness_Checklist_Questions_Details list.
 */
public class ReadinessChecklistQuestionsDetail {

    @SerializedName("QuestionID")
    private String questionId;

    @SerializedName("Value")
    private String value;

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
