/*
 * Gson response holding only a response code and a status string, read from Response_Code and
 * Status. The same two keys appear in the other response wrappers here.
 */
package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

public class StageSubmissionRes {

    @SerializedName("Response_Code")
    private String Response_Code;

    @SerializedName("Status")
    private String Status;

    public String getResponse_Code() {
        return Response_Code;
    }

    public String getStatus() {
        return Status;
    }

    public void setResponse_Code(String Response_Code) {
        this.Response_Code = Response_Code;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }
}
