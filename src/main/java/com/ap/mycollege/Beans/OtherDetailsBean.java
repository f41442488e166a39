/*
 * Holds one captured detail for a school as seven text fields, among them a capture type, a data
 * type, a column, work type and sub-type names, and a value, which Gson maps from the annotated
 * JSON keys. The class holds data only, and each getter and setter touches a single field.
 */
package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

public class OtherDetailsBean
{
    @SerializedName("CaptureType")
    private String CaptureType;
    @SerializedName("Col")
    private String Col;
    @SerializedName("DType")
    private String DType;
    @SerializedName("SchoolID")
    private String SchoolID;
    @SerializedName("SubTypeName")
    private String SubTypeName;
    /**
     * Value1 is a string whatever it holds, so a numeric or date value is read back as text and
     * any conversion is left to the caller.
     */
    @SerializedName("Value1")
    private String Value1;
    @SerializedName("WorkTypeName")
    private String WorkTypeName;

    public String getCaptureType() {
        return CaptureType;
    }

    public String getCol() {
        return Col;
    }

    public String getDType() {
        return DType;
    }

    public String getSchoolID() {
        return SchoolID;
    }

    public String getSubTypeName() {
        return SubTypeName;
    }

    public String getValue1() {
        return Value1;
    }

    public String getWorkTypeName() {
        return WorkTypeName;
    }

    public void setCaptureType(String captureType) {
        CaptureType = captureType;
    }

    public void setCol(String col) {
        Col = col;
    }

    public void setDType(String DType) {
        this.DType = DType;
    }

    public void setSchoolID(String schoolID) {
        SchoolID = schoolID;
    }

    public void setSubTypeName(String subTypeName) {
        SubTypeName = subTypeName;
    }

    public void setValue1(String value1) {
        Value1 = value1;
    }

    public void setWorkTypeName(String workTypeName) {
        WorkTypeName = workTypeName;
    }
}
