package com.ap.mycollege.Beans;

import k8.b_2;

/**
 * Coordinates, accuracy, the page range and the measurement date are all Strings, with no format
 * enforced here. Fields are public, so a direct write gets past the setters.
 */
public class CpmFeSubmission {




    /**
     * These two b_2 strings are upper snake case while the rest are mixed case. Match each string
     * exactly rather than by a shared pattern.
     */
    @b_2("INDENT_ID")
    public String indentId;
    @b_2("INVOICE_ID")
    public String invoiceId;
    /**
     * PageFrom and PageTo are separate Strings. Nothing here checks that the first does not exceed
     * the second.
     */
    @b_2("PageFrom")
    public String pageFrom;
    @b_2("PageTo")
    public String pageTo;
    @b_2("Image")
    public String image;
    @b_2("Status")
    public String status;
    @b_2("Latitude")
    public String latitude;
    @b_2("Longitude")
    public String longitude;
    @b_2("Accuracy")
    public String accuracy;
    /**
     * The accessors are getmBookNo and setmBookNo, following the field's lower-case leading m.
     */
    @b_2("MBookNo")
    public String mBookNo;
    @b_2("ChkMeasurementDate")
    public String chkMeasurementDate;
    @b_2("QualityStatus")
    public String qualityStatus;
    @b_2("SpecificationStatus")
    public String specificationStatus;
    @b_2("Remarks")
    public String remarks;
    @b_2("ImagePath")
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
