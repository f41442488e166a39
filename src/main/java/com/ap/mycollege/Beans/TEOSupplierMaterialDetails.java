/*
 * Holds one supplier material record for Gson, with the same keys as TEOCPMaterialDetails except
 * that the quantity arrives as "AvailableQuantity" instead of "Quantity". Because of that single
 * key, a payload meant for one class leaves the quantity null when it is read into the other. All
 * values are Strings returned as stored, and the setters do no validation.
 */
package com.ap.mycollege.Beans;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class TEOSupplierMaterialDetails implements Serializable {

    @SerializedName("MaterialName")
    private String materialName;

    @SerializedName("SUPPLIER_NAME")
    private String supplierName;

    @SerializedName("SUB_CATEGORY_CODE")
    private String subCategoryCode;

    @SerializedName("UDISECode")
    private String udiseCode;

    @SerializedName("Amount")
    private String amount;

    /**
     * The quantity is kept as text, so comparing it with a requested quantity needs parsing first.
     * A missing key gives null, not zero.
     */
    @SerializedName("AvailableQuantity")
    private String availableQuantity;

    @SerializedName("Type")
    private String type;

    @SerializedName("Units")
    private String units;

    @SerializedName("Rate")
    private String rate;

    /**
     * The payload mixes naming styles. This key, SUPPLIER_NAME and SUB_CATEGORY_CODE are upper
     * case with underscores, while the rest are mixed case, and Gson needs each one matched
     * exactly.
     */
    @SerializedName("PRE_TRANSFER_AMOUNT")
    private String preTransferAmt;


    public String getAmount() {
        return amount;
    }

    public String getAvailableQuantity() {
        return availableQuantity;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getPreTransferAmt() {
        return preTransferAmt;
    }

    public String getRate() {
        return rate;
    }

    public String getSubCategoryCode() {
        return subCategoryCode;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getType() {
        return type;
    }

    public String getUdiseCode() {
        return udiseCode;
    }

    public String getUnits() {
        return units;
    }


    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAvailableQuantity(String availableQuantity) {
        this.availableQuantity = availableQuantity;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public void setPreTransferAmt(String preTransferAmt) {
        this.preTransferAmt = preTransferAmt;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setSubCategoryCode(String subCategoryCode) {
        this.subCategoryCode = subCategoryCode;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUdiseCode(String udiseCode) {
        this.udiseCode = udiseCode;
    }

    public void setUnits(String units) {
        this.units = units;
    }
}
