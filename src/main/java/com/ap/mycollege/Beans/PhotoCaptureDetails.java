/*
 * Gson record for one classroom capture entry: school id, class and section, a set of availability
 * answers, a photo flag, photo and video values, router and SIM answers, and the device make and
 * serial number. Every value is a String copied to or from the JSON key in its annotation, and the
 * accessors add no parsing or checks. Yes/no answers therefore stay as whatever text the JSON
 * sends. Several Java names differ from their JSON keys, so look fields up by key when matching a
 * payload.
 */
package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

public class PhotoCaptureDetails {

    @SerializedName("SchoolId")
    private String schoolId;

    /**
     * Named className because class is a Java keyword. The JSON key is Class.
     */
    @SerializedName("Class")
    private String className;

    @SerializedName("Section")
    private String Section;

    /**
     * The JSON key is the shorter Is_Installation_Completed, while callers see the longer Java
     * name and its accessors.
     */
    @SerializedName("Is_Installation_Completed")
    private String Is_IFP_OR_SmartTv_Installation_Completed;

    @SerializedName("Type")
    private String Type;

    @SerializedName("Is_Lan_Available")
    private String Is_Lan_Available;

    @SerializedName("Is_StorageBox_Available")
    private String Is_StorageBox_Available;

    @SerializedName("Is_Socket_Available")
    private String Is_Socket_Available;

    @SerializedName("Is_Power_Connection_Available")
    private String Is_Power_Connection_Available;

    @SerializedName("Is_Green_Chalkboards_Available")
    private String Is_Green_Chalkboards_Available;

    /**
     * Held as a String like the other flags, so callers compare text rather than test a boolean. A
     * missing key leaves it null.
     */
    @SerializedName("Enable_Photo")
    private String Enable_Photo;

    /**
     * The photo and video values are plain Strings, and whatever content they hold is passed
     * through unchanged.
     */
    @SerializedName("Photo")
    private String photo;

    @SerializedName("Is_Router_Supplied")
    private String Is_Router_Supplied;

    /**
     * The JSON key Router_Provided_Sim fills the field Is_Sim_Provided, which is reached through
     * getIs_Sim_Provided and setIs_Sim_Provided.
     */
    @SerializedName("Router_Provided_Sim")
    private String Is_Sim_Provided;

    /**
     * The JSON key SmartTV_IFP_Make fills the field brand, which is read through getBrand.
     */
    @SerializedName("SmartTV_IFP_Make")
    private String brand;

    @SerializedName("Serial_No")
    private String serialNo;

    @SerializedName("Video")
    private String video;

    public String getBrand() {
        return brand;
    }

    public String getClassName() {
        return className;
    }

    public String getEnable_Photo() {
        return Enable_Photo;
    }

    public String getIs_Green_Chalkboards_Available() {
        return Is_Green_Chalkboards_Available;
    }

    public String getIs_IFP_OR_SmartTv_Installation_Completed() {
        return Is_IFP_OR_SmartTv_Installation_Completed;
    }

    public String getIs_Lan_Available() {
        return Is_Lan_Available;
    }

    public String getIs_Router_Supplied() {
        return Is_Router_Supplied;
    }

    public String getIs_Power_Connection_Available() {
        return Is_Power_Connection_Available;
    }

    public String getIs_Sim_Provided() {
        return Is_Sim_Provided;
    }

    public String getIs_Socket_Available() {
        return Is_Socket_Available;
    }

    public String getIs_StorageBox_Available() {
        return Is_StorageBox_Available;
    }

    public String getPhoto() {
        return photo;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSection() {
        return Section;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getType() {
        return Type;
    }

    public String getVideo() {
        return video;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setEnable_Photo(String enable_Photo) {
        Enable_Photo = enable_Photo;
    }

    public void setIs_Green_Chalkboards_Available(String is_Green_Chalkboards_Available) {
        Is_Green_Chalkboards_Available = is_Green_Chalkboards_Available;
    }

    public void setIs_IFP_OR_SmartTv_Installation_Completed(String is_IFP_OR_SmartTv_Installation_Completed) {
        Is_IFP_OR_SmartTv_Installation_Completed = is_IFP_OR_SmartTv_Installation_Completed;
    }

    public void setIs_Lan_Available(String is_Lan_Available) {
        Is_Lan_Available = is_Lan_Available;
    }

    public void setIs_Router_Supplied(String is_Router_Supplied) {
        Is_Router_Supplied = is_Router_Supplied;
    }

    public void setIs_Power_Connection_Available(String is_Power_Connection_Available) {
        Is_Power_Connection_Available = is_Power_Connection_Available;
    }

    public void setIs_Sim_Provided(String is_Sim_Provided) {
        Is_Sim_Provided = is_Sim_Provided;
    }

    public void setIs_Socket_Available(String is_Socket_Available) {
        Is_Socket_Available = is_Socket_Available;
    }

    public void setIs_StorageBox_Available(String is_StorageBox_Available) {
        Is_StorageBox_Available = is_StorageBox_Available;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setSection(String section) {
        Section = section;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setType(String type) {
        Type = type;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    /**
     * Builds a one-line text form with each included value in single quotes. A null value prints
     * as the word null, because string concatenation turns null references into that text. The
     * router, SIM, make, serial number and video values are not part of the output.
     */
    @Override
    public String toString() {
        return "PhotoCaptureDetails{" +
                "schoolId='" + schoolId + '\'' +
                ", className='" + className + '\'' +
                ", Section='" + Section + '\'' +
                ", Is_IFP_OR_SmartTv_Installation_Completed='" + Is_IFP_OR_SmartTv_Installation_Completed + '\'' +
                ", Type='" + Type + '\'' +
                ", Is_Lan_Available='" + Is_Lan_Available + '\'' +
                ", Is_StorageBox_Available='" + Is_StorageBox_Available + '\'' +
                ", Is_Socket_Available='" + Is_Socket_Available + '\'' +
                ", Is_Power_Connection_Available='" + Is_Power_Connection_Available + '\'' +
                ", Is_Green_Chalkboards_Available='" + Is_Green_Chalkboards_Available + '\'' +
                ", Enable_Photo='" + Enable_Photo + '\'' +
                ", photo='" + photo + '\'' +
                '}';
    }
}
