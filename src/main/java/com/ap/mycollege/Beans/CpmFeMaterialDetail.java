package com.ap.mycollege.Beans;

import k8.b_2;

/**
 * The fields are public and also have getters and setters, so a direct write and a setter call
 * change the same value. Nothing here validates either path.
 */
public class CpmFeMaterialDetail {

   @b_2("CategoryID")
   public String categoryID;
   /**
    * Both indent quantities are Strings. Compare or add them only after parsing.
    */
   @b_2("FEIndentQty")
   public String feIndentQty;
   @b_2("HMIndentQty")
   public String hmIndentQty;
   @b_2("IndentID")
   public String indentId;
   @b_2("InvoiceID")
   public String invoiceId;
   @b_2("SubCategoryID")
   public String subCategoryId;
   @b_2("SubCategoryName")
   public String subCategoryName;

    public String getCategoryID() {
        return categoryID;
    }

    public String getFeIndentQty() {
        return feIndentQty;
    }

    public String getHmIndentQty() {
        return hmIndentQty;
    }

    public String getIndentId() {
        return indentId;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public void setFeIndentQty(String feIndentQty) {
        this.feIndentQty = feIndentQty;
    }

    public void setHmIndentQty(String hmIndentQty) {
        this.hmIndentQty = hmIndentQty;
    }

    public void setIndentId(String indentId) {
        this.indentId = indentId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }
}
