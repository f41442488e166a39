package com.ap.mycollege.Beans;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * The surplus amount a school declares (TEOFUND_Submission of TEO FUND SUBMISSION), with its
 * remarks and the geotagged photo.
 */
public class TEOFundSubmission implements Serializable {
    @SerializedName("Accuracy")
    private String accuracy;

    @SerializedName("Amount")
    private String amount;

    @SerializedName("Image")
    private String image;

    @SerializedName("ImagePath")
    private String imagePath;

    @SerializedName("Latitude")
    private String latitude;

    @SerializedName("Longitude")
    private String longitude;

    @SerializedName("Remarks")
    private String remarks;

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setAmount(String amount) {
        this.amount = amount;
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

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
