/*
 * Gson record of one school's closure entry: school name, UDISE code and status, all Strings taken
 * from the keys School_Name, UDISE_Code and STATUS.
 */
package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

public class ProjectClosureDetails {

    @SerializedName("School_Name")
    private String schoolName;

    /**
     * The key here is UDISE_Code with an underscore. Several sibling records use UDISECode
     * instead, and the two spellings are not interchangeable in JSON.
     */
    @SerializedName("UDISE_Code")
    private String udiseCode;

    @SerializedName("STATUS")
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
