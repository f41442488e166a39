/*
 * Gson record pairing an image with its type and the location where it was taken: latitude,
 * longitude and accuracy. All five values are Strings, so coordinates must be formatted as text
 * before setting and parsed after reading. The setters store whatever is passed, and a missing key
 * deserializes to null.
 */
package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

public class ProjectClosureHMSubmission {

    /**
     * The image travels as a String under the key Image, in whatever form the caller puts there.
     */
    @SerializedName("Image")
    private String image;

    @SerializedName("Longitude")
    private String longitude;

    @SerializedName("ImageType")
    private String imageType;

    @SerializedName("Latitude")
    private String latitude;

    @SerializedName("Accuracy")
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
