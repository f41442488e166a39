/*
 * Carries one entry of the CPM_HM_Rejection list in BaseResponse. It holds a school's status,
 * satisfaction, quality-rectified and remarks values together with a received date and an agreed
 * quantity, all eight as Strings that Gson fills from the keys in the annotations. Nothing here
 * interprets or checks them.
 */
package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

public class CPMHmRejection {

    /**
     * Upper-case key; Gson's match is case-sensitive, so the reply must use this exact spelling.
     */
    @SerializedName("FE_SPECIFICATION_STATUS")
    private String feSpecificationStatus;

    /**
     * Status values are text, not booleans, so callers compare strings; a JSON true would be
     * stored as "true".
     */
    @SerializedName("Pre_HM_Quality_Status")
    private String preHmQualityStatus;

    @SerializedName("Pre_Work_Satisfied")
    private String preWorkSatisfied;

    /**
     * Raw date text, not parsed here.
     */
    @SerializedName("Received_Date")
    private String receivedDate;

    /**
     * Reads "SCHOOL_ID", unlike the "SchoolID" key used by CPMDetail and CPMItemDetails.
     */
    @SerializedName("SCHOOL_ID")
    private String schoolId;

    /**
     * Key and field keep the spelling "Aggred" as written; changing the annotation would stop this
     * value from being read.
     */
    @SerializedName("Supplier_Aggred_QTY")
    private String supplierAggredQty;

    @SerializedName("Supplier_Quality_Rectified")
    private String supplierQualityRectified;

    @SerializedName("Supplier_Remarks")
    private String supplierRemarks;

    /**
     * Getters return the stored text or null when the key was missing.
     */
    public String getFeSpecificationStatus() {
        return feSpecificationStatus;
    }

    public String getPreHmQualityStatus() {
        return preHmQualityStatus;
    }

    public String getPreWorkSatisfied() {
        return preWorkSatisfied;
    }

    public String getReceivedDate() {
        return receivedDate;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSupplierAggredQty() {
        return supplierAggredQty;
    }

    public String getSupplierQualityRectified() {
        return supplierQualityRectified;
    }

    public String getSupplierRemarks() {
        return supplierRemarks;
    }

    /**
     * Setters replace the value with no check.
     */
    public void setFeSpecificationStatus(String feSpecificationStatus) {
        this.feSpecificationStatus = feSpecificationStatus;
    }

    public void setPreHmQualityStatus(String preHmQualityStatus) {
        this.preHmQualityStatus = preHmQualityStatus;
    }

    public void setPreWorkSatisfied(String preWorkSatisfied) {
        this.preWorkSatisfied = preWorkSatisfied;
    }

    public void setReceivedDate(String receivedDate) {
        this.receivedDate = receivedDate;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setSupplierAggredQty(String supplierAggredQty) {
        this.supplierAggredQty = supplierAggredQty;
    }

    public void setSupplierQualityRectified(String supplierQualityRectified) {
        this.supplierQualityRectified = supplierQualityRectified;
    }

    public void setSupplierRemarks(String supplierRemarks) {
        this.supplierRemarks = supplierRemarks;
    }
}
