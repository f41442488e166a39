/*
 * Models a facilities result for one school: a response code and status, the school ID and name,
 * the mandal name, and a list of FacilitesBean entries, all filled by Gson from the annotated
 * keys. Gson turns the nested JSON array into FacilitesBean objects using that class's own
 * mapping.
 */
package com.ap.mycollege.Beans;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class GetFacilitiesDataRes
{
    /**
     * Left null when the Facilities key is missing from the JSON, but set to an empty list when
     * the JSON holds [], so code that iterates it needs a null check.
     */
    @SerializedName("Facilities")
    private List<FacilitesBean> Facilities;
    @SerializedName("Mandal_Name")
    private String Mandal_Name;
    @SerializedName("Response_Code")
    private String Response_Code;
    @SerializedName("School_Id")
    private String School_Id;
    @SerializedName("School_Name")
    private String School_Name;
    @SerializedName("Status")
    private String Status;

    public List<FacilitesBean> getFacilities() {
        return Facilities;
    }

    public String getMandal_Name() {
        return Mandal_Name;
    }

    public String getResponse_Code() {
        return Response_Code;
    }

    public String getSchool_Id() {
        return School_Id;
    }

    public String getSchool_Name() {
        return School_Name;
    }

    public String getStatus() {
        return Status;
    }

    public void setFacilities(List<FacilitesBean> facilities) {
        Facilities = facilities;
    }

    public void setMandal_Name(String mandal_Name) {
        Mandal_Name = mandal_Name;
    }

    public void setResponse_Code(String response_Code) {
        Response_Code = response_Code;
    }

    public void setSchool_Id(String school_Id) {
        School_Id = school_Id;
    }

    public void setSchool_Name(String school_Name) {
        School_Name = school_Name;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
