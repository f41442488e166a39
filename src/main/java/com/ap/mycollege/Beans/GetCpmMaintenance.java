package com.ap.mycollege.Beans;

import k8.b_2;

/**
 * Every field, Status included, is a String with no default. Each getter returns null until its
 * setter runs, and any status test is a text comparison.
 */
public class GetCpmMaintenance
{
    @b_2("AGENCY_NAME")
    private String AgencyName;
    @b_2("CATEGORY_NAME")
    private String CategoryName;
    @b_2("LOGIN_ID")
    private String LoginId;
    /**
     * MaterialCode is text, so codes compare by characters: "10" orders before "9".
     */
    @b_2("MATERIAL_CODE")
    private String MaterialCode;
    @b_2("MATERIAL_NAME")
    private String MaterialName;
    @b_2("STATUS")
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
