/*
 * Holds one fund transfer record as four text fields, which Gson fills from or writes to a JSON
 * object using the keys in the SerializedName annotations; each getter and setter only reads or
 * assigns one field.
 */
package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

public class FundTransfer_PO_Detail
{
    @SerializedName("Amount")
    private String Amount;

    @SerializedName("Proceeding_Number")
    private String ProceedingNumber;

    @SerializedName("Proceeding_Number_Image")
    private String ProceedingNumberImage;

    /**
     * Gson binds the key TEO_Number to this field through the annotation, so the differently cased
     * accessors getTeoNumber and setTeoNumber do not affect the JSON.
     */
    @SerializedName("TEO_Number")
    private String TEONumber;

    public String getAmount() {
        return Amount;
    }

    public String getProceedingNumber() {
        return ProceedingNumber;
    }

    public String getProceedingNumberImage() {
        return ProceedingNumberImage;
    }

    public String getTeoNumber() {
        return TEONumber;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public void setProceedingNumber(String proceedingNumber) {
        ProceedingNumber = proceedingNumber;
    }

    public void setProceedingNumberImage(String proceedingNumberImage) {
        ProceedingNumberImage = proceedingNumberImage;
    }

    public void setTeoNumber(String TEONumber) {
        this.TEONumber = TEONumber;
    }
}
