package com.ap.mycollege.Beans;

import k8.b_2;

/**
 * One school's closure status, keyed by UDISE_Code with an underscore, unlike the UDISECode key in
 * other beans here.
 */
public class ProjectClosureDetails {

    @b_2("School_Name")
    private String schoolName;

    @b_2("UDISE_Code")
    private String udiseCode;

    @b_2("STATUS")
    private String status;

    public String getSchoolName() {
        return schoolName;
    }

    public String getStatus() {
        return status;
    }

    public String getUdiseCode() {
        return udiseCode;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUdiseCode(String udiseCode) {
        this.udiseCode = udiseCode;
    }
}
