package com.ap.mycollege.Beans;

import k8.b_2;

/**
 * One school's id and name as listed in SchoolElectionsRes.
 */
public class Schools_ListBean {

    @b_2("School_Name")
    private String School_Name;

    @b_2("School_ID")
    private String School_ID;

    public String getSchool_Name() {
        return School_Name;
    }

    public String getSchool_ID() {
        return School_ID;
    }

    public void setSchool_Name(String School_Name) {
        this.School_Name = School_Name;
    }

    public void setSchool_ID(String School_ID) {
        this.School_ID = School_ID;
    }
}
