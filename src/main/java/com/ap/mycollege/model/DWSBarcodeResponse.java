package com.ap.mycollege.model;

import com.ap.mycollege.Beans.BarCodeList;

import java.util.ArrayList;

import k8.b_2;

/**
 * responseMessage is annotated "Status", not a message key.
 */
public class DWSBarcodeResponse {
    @b_2("Status")
    private String responseMessage;
    @b_2("Response_Code")
    private String responseCode;
    /**
     * The annotation string is spelled "Bardcode_List"; keep it as written when renaming the
     * field.
     */
    @b_2("Bardcode_List")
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
