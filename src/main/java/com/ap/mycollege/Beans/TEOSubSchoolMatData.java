package com.ap.mycollege.Beans;

import java.io.Serializable;

import k8.b_2;

/**
 * Material and sub-material names, supplier, destination school and purchase type sit beside the
 * quantity, rate and amount Strings. None of them is checked or computed from another, and amount
 * is stored as given rather than as quantity times rate. No serialVersionUID is declared, so field
 * changes alter the computed one.
 */
public class TEOSubSchoolMatData implements Serializable {

    /**
     * desSchoolId may be null or empty. Nothing in this class ties it to any school bean.
     */
    @b_2("DES_SCHOOL_ID")
    private String desSchoolId;

    @b_2("QUANTITY")
    private String quantity;

    @b_2("RATE")
    private String rate;

    @b_2("AMOUNT")
    private String amount;

    @b_2("MATERIAL_NAME")
    private String materialName;

    @b_2("SUB_MATERIAL_NAME")
    private String subMaterialName;


    @b_2("UNITS")
    private String units;

    @b_2("SUB_CATEGORY_CODE")
    private String subCategoryCode;


    @b_2("SUPPLIER_NAME")
    private String supplierName;


    @b_2("PURCHASED_TYPE")
    private String purchasedType;

    /**
     * suppComp is kept as set. Its getter and setter do nothing else with it.
     */
    @b_2("SUPP_COMP")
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
