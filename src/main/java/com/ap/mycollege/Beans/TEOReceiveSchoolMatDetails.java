package com.ap.mycollege.Beans;

import java.io.Serializable;

import k8.b_2;

/**
 * quantity, rate and amount are independent Strings. amount is not derived from quantity times
 * rate here, so a caller that changes one must set the others itself.
 */
public class TEOReceiveSchoolMatDetails implements Serializable {

    @b_2("QUANTITY")
    private String quantity;

    @b_2("RATE")
    private String rate;

    @b_2("AMOUNT")
    private String amount;

    @b_2("MATERIAL_NAME")
    private String materialName;

    @b_2("UNITS")
    private String units;

    /**
     * purchasedType is free text. No set of allowed values is enforced.
     */
    @b_2("PURCHASED_TYPE")
    private String purchasedType;

    public String getAmount() {
        return amount;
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

    public String getUnits() {
        return units;
    }


    public void setAmount(String amount) {
        this.amount = amount;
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

    public void setUnits(String units) {
        this.units = units;
    }
}
