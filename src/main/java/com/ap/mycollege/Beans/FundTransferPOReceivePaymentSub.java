package com.ap.mycollege.Beans;

import java.io.Serializable;

import k8.b_2;

/**
 * No serialVersionUID is declared, so any field change alters the derived id and older serialized
 * instances no longer read back.
 */
public class FundTransferPOReceivePaymentSub implements Serializable {


    @b_2("Annexure_Number")
    private String annexureNumber;

    /**
     * Received_Date, the coordinates and accuracy are Strings, and no format is checked here.
     */
    @b_2("Received_Date")
    private String receivedDate;

    @b_2("Image")
    private String image;

    @b_2("ImagePath")
    private String imagePath;

    @b_2("Latitude")
    private String latitude;

    @b_2("Longitude")
    private String longitude;

    @b_2("Accuracy")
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
