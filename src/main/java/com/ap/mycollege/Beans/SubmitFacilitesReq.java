/*
 * Gson request body for submitting one facility record: user name, version, module, school id,
 * facility name and an image. All are Strings fixed by the constructor, with no accessors.
 */
package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

public class SubmitFacilitesReq {

    @SerializedName("User_Name")
    private String User_Name;

    @SerializedName("Version")
    private String Version;

    @SerializedName("Module")
    private String Module;

    @SerializedName("School_Id")
    private String School_Id;

    @SerializedName("FacilityName")
    private String FacilityName;

    @SerializedName("Image")
    private String Image;

    /**
     * The six String parameters follow field order. A swapped pair still compiles and sends the
     * values under the wrong keys.
     */
    public SubmitFacilitesReq(String User_Name, String Version, String Module, String School_Id, String FacilityName, String Image) {
        this.User_Name = User_Name;
        this.Version = Version;
        this.Module = Module;
        this.School_Id = School_Id;
        this.FacilityName = FacilityName;
        this.Image = Image;
    }
}
