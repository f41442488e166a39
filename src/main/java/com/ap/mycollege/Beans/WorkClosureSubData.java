/*
 * Ties an image, and the location where it was captured, to a WorkCode as one JSON object that
 * Gson reads or writes. Unlike the TEO beans here, it does not implement Serializable, so Java
 * object serialization of an instance fails with NotSerializableException.
 */
package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

public class WorkClosureSubData {

    @SerializedName("WorkCode")
    private String workCode;

    @SerializedName("Latitude")
    private String latitude;

    /**
     * The image content and ImagePath are independent keys, and either may be null if the payload
     * leaves it out.
     */
    @SerializedName("Image")
    private String image;

    @SerializedName("Longitude")
    private String longitude;

    @SerializedName("ImagePath")
    private String imagePath;

    /**
     * Accuracy, latitude and longitude are kept as text, so Gson accepts either JSON numbers or
     * strings for them and callers parse them.
     */
    @SerializedName("Accuracy")
    private String accuracy;

    public String getAccuracy() {
        return accuracy;
    }

    public String getImage() {
        return image;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getWorkCode() {
        return workCode;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setWorkCode(String workCode) {
        this.workCode = workCode;
    }
}
