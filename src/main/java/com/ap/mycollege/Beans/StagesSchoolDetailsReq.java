/*
 * Gson request body carrying a user name, version, phase, module, district id and mandal id. It
 * has no getters or setters, so its values are set once through the constructor and read only by
 * serialization.
 */
package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

public class StagesSchoolDetailsReq {

    @SerializedName("User_Name")
    private String User_Name;

    @SerializedName("Version")
    private String Version;

    @SerializedName("SCH_Phase")
    private String SCH_Phase;

    @SerializedName("Module")
    private String Module;

    @SerializedName("DistrictID")
    private String DistrictID;

    @SerializedName("MandalID")
    private String MandalID;

    /**
     * All six parameters are Strings, so swapping two arguments still compiles and sends each
     * value under the wrong key.
     */
    public StagesSchoolDetailsReq(String User_Name, String Version, String SCH_Phase, String Module, String DistrictID, String MandalID) {
        this.User_Name = User_Name;
        this.Version = Version;
        this.SCH_Phase = SCH_Phase;
        this.Module = Module;
        this.DistrictID = DistrictID;
        this.MandalID = MandalID;
    }
}
