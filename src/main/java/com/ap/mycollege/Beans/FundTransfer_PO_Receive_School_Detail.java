/*
 * Carries one fund transfer row as six text fields, including the ID and name of the transferring
 * school, bound by Gson to the annotated JSON keys. Nothing is parsed or checked: Amount stays a
 * string, and a key absent from the JSON leaves its field null.
 */
package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

public class FundTransfer_PO_Receive_School_Detail
{
    /**
     * Kept as text exactly as received, so a caller must parse it before any arithmetic and must
     * handle a null or non-numeric value itself.
     */
    @SerializedName("Amount")
    private String Amount;
    @SerializedName("Annexure_Number")
    private String AnnexureNumber;
    @SerializedName("Proceeding_Number")
    private String ProceedingNumber;
    @SerializedName("TEO_Number")
    private String TEONumber;
    @SerializedName("Transferring_School_ID")
    private String TransferringSchoolId;
    @SerializedName("Transferring_School_Name")
    private String TransferringSchoolName;

    public String getAmount() {
        return Amount;
    }

    public String getAnnexureNumber() {
        return AnnexureNumber;
    }

    public String getProceedingNumber() {
        return ProceedingNumber;
    }

    public String getTeoNumber() {
        return TEONumber;
    }

    public String getTransferringSchoolId() {
        return TransferringSchoolId;
    }

    public String getTransferringSchoolName() {
        return TransferringSchoolName;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public void setAnnexureNumber(String annexureNumber) {
        AnnexureNumber = annexureNumber;
    }

    public void setProceedingNumber(String proceedingNumber) {
        ProceedingNumber = proceedingNumber;
    }

    public void setTeoNumber(String TEONumber) {
        this.TEONumber = TEONumber;
    }

    public void setTransferringSchoolId(String transferringSchoolId) {
        TransferringSchoolId = transferringSchoolId;
    }

    public void setTransferringSchoolName(String transferringSchoolName) {
        TransferringSchoolName = transferringSchoolName;
    }
}
