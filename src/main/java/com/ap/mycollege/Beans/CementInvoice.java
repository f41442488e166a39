package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

/**
 * One invoice of a cement indent, as listed in the CementInvoices reply.
 */
public class CementInvoice {
    @SerializedName("InvoiceNo")
    private String invoiceNo;

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }
}
