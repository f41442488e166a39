package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

public class DistrictMandalDetailsReq {

    @SerializedName("User_Name")
    private String User_Name;
    @SerializedName("Version")
    private String Version;
    @SerializedName("SCH_Phase")
    private String SCH_Phase;
    @SerializedName("Module")
    private String Module;

    /**
     * There are no setters, so all four values are fixed here. The Strings must be passed in
     * declared order.
     */
    public DistrictMandalDetailsReq(String user_Name, String version, String SCH_Phase, String module) {
        User_Name = user_Name;
        Version = version;
        this.SCH_Phase = SCH_Phase;
        Module = module;
    }
}
