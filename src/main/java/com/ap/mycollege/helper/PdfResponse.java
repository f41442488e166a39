package com.ap.mycollege.helper;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to the multipart uploads of APICall (indentSubmission, uploadPdf, uploadPdfFile).
 */
public class PdfResponse {

    @SerializedName("Response_Code")
    private String responseCode;

    @SerializedName("Status")
    private String status;

    public String getResponseCode() {
        return responseCode;
    }

    public String getStatus() {
        return status;
    }
}
