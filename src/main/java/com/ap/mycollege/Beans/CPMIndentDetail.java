package com.ap.mycollege.Beans;

import k8.b_2;

/**
 * Amount, rate and each quantity are separate Strings. No relation between them is computed or
 * checked here, and none is parsed, so null or non-numeric text passes through unchanged.
 */
public class CPMIndentDetail {

    @b_2("Amount")
    private String amount;

    @b_2("InvoiceQty")
    private String invoiceQty;

    /**
     * This is held apart from InvoiceQty, and the two are stored independently and never
     * reconciled in this class.
     */
    @b_2("Pre_FE_Invoice_QTY")
    private String preFeInvoiceQty;

    @b_2("RatePerPiece")
    private String ratePerPiece;

    @b_2("ReceivedQty")
    private String receivedQty;

    @b_2("SubCategoryCode")
    private String subCategoryCode;

    @b_2("SubCategoryName")
    private String subCategoryName;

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
