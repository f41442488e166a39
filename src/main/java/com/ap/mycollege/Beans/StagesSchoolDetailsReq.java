package com.ap.mycollege.Beans;

import k8.b_2;

public class StagesSchoolDetailsReq {

    @b_2("User_Name")
    private String User_Name;

    @b_2("Version")
    private String Version;

    @b_2("SCH_Phase")
    private String SCH_Phase;

    @b_2("Module")
    private String Module;

    @b_2("DistrictID")
    private String DistrictID;

    @b_2("MandalID")
    private String MandalID;

    /**
     * All six parameters are Strings, so two swapped arguments still compile. There are no
     * setters, and nothing in this class changes the values after construction.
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
