package com.ap.mycollege.Beans;

import k8.b_2;

/**
 * One submitted image with its type and where it was taken. Latitude, longitude and accuracy are
 * text and must be parsed before any numeric use.
 */
public class ProjectClosureHMSubmission {

    @b_2("Image")
    private String image;

    @b_2("Longitude")
    private String longitude;

    @b_2("ImageType")
    private String imageType;

    @b_2("Latitude")
    private String latitude;

    @b_2("Accuracy")
    private String accuracy;

    public String getAccuracy() {
        return accuracy;
    }

    public String getImage() {
        return image;
    }

    public String getImageType() {
        return imageType;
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

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
