/*
 * Carries one entry of the CPM_Indent_Details list in BaseResponse: a sub-category with its rate,
 * invoice, received and earlier invoice quantities and an amount. Gson fills all seven fields as
 * Strings from the keys in the annotations, and nothing here parses them.
 */
package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

public class CPMIndentDetail {

    /**
     * Taken as given; nothing here derives it, so with RatePerPiece "25" and InvoiceQty "4" the
     * class still returns whatever Amount the reply held, not 100.
     */
    @SerializedName("Amount")
    private String amount;

    @SerializedName("InvoiceQty")
    private String invoiceQty;

    /**
     * Separate key from InvoiceQty; both are kept side by side and neither is compared with the
     * other here.
     */
    @SerializedName("Pre_FE_Invoice_QTY")
    private String preFeInvoiceQty;

    @SerializedName("RatePerPiece")
    private String ratePerPiece;

    @SerializedName("ReceivedQty")
    private String receivedQty;

    @SerializedName("SubCategoryCode")
    private String subCategoryCode;

    @SerializedName("SubCategoryName")
    private String subCategoryName;

    /**
     * Getters return the stored text, or null for a missing key, so numeric use needs a null check
     * and parsing.
     */
    public String getAmount() {
        return amount;
    }

    public String getInvoiceQty() {
        return invoiceQty;
    }

    public String getPreFeInvoiceQty() {
        return preFeInvoiceQty;
    }

    public String getRatePerPiece() {
        return ratePerPiece;
    }

    public String getReceivedQty() {
        return receivedQty;
    }

    public String getSubCategoryCode() {
        return subCategoryCode;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    /**
     * Setters replace the text with no check.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setInvoiceQty(String invoiceQty) {
        this.invoiceQty = invoiceQty;
    }

    public void setPreFeInvoiceQty(String preFeInvoiceQty) {
        this.preFeInvoiceQty = preFeInvoiceQty;
    }

    public void setRatePerPiece(String ratePerPiece) {
        this.ratePerPiece = ratePerPiece;
    }

    public void setReceivedQty(String receivedQty) {
        this.receivedQty = receivedQty;
    }

    public void setSubCategoryCode(String subCategoryCode) {
        this.subCategoryCode = subCategoryCode;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }
}
