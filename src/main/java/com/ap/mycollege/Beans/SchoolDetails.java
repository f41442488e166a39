/*
 * Gson record describing one school work item: the school's id, name and village, the project
 * name, and the work code, category and type name. It also holds a subtype code and name, and a
 * capture type. It is the element type of the SchoolDetails list in StagesSchoolDetailsRes, so
 * each entry of that response list becomes one of these objects. All values stay Strings, and the
 * accessors pass them through unchanged.
 */
package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

public class SchoolDetails {

    /**
     * Fields start with a capital letter to mirror the JSON keys. The setters can assign without
     * this because their lowercase parameter names do not shadow the fields.
     */
    @SerializedName("CaptureType")
    private String CaptureType;

    @SerializedName("ProjectName")
    private String ProjectName;

    @SerializedName("SchoolID")
    private String SchoolID;

    @SerializedName("SchoolName")
    private String SchoolName;

    @SerializedName("SubTypeCode")
    private String SubTypeCode;

    @SerializedName("SubTypeName")
    private String SubTypeName;

    @SerializedName("VillageName")
    private String VillageName;

    @SerializedName("WorkCategory")
    private String WorkCategory;

    /**
     * WorkCode and SubTypeCode are kept as text, so a code keeps its exact characters, leading
     * zeros included, as the JSON string gives it.
     */
    @SerializedName("WorkCode")
    private String WorkCode;

    @SerializedName("WorkTypeName")
    private String WorkTypeName;

    public String getCaptureType() {
        return CaptureType;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public String getSchoolID() {
        return SchoolID;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public String getSubTypeCode() {
        return SubTypeCode;
    }

    public String getSubTypeName() {
        return SubTypeName;
    }

    public String getVillageName() {
        return VillageName;
    }

    public String getWorkCategory() {
        return WorkCategory;
    }

    public String getWorkCode() {
        return WorkCode;
    }

    public String getWorkTypeName() {
        return WorkTypeName;
    }

    public void setCaptureType(String captureType) {
        CaptureType = captureType;
    }

    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }

    public void setSchoolID(String schoolID) {
        SchoolID = schoolID;
    }

    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }

    public void setSubTypeCode(String subTypeCode) {
        SubTypeCode = subTypeCode;
    }

    public void setSubTypeName(String subTypeName) {
        SubTypeName = subTypeName;
    }

    public void setVillageName(String villageName) {
        VillageName = villageName;
    }

    public void setWorkCategory(String workCategory) {
        WorkCategory = workCategory;
    }

    public void setWorkCode(String workCode) {
        WorkCode = workCode;
    }

    public void setWorkTypeName(String workTypeName) {
        WorkTypeName = workTypeName;
    }
}
