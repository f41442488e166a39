/*
 * Carries one entry that pairs a SCHOOL_ID with a TRANSFERRED_SCHOOL_ID, together with its
 * creator, number, date and amount, as Gson maps it from JSON. Every field is a String that fills
 * only from its exact key. The setters store whatever they are given, with no checks.
 */
package com.ap.mycollege.Beans;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class TEOReceiveSchoolDetails implements Serializable {
    @SerializedName("CREATED_BY")
    private String createdBy;

    /**
     * The date is kept as the text received, and no format is parsed or enforced, so any
     * comparison or formatting must parse it first.
     */
    @SerializedName("TEO_DATE")
    private String teoDate;

    @SerializedName("SCHOOL_ID")
    private String schoolID;



    @SerializedName("TRANSFERRED_SCHOOL_ID")
    private String transferredSchoolID;

    /**
     * Unlike the other keys of this class, "Amount" is mixed case. Gson needs the payload key to
     * match it exactly, or the field stays null.
     */
    @SerializedName("Amount")
    private String amount;

    @SerializedName("TEO_NUMBER")
    private String teoNumber;



    @SerializedName("TRANSFERRED_SCHOOL_NAME")
    private String transferredSchoolName;

    public String getAmount() {
        return amount;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getSchoolID() {
        return schoolID;
    }

    public String getTeoDate() {
        return teoDate;
    }

    public String getTeoNumber() {
        return teoNumber;
    }

    public String getTransferredSchoolID() {
        return transferredSchoolID;
    }

    public String getTransferredSchoolName() {
        return transferredSchoolName;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setSchoolID(String schoolID) {
        this.schoolID = schoolID;
    }

    public void setTeoDate(String teoDate) {
        this.teoDate = teoDate;
    }

    public void setTeoNumber(String teoNumber) {
        this.teoNumber = teoNumber;
    }

    public void setTransferredSchoolID(String transferredSchoolID) {
        this.transferredSchoolID = transferredSchoolID;
    }

    public void setTransferredSchoolName(String transferredSchoolName) {
        this.transferredSchoolName = transferredSchoolName;
    }
}
