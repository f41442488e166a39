/*
 * Holds one work item for a school as Gson maps it: work code, name and type code, an input type,
 * an editable flag, a value and an image entry. Each field has a plain getter and setter and
 * starts null. toString prints every field except video.
 */
package com.ap.mycollege.model;

import com.google.gson.annotations.SerializedName;

public class WorkListData {

    @SerializedName("SchoolID")
    private String schoolId;
    /**
     * The JSON key Work_Code fills workId and Work_Type_Code fills workTypeId, so the Java names
     * say Id where the keys say Code.
     */
    @SerializedName("Work_Code")
    private String workId;
    @SerializedName("Work_Name")
    private String workName;
    @SerializedName("Work_Type_Code")
    private String workTypeId;
    @SerializedName("InputType")
    private String inputType;
    @SerializedName("Is_Editable")
    private String isEditable;
    @SerializedName("Value")
    private String value;
    /**
     * The key V_Image is stored in the field named video.
     */
    @SerializedName("V_Image")
    private String video;

    /**
     * Gson uses this no-argument constructor when building an instance; every field stays null
     * until it is parsed or set.
     */
    public WorkListData() {
    }

    public String getInputType() {
        return inputType;
    }

    public String getIsEditable() {
        return isEditable;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getValue() {
        return value;
    }

    public String getVideo() {
        return video;
    }

    public String getWorkId() {
        return workId;
    }

    public String getWorkName() {
        return workName;
    }

    public String getWorkTypeId() {
        return workTypeId;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public void setIsEditable(String isEditable) {
        this.isEditable = isEditable;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    public void setWorkTypeId(String workTypeId) {
        this.workTypeId = workTypeId;
    }

    /**
     * Prints the fields in its own order and leaves out video; a null field prints as null inside
     * the quotes.
     */
    @Override
    public String toString() {
        return "WorkListData{" +
                "schoolId='" + schoolId + '\'' +
                ", inputType='" + inputType + '\'' +
                ", value='" + value + '\'' +
                ", workId='" + workId + '\'' +
                ", workTypeId='" + workTypeId + '\'' +
                ", workName='" + workName + '\'' +
                ", isEditable='" + isEditable + '\'' +
                '}';
    }
}
