/*
 * Holds one annexure row of a school fund transfer: the amount, the annexure number and image, the
 * receiving school's bank, account, IFSC and holder name, and the in-favour-of name. Gson fills
 * and writes the private fields directly under the quoted keys, so the getters and setters serve
 * only the app's own code. The class is Serializable with String fields only, so an instance can
 * pass through Java object serialization.
 */
package com.ap.mycollege.Beans;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class FundTransferPOSchoolAnnexureData implements Serializable {

    @SerializedName("Amount")
    private String amount;

    @SerializedName("Annexure_Number")
    private String annexureNumber;

    @SerializedName("Receiving_Bank_Name")
    private String receivingBankName;

    /**
     * The account number is kept as a String, so leading zeros survive. Stored as a number,
     * "0012345" would become 12345.
     */
    @SerializedName("Receiving_School_Account")
    private String receivingSchoolAccount;

    @SerializedName("Receiving_School_IFSC")
    private String receivingSchoolIFSC;


    /**
     * The Java name IN_FavourOF differs from the key "IN_Favour_OF", and lookups in the JSON must
     * use the key. Renaming the field changes nothing on the wire as long as the annotation stays.
     */
    @SerializedName("IN_Favour_OF")
    private String IN_FavourOF;

    @SerializedName("Receiving_School_Account_Holder_Name")
    private String receivingSchoolAccountHolderName;

    @SerializedName("Annexure_Number_Image")
    private String annexureNumberImage;

    public String getReceivingSchoolAccountHolderName() {
        return receivingSchoolAccountHolderName;
    }

    public String getAmount() {
        return amount;
    }

    public String getAnnexureNumber() {
        return annexureNumber;
    }

    public String getAnnexureNumberImage() {
        return annexureNumberImage;
    }

    public String getIN_FavourOF() {
        return IN_FavourOF;
    }

    public String getReceivingBankName() {
        return receivingBankName;
    }

    public String getReceivingSchoolAccount() {
        return receivingSchoolAccount;
    }

    public String getReceivingSchoolIFSC() {
        return receivingSchoolIFSC;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAnnexureNumber(String annexureNumber) {
        this.annexureNumber = annexureNumber;
    }

    public void setAnnexureNumberImage(String annexureNumberImage) {
        this.annexureNumberImage = annexureNumberImage;
    }

    public void setIN_FavourOF(String IN_FavourOF) {
        this.IN_FavourOF = IN_FavourOF;
    }

    public void setReceivingBankName(String receivingBankName) {
        this.receivingBankName = receivingBankName;
    }

    public void setReceivingSchoolAccount(String receivingSchoolAccount) {
        this.receivingSchoolAccount = receivingSchoolAccount;
    }

    public void setReceivingSchoolAccountHolderName(String receivingSchoolAccountHolderName) {
        this.receivingSchoolAccountHolderName = receivingSchoolAccountHolderName;
    }

    public void setReceivingSchoolIFSC(String receivingSchoolIFSC) {
        this.receivingSchoolIFSC = receivingSchoolIFSC;
    }
}
