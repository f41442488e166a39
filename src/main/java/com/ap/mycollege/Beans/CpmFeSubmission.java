/*
 * Gathers one submission for an indent and invoice, which Gson maps to JSON under the quoted keys.
 * It pairs a page range, measurement-book details, quality and specification statuses and remarks
 * with a photo and a GPS fix. Every field is a public String with a matching getter and setter, so
 * direct assignment and setter calls reach the same storage. Gson reads the fields directly, so it
 * sends whichever value was set last. Under Gson's default settings, fields left null are dropped
 * from the output.
 */
package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

public class CpmFeSubmission {




    @SerializedName("INDENT_ID")
    public String indentId;
    @SerializedName("INVOICE_ID")
    public String invoiceId;
    @SerializedName("PageFrom")
    public String pageFrom;
    /**
     * PageFrom and PageTo are stored as independent strings. Nothing here checks that the start
     * does not come after the end.
     */
    @SerializedName("PageTo")
    public String pageTo;
    /**
     * Image and ImagePath are separate fields, and setting one does not fill the other.
     */
    @SerializedName("Image")
    public String image;
    @SerializedName("Status")
    public String status;
    /**
     * Latitude, longitude and accuracy travel as text, so the caller that formats a double decides
     * the precision. For example, String.valueOf(17.385) gives "17.385".
     */
    @SerializedName("Latitude")
    public String latitude;
    @SerializedName("Longitude")
    public String longitude;
    @SerializedName("Accuracy")
    public String accuracy;
    @SerializedName("MBookNo")
    public String mBookNo;
    @SerializedName("ChkMeasurementDate")
    public String chkMeasurementDate;
    @SerializedName("QualityStatus")
    public String qualityStatus;
    @SerializedName("SpecificationStatus")
    public String specificationStatus;
    @SerializedName("Remarks")
    public String remarks;
    @SerializedName("ImagePath")
    public String imagePath;


    public String getAccuracy() {
        return accuracy;
    }

    public String getChkMeasurementDate() {
        return chkMeasurementDate;
    }

    public String getImage() {
        return image;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getIndentId() {
        return indentId;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPageFrom() {
        return pageFrom;
    }

    public String getPageTo() {
        return pageTo;
    }

    public String getQualityStatus() {
        return qualityStatus;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getSpecificationStatus() {
        return specificationStatus;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The accessor pair keeps the lowercase m of the field name, giving getmBookNo and setmBookNo.
     */
    public String getmBookNo() {
        return mBookNo;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setChkMeasurementDate(String chkMeasurementDate) {
        this.chkMeasurementDate = chkMeasurementDate;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setIndentId(String indentId) {
        this.indentId = indentId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPageFrom(String pageFrom) {
        this.pageFrom = pageFrom;
    }

    public void setPageTo(String pageTo) {
        this.pageTo = pageTo;
    }

    public void setQualityStatus(String qualityStatus) {
        this.qualityStatus = qualityStatus;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSpecificationStatus(String specificationStatus) {
        this.specificationStatus = specificationStatus;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setmBookNo(String mBookNo) {
        this.mBookNo = mBookNo;
    }
}
