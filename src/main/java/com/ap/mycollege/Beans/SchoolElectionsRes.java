/*
 * Gson response wrapper holding a response code, a status and a list of Schools_ListBean entries,
 * each entry being a school name and id.
 */
package com.ap.mycollege.Beans;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SchoolElectionsRes {

    @SerializedName("Response_Code")
    private String Response_Code;

    /**
     * The list is whatever Gson builds, or null when Schools_List is absent, so check it before
     * iterating. The setter stores the given list reference.
     */
    @SerializedName("Schools_List")
    private List<Schools_ListBean> Schools_List;

    @SerializedName("Status")
    private String Status;

    public String getResponse_Code() {
        return Response_Code;
    }

    public List<Schools_ListBean> getSchools_List() {
        return Schools_List;
    }

    public String getStatus() {
        return Status;
    }

    public void setResponse_Code(String Response_Code) {
        this.Response_Code = Response_Code;
    }

    public void setSchools_List(List<Schools_ListBean> Schools_List) {
        this.Schools_List = Schools_List;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }
}
