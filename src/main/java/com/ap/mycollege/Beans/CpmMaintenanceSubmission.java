/*
 * Collects one maintenance issue report for Gson to serialise under upper-case underscore keys. It
 * links a sub-category and a supplier or agency to an issue photo name, issue remarks, a remark
 * id, other remarks and a GPS fix. The fields are private, so other code goes through the setters,
 * while Gson reaches the fields itself. No constructor is declared, so a new instance starts with
 * every field null.
 */
package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

public class CpmMaintenanceSubmission {


    /**
     * Location values are kept as the text the caller supplies. No conversion or bounds check on
     * latitude or longitude happens here.
     */
    @SerializedName("ACCURACY")
    private String accuracy;

    @SerializedName("LATITUDE")
    private String latitude;

    @SerializedName("LONGITUDE")
    private String longitude;

    @SerializedName("ISSUE_IMAGE_NAME")
    private String issueImageName;

    @SerializedName("ISSUE_REMARKS")
    private String issueRemarks;

    @SerializedName("AGENCY_NAME")
    private String agencyName;

    @SerializedName("SUPPLIER_ID")
    private String supplierId;


    /**
     * Both the name and the code of the sub-category are sent. Nothing links the two, so setting
     * one leaves the other as it was.
     */
    @SerializedName("SUB_CATEGORY_NAME")
    private String subCategoryName;

    @SerializedName("SUB_CATEGORY_CODE")
    private String subCategoryCode;

    /**
     * REMARK_ID and OTHER_REMARKS are independent fields. Under Gson's default settings, a null
     * one is omitted from the JSON rather than sent as null.
     */
    @SerializedName("REMARK_ID")
    private String remarkId;

    @SerializedName("OTHER_REMARKS")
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
