package com.ap.mycollege.Beans;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * One photo of a transfer, from TEO_Submission_School_Image_Details in the reply to TEO RECEIVE
 * SCHOOL ENTRY DETAILS. The image is the Base64 text the sending school submitted.
 */
public class TEOReceiveSchoolImageData implements Serializable {
    @SerializedName("Image")
    private String image;

    public String getImage() {
        return image;
    }
}
