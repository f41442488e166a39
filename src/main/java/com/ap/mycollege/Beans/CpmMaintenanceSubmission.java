package com.ap.mycollege.Beans;

import k8.b_2;

/**
 * Every b_2 string in this class is upper snake case, unlike the mixed-case strings in
 * CpmFeSubmission. Fields are private and start null.
 */
public class CpmMaintenanceSubmission {


    /**
     * Accuracy, latitude and longitude are Strings, so no numeric range is enforced here.
     */
    @b_2("ACCURACY")
    private String accuracy;

    @b_2("LATITUDE")
    private String latitude;

    @b_2("LONGITUDE")
    private String longitude;

    @b_2("ISSUE_IMAGE_NAME")
    private String issueImageName;

    @b_2("ISSUE_REMARKS")
    private String issueRemarks;

    @b_2("AGENCY_NAME")
    private String agencyName;

    @b_2("SUPPLIER_ID")
    private String supplierId;


    @b_2("SUB_CATEGORY_NAME")
    private String subCategoryName;

    @b_2("SUB_CATEGORY_CODE")
    private String subCategoryCode;

    /**
     * REMARK_ID and OTHER_REMARKS are separate fields beside ISSUE_REMARKS. Setting one leaves the
     * others untouched.
     */
    @b_2("REMARK_ID")
    private String remarkId;

    @b_2("OTHER_REMARKS")
    private String otherRemarks;


    public String getAccuracy() {
        return accuracy;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public String getIssueImageName() {
        return issueImageName;
    }

    public String getIssueRemarks() {
        return issueRemarks;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getOtherRemarks() {
        return otherRemarks;
    }

    public String getRemarkId() {
        return remarkId;
    }

    public String getSubCategoryCode() {
        return subCategoryCode;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public void setIssueImageName(String issueImageName) {
        this.issueImageName = issueImageName;
    }

    public void setIssueRemarks(String issueRemarks) {
        this.issueRemarks = issueRemarks;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setOtherRemarks(String otherRemarks) {
        this.otherRemarks = otherRemarks;
    }

    public void setRemarkId(String remarkId) {
        this.remarkId = remarkId;
    }

    public void setSubCategoryCode(String subCategoryCode) {
        this.subCategoryCode = subCategoryCode;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }
}
