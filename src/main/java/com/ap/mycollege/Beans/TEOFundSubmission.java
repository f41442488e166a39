/*
 * Write-only payload for one surplus fund entry: callers fill it through setters, and Gson writes
 * each field under its annotated key, with Image and IMAGEPath as separate keys. Every value,
 * coordinates and accuracy included, is kept as a string, so callers format numbers before setting
 * them. Serializable lets it travel in an Intent or Bundle.
 */
package com.ap.mycollege.Beans;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the TEOFUND_Submission list: the surplus amount with its photo and location.
 */
public class TEOFundSubmission implements Serializable {

    @SerializedName("Amount")
    private String amount;

    @SerializedName("Remarks")
    private String remarks;

    @SerializedName("Image")
    private String image;

    @SerializedName("IMAGEPath")
    private String imagePath;

    @SerializedName("Latitude")
    private String latitude;

    @SerializedName("Longitude")
    private String longitude;

    @SerializedName("Accuracy")
    private String accuracy;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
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

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }
}
