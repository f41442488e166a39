package com.ap.mycollege.Beans;

import k8.b_2;

/**
 * Keeps just the material id and received quantity of a PaintingDetails row, under the same keys.
 */
public class PaintingSubDetails {
    @b_2("Material_Id")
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

    @b_2("Received_Qty")
    private String receivedQty;
}
