/*
 * Carries one material line keyed by indent, invoice, category and sub-category ids, with two
 * indent quantities, which Gson maps from JSON keys such as "FEIndentQty". The fields are public
 * and also have accessors, so code may assign them directly or through the setters with the same
 * effect.
 */
package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

public class CpmFeMaterialDetail {

   /**
    * No constructor is declared, so Java supplies a no-argument one and every field starts null
    * until Gson or a setter fills it. A key missing from the JSON leaves its field null.
    */
   @SerializedName("CategoryID")
   public String categoryID;
   @SerializedName("FEIndentQty")
   public String feIndentQty;
   @SerializedName("HMIndentQty")
   public String hmIndentQty;
   @SerializedName("IndentID")
   public String indentId;
   @SerializedName("InvoiceID")
   public String invoiceId;
   @SerializedName("SubCategoryID")
   public String subCategoryId;
   @SerializedName("SubCategoryName")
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
