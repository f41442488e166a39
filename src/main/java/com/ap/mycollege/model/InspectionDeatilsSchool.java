package com.ap.mycollege.model;

import com.google.gson.annotations.SerializedName;

/**
 * The school an inspection is for, from "Inspection_Deatils_School" (the key keeps its spelling):
 * the same four fields InspectionActivity reads from that array.
 */
public class InspectionDeatilsSchool {
    @SerializedName("District_Name")
    private String districtName;
    @SerializedName("Mandal_Name")
    private String mandalName;
    @SerializedName("School_ID")
    private String schoolId;
    @SerializedName("School_Name")
    private String schoolName;

    public String getDistrictName() {
        return districtName;
    }

    public String getMandalName() {
        return mandalName;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }
}
