/*
 * Carries one image submitted for a work item, keyed by WorkID for Gson: the image, its sequence
 * and type, a description, and the coordinates and accuracy where it was taken. Values are Strings
 * stored exactly as set. Default Gson output skips null fields, so a key appears in the JSON only
 * when its field holds a non-null value.
 */
package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

public class WorkListHmSubmission {

    @SerializedName("Description")
    private String description;

    @SerializedName("ImageType")
    private String imageType;


    @SerializedName("WorkID")
    private String workId;

    /**
     * ImageSeq is text, so sorting by it compares strings unless the values are parsed first; for
     * example "10" sorts before "2".
     */
    @SerializedName("ImageSeq")
    private String imageSeq;

    @SerializedName("Latitude")
    private String latitude;

    /**
     * The image sits in the same object as its Latitude, Longitude and Accuracy, so one instance
     * covers one captured image and the place where it was taken.
     */
    @SerializedName("Image")
    private String image;

    @SerializedName("Longitude")
    private String longitude;

    @SerializedName("Accuracy")
    private String accuracy;

    public String getAccuracy() {
        return accuracy;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getImageSeq() {
        return imageSeq;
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

    public String getWorkId() {
        return workId;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageSeq(String imageSeq) {
        this.imageSeq = imageSeq;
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

    public void setWorkId(String workId) {
        this.workId = workId;
    }
}
