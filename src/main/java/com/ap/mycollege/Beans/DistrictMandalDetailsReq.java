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
    @SerializedName("School_Id")
    private String School_Id;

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

    /**
     * For a request about one school (the facilities of School_Id). The four-value form leaves
     * School_Id null, and Gson then leaves it out of the body.
     */
    public DistrictMandalDetailsReq(String user_Name, String version, String SCH_Phase, String module, String school_Id) {
        this(user_Name, version, SCH_Phase, module);
        School_Id = school_Id;
    }
}
