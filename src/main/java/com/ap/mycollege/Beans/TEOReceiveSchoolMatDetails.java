/*
 * Describes one material line under a received transfer, as Gson maps it from JSON keys written in
 * upper case. All six values are Strings that are stored and returned unchanged, so turning
 * quantity, rate or amount into numbers is left to callers.
 */
package com.ap.mycollege.Beans;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class TEOReceiveSchoolMatDetails implements Serializable {

    /**
     * Gson reads a JSON number here into its text form. A missing "QUANTITY" key leaves null
     * rather than zero.
     */
    @SerializedName("QUANTITY")
    private String quantity;

    @SerializedName("RATE")
    private String rate;

    @SerializedName("AMOUNT")
    private String amount;

    @SerializedName("MATERIAL_NAME")
    private String materialName;

    @SerializedName("UNITS")
    private String units;

    /**
     * Only the raw PURCHASED_TYPE text is held; no set of allowed values is checked.
     */
    @SerializedName("PURCHASED_TYPE")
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
