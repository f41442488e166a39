package com.ap.mycollege.Beans;

import k8.b_2;

public class SubmitFacilitesReq {

    @b_2("User_Name")
    private String User_Name;

    @b_2("Version")
    private String Version;

    @b_2("Module")
    private String Module;

    @b_2("School_Id")
    private String School_Id;

    @b_2("FacilityName")
    private String FacilityName;

    @b_2("Image")
    private String Image;

    /**
     * Six String parameters in a fixed order with the image last; a swapped pair still compiles.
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
