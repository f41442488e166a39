package com.ap.mycollege.Beans;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * One unit name of the TEO_Unit_Details list.
 */
public class TEOUnitDetails implements Serializable {

    @SerializedName("UnitName")
    private String unitName;

    public String getUnitName() {
        return unitName;
    }
}
