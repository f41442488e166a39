/*
 * Holds the payment details of one annexure as Gson maps them from JSON: the amount, the mode, the
 * cheque or UTR number and date, and the annexure image. It implements Serializable, and all its
 * fields are Strings, which are also serializable, so instances can be written with Java object
 * serialization.
 */
package com.ap.mycollege.Beans;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class FundTransferPOReceivePaymentData implements Serializable {

    /**
     * The amount stays as text exactly as received; for example, "1500.00" keeps its trailing
     * zeros. Any sum needs the value parsed first.
     */
    @SerializedName("Amount")
    private String amount;

    @SerializedName("Annexure_Number_Image")
    private String annexureNumberImage;

    @SerializedName("Cheque_UTR_dt")
    private String chequeUTR_dt;

    @SerializedName("Cheque_UTR_NO")
    private String chequeUTR_NO;

    @SerializedName("Payment_Mode")
    private String paymentMode;

    public String getAmount() {
        return amount;
    }

    public String getAnnexureNumberImage() {
        return annexureNumberImage;
    }

    public String getChequeUTR_NO() {
        return chequeUTR_NO;
    }

    public String getChequeUTR_dt() {
        return chequeUTR_dt;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAnnexureNumberImage(String annexureNumberImage) {
        this.annexureNumberImage = annexureNumberImage;
    }

    public void setChequeUTR_NO(String chequeUTR_NO) {
        this.chequeUTR_NO = chequeUTR_NO;
    }

    public void setChequeUTR_dt(String chequeUTR_dt) {
        this.chequeUTR_dt = chequeUTR_dt;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }
}
