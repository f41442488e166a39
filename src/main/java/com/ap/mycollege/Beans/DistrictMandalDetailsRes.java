/*
 * Wraps a server reply holding a response code, a status and the list of district and block rows
 * that Gson fills from the "DistrictMandalDetails" array.
 */
package com.ap.mycollege.Beans;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class DistrictMandalDetailsRes {

    @SerializedName("Response_Code")
    private String Response_Code;
    @SerializedName("Status")
    private String Status;
    /**
     * The field shares its name with its element type. Java reads that name as the type in
     * declarations and as the field in the setter's assignment. A reply without the array leaves
     * the field null.
     */
    @SerializedName("DistrictMandalDetails")
    private List<DistrictMandalDetails> DistrictMandalDetails;

    public List<DistrictMandalDetails> getDistrictMandalDetails() {
        return DistrictMandalDetails;
    }

    public String getResponse_Code() {
        return Response_Code;
    }

    public String getStatus() {
        return Status;
    }

    public void setDistrictMandalDetails(List<DistrictMandalDetails> districtMandalDetails) {
        DistrictMandalDetails = districtMandalDetails;
    }

    public void setResponse_Code(String response_Code) {
        Response_Code = response_Code;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
