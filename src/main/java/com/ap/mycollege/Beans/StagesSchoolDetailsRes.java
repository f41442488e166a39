/*
 * Gson response wrapper with a response code, a status, a list of SchoolDetails and a list of
 * OtherDetailsBean entries. Either list is null when its key is absent, and the setters keep the
 * list references they are given.
 */
package com.ap.mycollege.Beans;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class StagesSchoolDetailsRes {

    @SerializedName("Response_Code")
    private String Response_Code;

    /**
     * The field shares its name with its element type. The accessors write the type fully
     * qualified, which names the same SchoolDetails class.
     */
    @SerializedName("SchoolDetails")
    private List<SchoolDetails> SchoolDetails;

    @SerializedName("OtherDetails")
    private List<OtherDetailsBean> OtherDetails;

    public List<OtherDetailsBean> getOtherDetails() {
        return OtherDetails;
    }

    public String getResponse_Code() {
        return Response_Code;
    }

    public List<com.ap.mycollege.Beans.SchoolDetails> getSchoolDetails() {
        return SchoolDetails;
    }

    public String getStatus() {
        return Status;
    }

    public void setOtherDetails(List<OtherDetailsBean> OtherDetails) {
        this.OtherDetails = OtherDetails;
    }

    public void setResponse_Code(String Response_Code) {
        this.Response_Code = Response_Code;
    }

    public void setSchoolDetails(List<com.ap.mycollege.Beans.SchoolDetails> SchoolDetails) {
        this.SchoolDetails = SchoolDetails;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    /**
     * Status is declared last, but Gson still maps it by its key like the other fields.
     */
    @SerializedName("Status")
    private String Status;
}
