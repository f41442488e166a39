package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the CementInvoices list in the CEMENT INVOICES reply.
 */
public class CementInvoice {

    @SerializedName("InvoiceNo")
    private String invoiceNo;

    public String getInvoiceNo() {
        return invoiceNo;
    }
}
