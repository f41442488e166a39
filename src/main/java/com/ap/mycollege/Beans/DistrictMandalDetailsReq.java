package com.ap.mycollege.Beans;

import k8.b_2;

public class DistrictMandalDetailsReq {

    @b_2("User_Name")
    private String User_Name;
    @b_2("Version")
    private String Version;
    @b_2("SCH_Phase")
    private String SCH_Phase;
    @b_2("Module")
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
