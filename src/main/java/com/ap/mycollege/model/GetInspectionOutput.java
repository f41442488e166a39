/*
 * Holds an inspection reply as Gson fills it: a response code, a status, a role and three lists,
 * namely question definitions, per-school details and answer options.
 */
package com.ap.mycollege.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class GetInspectionOutput {

    @SerializedName("Response_Code")
    private String responseCode;
    @SerializedName("Status")
    private String status;
    @SerializedName("Role")
    private String role;
    /**
     * The explicit null is the same as the default. Each list stays null when its key is absent,
     * so callers must check for null before iterating.
     */
    @SerializedName("Inspection_Module_Details")
    private List<InspectionModuleDetail> inspectionModuleDetails = null;
    /**
     * Gson matches keys literally, so this key string must stay exactly as written to keep
     * receiving data.
     */
    @SerializedName("Inspection_Deatils_School")
    private List<InspectionDeatilsSchool> inspectionDeatilsSchool = null;
    /**
     * Option repeats the ComponentId, SubComponentId and QuesId keys that InspectionModuleDetail
     * carries, so options can be paired with questions on those three ids.
     */
    @SerializedName("Options")
    private List<Option> options = null;

    public List<InspectionDeatilsSchool> getInspectionDeatilsSchool() {
        return inspectionDeatilsSchool;
    }

    public List<InspectionModuleDetail> getInspectionModuleDetails() {
        return inspectionModuleDetails;
    }

    public List<Option> getOptions() {
        return options;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getRole() {
        return role;
    }

    public String getStatus() {
        return status;
    }

    public void setInspectionDeatilsSchool(List<InspectionDeatilsSchool> inspectionDeatilsSchool) {
        this.inspectionDeatilsSchool = inspectionDeatilsSchool;
    }

    public void setInspectionModuleDetails(List<InspectionModuleDetail> inspectionModuleDetails) {
        this.inspectionModuleDetails = inspectionModuleDetails;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
