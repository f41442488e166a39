/*
 * Two-field Gson record holding a material id and its received quantity as Strings, under the keys
 * Material_Id and Received_Qty, the same keys PaintingDetails uses for those values.
 */
package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

public class PaintingSubDetails {
    @SerializedName("Material_Id")
    private String materialId;

    public String getMaterialId() {
        return materialId;
    }

    public String getReceivedQty() {
        return receivedQty;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setReceivedQty(String receivedQty) {
        this.receivedQty = receivedQty;
    }

    /**
     * The field is declared after the accessors, but its position does not change the Gson key it
     * maps to.
     */
    @SerializedName("Received_Qty")
    private String receivedQty;
}
