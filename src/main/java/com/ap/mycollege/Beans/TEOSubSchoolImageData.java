/*
 * Bundles an image with the coordinates and accuracy at which it was taken, for Gson to write or
 * read as one JSON object. Every value, including the image itself and the numeric location
 * fields, is a String passed through unchanged.
 */
package com.ap.mycollege.Beans;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class TEOSubSchoolImageData implements Serializable {
    /**
     * "Image" and "IMAGEPath" are separate keys. The second has its own casing, and only an exact
     * match fills it.
     */
    @SerializedName("Image")
    private String image;

    @SerializedName("Latitude")
    private String latitude;

    @SerializedName("IMAGEPath")
    private String imagePath;

    @SerializedName("Accuracy")
    private String accuracy;

    @SerializedName("Longitude")
    private String longitude;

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
}
