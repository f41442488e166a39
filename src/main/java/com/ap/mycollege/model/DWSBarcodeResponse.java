/*
 * Holds a barcode lookup reply as Gson fills it: status text, response code and the barcode list,
 * each with a plain getter and setter.
 */
package com.ap.mycollege.model;

import com.ap.mycollege.Beans.BarCodeList;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class DWSBarcodeResponse {
    /**
     * The JSON key Status fills responseMessage, not a field named status.
     */
    @SerializedName("Status")
    private String responseMessage;
    @SerializedName("Response_Code")
    private String responseCode;
    /**
     * Gson matches this key literally, so it must stay exactly as written. If the key is absent,
     * the list stays null.
     */
    @SerializedName("Bardcode_List")
    private ArrayList<BarCodeList> barCodeLists;

    public ArrayList<BarCodeList> getBarCodeLists() {
        return barCodeLists;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setBarCodeLists(ArrayList<BarCodeList> barCodeLists) {
        this.barCodeLists = barCodeLists;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }
}
