/*
 * Represents one maintenance material entry, with agency, category, login ID, material code and
 * name, and status, bound by Gson to upper-case JSON keys such as MATERIAL_CODE. Every value is
 * kept as a string, including STATUS, so callers do any comparison of status values.
 */
package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

public class GetCpmMaintenance
{
    /**
     * The Java field names differ in case from the JSON keys; only the SerializedName values
     * decide what Gson reads and writes.
     */
    @SerializedName("AGENCY_NAME")
    private String AgencyName;
    @SerializedName("CATEGORY_NAME")
    private String CategoryName;
    @SerializedName("LOGIN_ID")
    private String LoginId;
    @SerializedName("MATERIAL_CODE")
    private String MaterialCode;
    @SerializedName("MATERIAL_NAME")
    private String MaterialName;
    @SerializedName("STATUS")
    private String Status;

    public String getAgencyName() {
        return AgencyName;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public String getLoginId() {
        return LoginId;
    }

    public String getMaterialCode() {
        return MaterialCode;
    }

    public String getMaterialName() {
        return MaterialName;
    }

    public String getStatus() {
        return Status;
    }

    public void setAgencyName(String agencyName) {
        AgencyName = agencyName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public void setLoginId(String loginId) {
        LoginId = loginId;
    }

    public void setMaterialCode(String materialCode) {
        MaterialCode = materialCode;
    }

    public void setMaterialName(String materialName) {
        MaterialName = materialName;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
