package com.ap.mycollege.Beans;

import k8.b_2;

/**
 * Raised and received quantities for one school, both as text. The raised key is QuatityRaised,
 * matching the field and accessors.
 */
public class Quantity {
    @b_2("QuatityRaised")
    private String quatityRaised;

    public String getQuantityReceived() {
        return quantityReceived;
    }

    public String getQuatityRaised() {
        return quatityRaised;
    }

    public String getUdiseCode() {
        return udiseCode;
    }

    public void setQuantityReceived(String quantityReceived) {
        this.quantityReceived = quantityReceived;
    }

    public void setQuatityRaised(String quatityRaised) {
        this.quatityRaised = quatityRaised;
    }

    public void setUdiseCode(String udiseCode) {
        this.udiseCode = udiseCode;
    }

    @b_2("QuantityReceived")
    private String quantityReceived;

    @b_2("UDISECode")
    private String udiseCode;
}
