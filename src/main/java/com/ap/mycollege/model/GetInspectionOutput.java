package com.ap.mycollege.model;

import java.util.List;

import k8.b_2;

/**
 * All three lists start as null, so their getters return null, not an empty list, unless a setter
 * or the payload fills them.
 */
public class GetInspectionOutput {

    @b_2("Response_Code")
    private String responseCode;
    @b_2("Status")
    private String status;
    @b_2("Role")
    private String role;
    @b_2("Inspection_Module_Details")
    private List<InspectionModuleDetail> inspectionModuleDetails = null;
    /**
     * The annotation string is spelled "Inspection_Deatils_School"; keep it as written.
     */
    @b_2("Inspection_Deatils_School")
    private List<InspectionDeatilsSchool> inspectionDeatilsSchool = null;
    @b_2("Options")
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
