package com.ap.mycollege.Beans;

import k8.b_2;

/**
 * The fields are capitalised, so the setters assign without this. Their lower-case parameters
 * already differ from the field names.
 */
public class DistrictMandalDetails {


    @b_2("BlockCode")
    private String BlockCode;
    @b_2("BlockName")
    private String BlockName;
    @b_2("DistrictCode")
    private String DistrictCode;
    @b_2("DistrictName")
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
