/*
 * Gathers a fund transfer to one receiving school: the annexure number, amount, payment mode,
 * proceeding and TEO numbers, and the cheque or UTR reference with its date. Gson serialises the
 * private fields under the quoted keys, and under its default settings a null field is left out.
 * The class implements Serializable with String fields only, so an instance can travel through
 * Java object serialization.
 */
package com.ap.mycollege.Beans;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class FundTransferPOSchoolDataSub implements Serializable {

    @SerializedName("Receiving_School_ID")
    private String receivingSchoolID;

    @SerializedName("Annexure_Number")
    private String annexureNumber;

    @SerializedName("Amount")
    private String amount;

    /**
     * The payment mode sits beside both the cheque number and date pair and the UTR number and
     * online date pair. Nothing here ties a mode to the pair that is set, so the caller decides
     * which fields to fill.
     */
    @SerializedName("Payment_Mode")
    private String paymentMode;

    @SerializedName("Proceeding_Number")
    private String proceedingNumber;

    @SerializedName("TEO_Number")
    private String TEO_Number;

    @SerializedName("Cheque_NO")
    private String chequeNO;

    /**
     * UTR_NO and TEO_Number keep their upper-case Java names, so their accessors read getUTR_NO
     * and getTEO_Number.
     */
    @SerializedName("UTR_NO")
    private String UTR_NO;

    @SerializedName("Cheque_Date")
    private String chequeDate;

    @SerializedName("Online_Date")
    private String onlineDate;


    public String getAmount() {
        return amount;
    }

    public String getAnnexureNumber() {
        return annexureNumber;
    }

    public String getChequeDate() {
        return chequeDate;
    }

    public String getChequeNO() {
        return chequeNO;
    }

    public String getOnlineDate() {
        return onlineDate;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getProceedingNumber() {
        return proceedingNumber;
    }

    public String getReceivingSchoolID() {
        return receivingSchoolID;
    }

    public String getTEO_Number() {
        return TEO_Number;
    }

    public String getUTR_NO() {
        return UTR_NO;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAnnexureNumber(String annexureNumber) {
        this.annexureNumber = annexureNumber;
    }

    public void setChequeDate(String chequeDate) {
        this.chequeDate = chequeDate;
    }

    public void setChequeNO(String chequeNO) {
        this.chequeNO = chequeNO;
    }

    public void setOnlineDate(String onlineDate) {
        this.onlineDate = onlineDate;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setProceedingNumber(String proceedingNumber) {
        this.proceedingNumber = proceedingNumber;
    }

    public void setReceivingSchoolID(String receivingSchoolID) {
        this.receivingSchoolID = receivingSchoolID;
    }

    public void setTEO_Number(String TEO_Number) {
        this.TEO_Number = TEO_Number;
    }

    public void setUTR_NO(String UTR_NO) {
        this.UTR_NO = UTR_NO;
    }
}
