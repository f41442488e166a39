/*
 * Bundles one captured photo with its UDISE code, stage, work code and type, capture type, floor
 * number and GPS fix. An instance is built in one constructor call, and Gson writes it under the
 * quoted keys. Every field is a private String, so numbers such as the floor go out as JSON
 * strings, for example "2" rather than 2. The setters allow any value to be replaced after
 * construction.
 */
package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

public class FE_Photo_Details {


    @SerializedName("UDISE_Code")
    private String UDISE_Code;

    @SerializedName("Stage")
    private String Stage;

    @SerializedName("Latitude")
    private String Latitude;

    @SerializedName("Longitude")
    private String Longitude;

    @SerializedName("Accuracy")
    private String Accuracy;

    @SerializedName("WorkCode")
    private String WorkCode;

    @SerializedName("WorkTypeName")
    private String WorkTypeName;

    @SerializedName("CaptureType")
    private String CaptureType;

    @SerializedName("FloorNo")
    private String FloorNo;

    @SerializedName("Image")
    private String Image;

    /**
     * The only constructor needs all ten values, so no instance exists without them, though any of
     * them may be null. All ten are Strings, so swapping two arguments, such as Latitude and
     * Longitude, still compiles and silently sends each value under the other's key.
     */
    public FE_Photo_Details(String UDISE_Code,
                            String Stage,
                            String Latitude,
                            String Longitude,
                            String Accuracy,
                            String WorkCode,
                            String WorkTypeName,
                            String CaptureType,
                            String FloorNo,
                            String Image) {
        // The parameters share the field names, so this. is needed on each line. Without it, the
        // parameter would be assigned to itself and the field would stay null.
        this.UDISE_Code = UDISE_Code;
        this.Stage = Stage;
        this.Latitude = Latitude;
        this.Longitude = Longitude;
        this.Accuracy = Accuracy;
        this.WorkCode = WorkCode;
        this.WorkTypeName = WorkTypeName;
        this.CaptureType = CaptureType;
        this.FloorNo = FloorNo;
        this.Image = Image;
    }

    public String getAccuracy() {
        return Accuracy;
    }

    public String getCaptureType() {
        return CaptureType;
    }

    public String getFloorNo() {
        return FloorNo;
    }

    public String getImage() {
        return Image;
    }

    public String getLatitude() {
        return Latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public String getStage() {
        return Stage;
    }

    public String getUDISE_Code() {
        return UDISE_Code;
    }

    public String getWorkCode() {
        return WorkCode;
    }

    public String getWorkTypeName() {
        return WorkTypeName;
    }

    public void setAccuracy(String accuracy) {
        Accuracy = accuracy;
    }

    public void setCaptureType(String captureType) {
        CaptureType = captureType;
    }

    public void setFloorNo(String floorNo) {
        FloorNo = floorNo;
    }

    public void setImage(String image) {
        Image = image;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public void setStage(String stage) {
        Stage = stage;
    }

    public void setUDISE_Code(String UDISE_Code) {
        this.UDISE_Code = UDISE_Code;
    }

    public void setWorkCode(String workCode) {
        WorkCode = workCode;
    }

    public void setWorkTypeName(String workTypeName) {
        WorkTypeName = workTypeName;
    }
}
