/*
 * Holds one fund transfer row naming a receiving school, with its amount, annexure number, block
 * and district names, as text fields that Gson maps to the annotated JSON keys. The class has no
 * logic, and each accessor reads or writes exactly one field.
 */
package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

public class FundTransfer_PO_School_Detail
{
    @SerializedName("Amount")
    private String Amount;
    @SerializedName("Annexure_Number")
    private String AnnexureNumber;
    @SerializedName("Block_Name")
    private String BlockName;
    @SerializedName("District_Name")
    private String DistrictName;
    /**
     * Gson matches keys exactly, including case, so the JSON must spell Receiving_School_ID this
     * way for the field to be filled; a mismatched key leaves it null.
     */
    @SerializedName("Receiving_School_ID")
    private String ReceivingSchoolId;
    @SerializedName("Receiving_School_Name")
    private String ReceivingSchoolName;

    public String getAmount() {
        return Amount;
    }

    public String getAnnexureNumber() {
        return AnnexureNumber;
    }

    public String getBlockName() {
        return BlockName;
    }

    public String getDistrictName() {
        return DistrictName;
    }

    public String getReceivingSchoolId() {
        return ReceivingSchoolId;
    }

    public String getReceivingSchoolName() {
        return ReceivingSchoolName;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public void setAnnexureNumber(String annexureNumber) {
        AnnexureNumber = annexureNumber;
    }

    public void setBlockName(String blockName) {
        BlockName = blockName;
    }

    public void setDistrictName(String districtName) {
        DistrictName = districtName;
    }

    public void setReceivingSchoolId(String receivingSchoolId) {
        ReceivingSchoolId = receivingSchoolId;
    }

    public void setReceivingSchoolName(String receivingSchoolName) {
        ReceivingSchoolName = receivingSchoolName;
    }
}
