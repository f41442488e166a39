package com.ap.mycollege.model;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to the multipart video uploads of APICall (videoSubmission,
 * workCompletionVideoSubmission). As in DWSBarcodeResponse, the message is the reply's "Status".
 */
public class SmartTvIfpVideoSubResponse {
    @SerializedName("Response_Code")
    private String responseCode;
    @SerializedName("Status")
    private String responseMessage;

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }
}
