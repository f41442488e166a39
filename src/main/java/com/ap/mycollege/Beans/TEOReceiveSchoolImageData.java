package com.ap.mycollege.Beans;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * One image of the TEO_Submission_School_Image_Details list, as Base64 text.
 */
public class TEOReceiveSchoolImageData implements Serializable {

    @SerializedName("Image")
    private String image;

    public String getImage() {
        return image;
    }
}
