/*
 * Describes one school as Gson reads it from JSON: its name, UDISECode, mandal and village names,
 * and phase, all as Strings. Instances are plain holders whose setters store values unchanged and
 * whose getters return them.
 */
package com.ap.mycollege.Beans;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class TEOTransferSchoolDetails implements Serializable {
    @SerializedName("SchoolName")
    private String schoolName;

    /**
     * The code is kept as text, so digits sent as a JSON string are kept exactly, including any
     * leading zeros.
     */
    @SerializedName("UDISECode")
    private String udiseCode;

    @SerializedName("MandalName")
    private String mandalName;

    @SerializedName("VillageName")
    private String villageName;

    /**
     * "Phase" is held as text even if the payload sends a number, so callers compare phases as
     * strings unless they parse them.
     */
    @SerializedName("Phase")
    private String phase;

    public String getMandalName() {
        return mandalName;
    }

    public String getPhase() {
        return phase;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getUdiseCode() {
        return udiseCode;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setMandalName(String mandalName) {
        this.mandalName = mandalName;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setUdiseCode(String udiseCode) {
        this.udiseCode = udiseCode;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }
}
