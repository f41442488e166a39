/*
 * Collects an annexure number, a received date, an image with its path, and a GPS fix. Gson maps
 * each field under its quoted key. The class implements Serializable and has only String fields,
 * so an instance can pass through Java object serialization.
 */
package com.ap.mycollege.Beans;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class FundTransferPOReceivePaymentSub implements Serializable {


    @SerializedName("Annexure_Number")
    private String annexureNumber;

    /**
     * The date is free text, and nothing here parses or checks its format, so sender and server
     * must agree on one.
     */
    @SerializedName("Received_Date")
    private String receivedDate;

    /**
     * Image and ImagePath are set separately, and neither setter touches the other field.
     */
    @SerializedName("Image")
    private String image;

    @SerializedName("ImagePath")
    private String imagePath;

    @SerializedName("Latitude")
    private String latitude;

    @SerializedName("Longitude")
    private String longitude;

    @SerializedName("Accuracy")
    private String accuracy;

    public String getAccuracy() {
        return accuracy;
    }

    public String getAnnexureNumber() {
        return annexureNumber;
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

    public String getReceivedDate() {
        return receivedDate;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setAnnexureNumber(String annexureNumber) {
        this.annexureNumber = annexureNumber;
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

    public void setReceivedDate(String receivedDate) {
        this.receivedDate = receivedDate;
    }
}
