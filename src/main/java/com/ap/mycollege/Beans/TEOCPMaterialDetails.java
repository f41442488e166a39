/*
 * Holds one material record that Gson reads from or writes to JSON, keeping every value as a
 * String under the exact key named in its @SerializedName annotation. A caller deserializes a
 * payload into this class, reads the fields through the getters, and may change them through the
 * setters before serializing it again. Nothing is computed or validated here. Implementing
 * Serializable also lets an instance pass through Java object serialization.
 */
package com.ap.mycollege.Beans;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class TEOCPMaterialDetails implements Serializable {

    /**
     * Gson matches keys case-sensitively, so this field fills only from "MaterialName"; other
     * beans in this package use "MATERIAL_NAME" for a material name, and that key would leave this
     * field null.
     */
    @SerializedName("MaterialName")
    private String materialName;

    @SerializedName("SUPPLIER_NAME")
    private String supplierName;

    @SerializedName("SUB_CATEGORY_CODE")
    private String subCategoryCode;

    @SerializedName("UDISECode")
    private String udiseCode;

    /**
     * Amount, quantity and rate stay as text. Gson accepts a JSON number for a String field and
     * keeps its digits, so any arithmetic on these values needs parsing by the caller.
     */
    @SerializedName("Amount")
    private String amount;

    @SerializedName("Quantity")
    private String quantity;

    @SerializedName("Type")
    private String type;

    @SerializedName("Units")
    private String units;

    @SerializedName("Rate")
    private String rate;

    /**
     * If the payload lacks this key, the field stays null, and default Gson output then leaves the
     * key out rather than writing null.
     */
    @SerializedName("PRE_TRANSFER_AMOUNT")
    private String preTransferAmt;


    public String getAmount() {
        return amount;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getPreTransferAmt() {
        return preTransferAmt;
    }

    public String getQuantity() {
        return quantity;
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

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public void setPreTransferAmt(String preTransferAmt) {
        this.preTransferAmt = preTransferAmt;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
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
