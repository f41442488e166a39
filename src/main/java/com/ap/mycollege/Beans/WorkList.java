/*
 * Holds one entry of a work-type list read by Gson: its code, name, image status and type, each as
 * a String. It has no behaviour beyond its getters and setters and does not implement
 * Serializable.
 */
package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

public class WorkList {
    @SerializedName("WORK_TYPE_CODE")
    private String workTypeCode;

    @SerializedName("WORK_TYPE_NAME")
    private String workTypeName;

    /**
     * IMAGE_STATUS is stored as the raw text sent, and no set of allowed values is checked here.
     */
    @SerializedName("IMAGE_STATUS")
    private String imageStatus;

    @SerializedName("TYPE")
    private String type;

    public String getImageStatus() {
        return imageStatus;
    }

    public String getType() {
        return type;
    }

    public String getWorkTypeCode() {
        return workTypeCode;
    }

    public String getWorkTypeName() {
        return workTypeName;
    }

    public void setImageStatus(String imageStatus) {
        this.imageStatus = imageStatus;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWorkTypeCode(String workTypeCode) {
        this.workTypeCode = workTypeCode;
    }

    public void setWorkTypeName(String workTypeName) {
        this.workTypeName = workTypeName;
    }
}
