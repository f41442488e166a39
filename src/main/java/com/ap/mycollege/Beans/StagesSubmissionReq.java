/*
 * Gson request body for a stage submission: IMEI number, version, phase, UDISE code, module, an
 * ACR_SANCTION_DETAILS string and a list of FE_Photo_Details. There are no accessors, so the
 * constructor sets every value once.
 */
package com.ap.mycollege.Beans;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class StagesSubmissionReq {

    @SerializedName("IMEINo")
    private String IMEINo;

    @SerializedName("Version")
    private String Version;

    @SerializedName("SCH_Phase")
    private String SCH_Phase;

    @SerializedName("UDISE_Code")
    private String UDISE_Code;

    @SerializedName("Module")
    private String Module;

    @SerializedName("ACR_SANCTION_DETAILS")
    private String ACR_SANCTION_DETAILS;

    @SerializedName("FE_Photo_Details")
    private List<FE_Photo_Details> FE_Photo_Details;

    /**
     * The constructor takes the photo list before ACR_SANCTION_DETAILS, the reverse of the field
     * order. Because five of the parameters are plain Strings, misordered arguments among them
     * still compile.
     */
    public StagesSubmissionReq(String IMEINo, String Version, String SCH_Phase, String UDISE_Code, String Module, List<com.ap.mycollege.Beans.FE_Photo_Details> FE_Photo_Details, String ACR_SANCTION_DETAILS) {
        this.IMEINo = IMEINo;
        this.Version = Version;
        this.SCH_Phase = SCH_Phase;
        this.UDISE_Code = UDISE_Code;
        this.Module = Module;
        this.FE_Photo_Details = FE_Photo_Details;
        this.ACR_SANCTION_DETAILS = ACR_SANCTION_DETAILS;
    }

}
