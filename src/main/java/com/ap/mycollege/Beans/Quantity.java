/*
 * Gson record of raised and received quantities for one UDISE code. Both quantities are Strings,
 * so arithmetic on them needs parsing and a null check first.
 */
package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

public class Quantity {
    /**
     * The JSON key and the accessor names share the spelling Quatity. The annotation string must
     * stay identical to the key the JSON actually uses.
     */
    @SerializedName("QuatityRaised")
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

    @SerializedName("QuantityReceived")
    private String quantityReceived;

    @SerializedName("UDISECode")
    private String udiseCode;
}
