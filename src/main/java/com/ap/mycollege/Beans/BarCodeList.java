/*
 * Holds one barcode record; Gson fills the two private fields from the JSON keys "Serial_No" and
 * "Company_Name", exposed through plain getters and setters.
 */
package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

public class BarCodeList {

    @SerializedName("Serial_No")
    private String serialNo;

    @SerializedName("Company_Name")
    private String companyName;


    public String getCompanyName() {
        return companyName;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

}
