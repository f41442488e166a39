/*
 * Carries one entry of the CPMDetails list in BaseResponse, tying a category, an indent and an
 * invoice to the school they belong to. Gson fills each field from the JSON key in its annotation,
 * and all nine values are kept as Strings.
 */
package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

public class CPMDetail {

    @SerializedName("CategoryID")
    private String categoryId;

    @SerializedName("CategoryName")
    private String categoryName;

    @SerializedName("IndentID")
    private String indentId;

    /**
     * A JSON number such as 12 is stored as "12"; comparing it with invoiceQty needs both parsed
     * first.
     */
    @SerializedName("IndentQty")
    private String indentQty;

    /**
     * Kept as raw text; no date format is checked or applied here.
     */
    @SerializedName("InvoiceDate")
    private String invoiceDate;

    @SerializedName("InvoiceID")
    private String invoiceId;

    @SerializedName("InvoiceQty")
    private String invoiceQty;

    /**
     * This bean reads "SchoolID", while CPMHmRejection reads "SCHOOL_ID"; each key must match its
     * own reply.
     */
    @SerializedName("SchoolID")
    private String schoolId;

    @SerializedName("SchoolName")
    private String schoolName;

    /**
     * Getters return the parsed text, or null for a key absent from the entry.
     */
    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getIndentId() {
        return indentId;
    }

    public String getIndentQty() {
        return indentQty;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public String getInvoiceQty() {
        return invoiceQty;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    /**
     * Setters overwrite the parsed text with no check.
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setIndentId(String indentId) {
        this.indentId = indentId;
    }

    public void setIndentQty(String indentQty) {
        this.indentQty = indentQty;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public void setInvoiceQty(String invoiceQty) {
        this.invoiceQty = invoiceQty;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
