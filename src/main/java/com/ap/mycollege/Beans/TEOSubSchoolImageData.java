package com.ap.mycollege.Beans;

import java.io.Serializable;

import k8.b_2;

/**
 * Coordinates and accuracy are Strings, so no range check applies. image and imagePath are stored
 * separately, and either may be null without affecting the other.
 */
public class TEOSubSchoolImageData implements Serializable {
    @b_2("Image")
    private String image;

    @b_2("Latitude")
    private String latitude;

    /**
     * The case of "IMAGEPath" differs from "ImagePath" in WorkClosureSubData. Keep each as
     * written.
     */
    @b_2("IMAGEPath")
    private String imagePath;

    @b_2("Accuracy")
    private String accuracy;

    @b_2("Longitude")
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
