/*
 * Holds one district and block pair, codes and names, as Gson reads it from an entry of a
 * DistrictMandalDetails list.
 */
package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

public class DistrictMandalDetails {


    @SerializedName("BlockCode")
    private String BlockCode;
    @SerializedName("BlockName")
    private String BlockName;
    @SerializedName("DistrictCode")
    private String DistrictCode;
    @SerializedName("DistrictName")
    private String DistrictName;


    public String getBlockCode() {
        return BlockCode;
    }

    public String getBlockName() {
        return BlockName;
    }

    public String getDistrictCode() {
        return DistrictCode;
    }

    public String getDistrictName() {
        return DistrictName;
    }

    /**
     * The fields start with a capital letter and the parameters with a lowercase one, which is why
     * the setters assign without this. If a parameter were renamed to match its field, the line
     * would assign the parameter to itself.
     */
    public void setBlockCode(String blockCode) {
        BlockCode = blockCode;
    }

    public void setBlockName(String blockName) {
        BlockName = blockName;
    }

    public void setDistrictCode(String districtCode) {
        DistrictCode = districtCode;
    }

    public void setDistrictName(String districtName) {
        DistrictName = districtName;
    }
}
