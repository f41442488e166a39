/*
 * Carries one material line: its name and id, quantity, rate and amount as doubles, and GST,
 * maximum rate, maximum GST and a validation rate as strings. Nothing is computed here. amount is
 * stored as given rather than derived from quantity times rate, and setters accept any value.
 */
package com.ap.mycollege.helper;

public class MaterialBean {

    private String material;

    private String materialId;

    private double quantity;

    private double rate;

    private double amount;

    private String gstValue;

    /**
     * max_GST, maxRate and validateRate are public, so code can set them directly as well as
     * through their setters.
     */
    public String max_GST;

    public String maxRate;

    private String materialType;

    /**
     * Leaves materialType, maxRate, max_GST and validateRate null.
     */
    public MaterialBean(String material, String materialId, double quantity, double rate, double amount, String gstValue) {
        this.material = material;
        this.materialId = materialId;
        this.quantity = quantity;
        this.rate = rate;
        this.amount = amount;
        this.gstValue=gstValue;
    }

    /**
     * Every double starts at 0.0 and every string at null.
     */
    public MaterialBean() {

    }

    /**
     * Marks the material with type "Y" and zeroes the numbers. gstValue stays null, so readers of
     * it must allow for that.
     */
    public MaterialBean(String MaterialName,String materialCode) {
        this.material = MaterialName;
        this.materialId = materialCode;
        this.materialType = "Y";
        this.quantity = 0.0;
        this.rate = 0.0;
        this.amount = 0.0;
    }

    public double getAmount() {
        return amount;
    }

    public String getGstValue() {
        return gstValue;
    }

    public String getMaterial() {
        return material;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getMaterialType() {
        return materialType;
    }

    public String getMaxRate() {
        return maxRate;
    }

    public String getMax_GST() {
        return max_GST;
    }

    public double getRate() {
        return rate;
    }

    public String getValidateRate() {
        return validateRate;
    }

    public double getquantity() {
        return quantity;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setGstValue(String gstValue) {
        this.gstValue = gstValue;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setMaterialType(String materialType) {
        this.materialType = materialType;
    }

    public void setMaxRate(String maxRate) {
        this.maxRate = maxRate;
    }

    public void setMax_GST(String max_GST) {
        this.max_GST = max_GST;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setValidateRate(String validateRate) {
        this.validateRate = validateRate;
    }

    public void setquantity(double quantity) {
        this.quantity = quantity;
    }

    /**
     * Declared after the methods that use it, which Java allows.
     */
    public String validateRate;


}
