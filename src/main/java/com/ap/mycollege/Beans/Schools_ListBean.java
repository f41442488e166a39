/*
 * Gson record of one school as a name and id pair, filled from School_Name and School_ID. It is
 * the element type of SchoolElectionsRes's list.
 */
package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

public class Schools_ListBean {

    @SerializedName("School_Name")
    private String School_Name;

    @SerializedName("School_ID")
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
