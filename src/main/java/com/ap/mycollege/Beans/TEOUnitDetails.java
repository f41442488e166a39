package com.ap.mycollege.Beans;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * One unit of measure from TEO_Unit_Details (TRANSFER ENTRY DETAILS). The names fill the unit
 * spinner of TransferAddMaterials through Common.setTeoSpinnerList.
 */
public class TEOUnitDetails implements Serializable {
    @SerializedName("UnitName")
    private String unitName;

    public String getUnitName() {
        return unitName;
    }
}
