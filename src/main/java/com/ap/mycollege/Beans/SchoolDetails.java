package com.ap.mycollege.Beans;

import k8.b_2;

/**
 * One work item at a school, as listed in StagesSchoolDetailsRes: school and village, project,
 * work code, category, type and sub-type, and how it is captured. Fields start upper-case like
 * their keys.
 */
public class SchoolDetails {

    @b_2("CaptureType")
    private String CaptureType;

    @b_2("ProjectName")
    private String ProjectName;

    @b_2("SchoolID")
    private String SchoolID;

    @b_2("SchoolName")
    private String SchoolName;

    @b_2("SubTypeCode")
    private String SubTypeCode;

    @b_2("SubTypeName")
    private String SubTypeName;

    @b_2("VillageName")
    private String VillageName;

    @b_2("WorkCategory")
    private String WorkCategory;

    @b_2("WorkCode")
    private String WorkCode;

    @b_2("WorkTypeName")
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

    /**
     * Parameters start lower-case while fields start upper-case, so plain assignment reaches the
     * field without this.
     */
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
