/*
 * Represents one material row tied to a DES_SCHOOL_ID, with its name, sub-name, units, quantity,
 * rate, amount, supplier and purchase fields, as Gson reads and writes it. It is the widest of the
 * material beans here. Its keys are upper case, so a payload that uses the mixed-case keys of
 * TEOCPMaterialDetails cannot fill it. The getters and setters only store and return the strings.
 */
package com.ap.mycollege.Beans;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class TEOSubSchoolMatData implements Serializable {

    /**
     * The ID is kept as text, so an ID sent as a JSON string keeps any leading zeros.
     */
    @SerializedName("DES_SCHOOL_ID")
    private String desSchoolId;

    /**
     * Quantity, rate and amount are independent strings. Nothing here ties the amount to quantity
     * times rate.
     */
    @SerializedName("QUANTITY")
    private String quantity;

    @SerializedName("RATE")
    private String rate;

    @SerializedName("AMOUNT")
    private String amount;

    @SerializedName("MATERIAL_NAME")
    private String materialName;

    /**
     * SUB_MATERIAL_NAME is a separate key from MATERIAL_NAME. A payload may fill either, both or
     * neither, and any one it leaves out stays null.
     */
    @SerializedName("SUB_MATERIAL_NAME")
    private String subMaterialName;


    @SerializedName("UNITS")
    private String units;

    @SerializedName("SUB_CATEGORY_CODE")
    private String subCategoryCode;


    @SerializedName("SUPPLIER_NAME")
    private String supplierName;


    @SerializedName("PURCHASED_TYPE")
    private String purchasedType;

    /**
     * SUPP_COMP is held exactly as sent, and this class gives it no meaning of its own.
     */
    @SerializedName("SUPP_COMP")
    private String suppComp;



    public String getAmount() {
        return amount;
    }

    public String getDesSchoolId() {
        return desSchoolId;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getPurchasedType() {
        return purchasedType;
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

    public String getSubMaterialName() {
        return subMaterialName;
    }

    public String getSuppComp() {
        return suppComp;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getUnits() {
        return units;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDesSchoolId(String desSchoolId) {
        this.desSchoolId = desSchoolId;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public void setPurchasedType(String purchasedType) {
        this.purchasedType = purchasedType;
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

    public void setSubMaterialName(String subMaterialName) {
        this.subMaterialName = subMaterialName;
    }

    public void setSuppComp(String suppComp) {
        this.suppComp = suppComp;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setUnits(String units) {
        this.units = units;
    }
}
