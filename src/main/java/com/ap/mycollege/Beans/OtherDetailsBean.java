package com.ap.mycollege.Beans;

import k8.b_2;

/**
 * Col, DType and Value1 are plain Strings with no checks, and each is null until set.
 */
public class OtherDetailsBean
{
    @b_2("CaptureType")
    private String CaptureType;
    @b_2("Col")
    private String Col;
    @b_2("DType")
    private String DType;
    @b_2("SchoolID")
    private String SchoolID;
    @b_2("SubTypeName")
    private String SubTypeName;
    @b_2("Value1")
    private String Value1;
    @b_2("WorkTypeName")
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

    /**
     * The parameter and the field are both named DType, so this. is needed here. The other setters
     * take a lowercase parameter and assign directly.
     */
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
