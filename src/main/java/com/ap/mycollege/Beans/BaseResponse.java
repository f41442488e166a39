/*
 * Holds the parsed body of the server's JSON replies. Gson matches each top-level key named in a
 * @SerializedName annotation to one field. Scalar keys such as the response code, status, image,
 * received date and invoice amount land in String fields. Each list key becomes an ArrayList of
 * the bean type its field declares. A key that a given reply lacks leaves its field null, so an
 * instance can have many null lists and callers must check the one they read; getters hand back
 * the stored references, setters replace them, and nothing here validates or converts a value.
 */
package com.ap.mycollege.Beans;

import com.ap.mycollege.model.WorkListData;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * Class used to parse the API response data
 */

public class BaseResponse {

    /**
     * Kept as a String, so a numeric code in the JSON such as 200 arrives as the text "200" and
     * must be compared as text or parsed by the caller.
     */
    @SerializedName("Response_Code")
    private String responseCode;

    /**
     * Gson reads this only when the key is spelled exactly "Status"; matching is case-sensitive,
     * so renaming the Java field is harmless but editing the annotation string stops the value
     * from being read.
     */
    @SerializedName("Status")
    private String status;

    /**
     * Whatever text the reply carries under this key is stored unchanged; no decoding or loading
     * happens in this class.
     */
    @SerializedName("Image")
    private String image;

    /**
     * Gson uses the declared generic type to parse each JSON array element into a WorkListData; an
     * empty JSON array gives an empty list, while an absent key gives null.
     */
    @SerializedName("GetworkCompletionDetails")
    private ArrayList<WorkListData> workCompletionList;

    /**
     * Holds WorkList items, a different type from the WorkListData entries above; the two keys are
     * parsed on their own, so either may be present without the other.
     */
    @SerializedName("Get_Work_List")
    private ArrayList<WorkList> worksList;

    @SerializedName("PaintingCategoriesList")
    private ArrayList<PaintingCategories> paintingCategoriesList;

    @SerializedName("Painting_Details")
    private ArrayList<PaintingDetails> paintingDetailsList;

    @SerializedName("PhotoDetails")
    private ArrayList<PhotoCaptureDetails> photoDetailsList;

    @SerializedName("School_Children_Details")
    private ArrayList<SchoolChildrenDetail> schoolChildrenDetailsList;

    @SerializedName("Readiness_Details")
    private ArrayList<ReadinessDetail> readinessDetailsList;

    @SerializedName("Readiness_Check_Details")
    private ArrayList<ReadinessCheckDetail> readinessCheckDetailsList;

    @SerializedName("Project_Closure_Details")
    private ArrayList<ProjectClosureDetails> projectClosureDetailsList;

    @SerializedName("PC_MobileApp_Master_Details")
    private ArrayList<PCMobileAppMasterDetail> pcMobileAppMasterDetailsList;

    /**
     * The key's capitals must match the reply exactly; "Get_CPM_REMARKS_List" and the maintenance
     * key below spell the same word in different case, and neither spelling can be changed alone.
     */
    @SerializedName("Get_CPM_REMARKS_List")
    private ArrayList<GetCpmRemarks> getCpmRemarksList;

    /**
     * Lower-case "cpm" here, unlike the remarks key above; a reply using any other casing leaves
     * this list null.
     */
    @SerializedName("Get_cpm_Maintenance_List")
    private ArrayList<GetCpmMaintenance> getCpmMaintenanceList;

    @SerializedName("CPMDetails")
    private ArrayList<CPMDetail> cpmDetailsList;

    @SerializedName("CPM_Indent_Details")
    private ArrayList<CPMIndentDetail> cpmIndentDetailsList;

    /**
     * The field name does not follow the key; code that looks for this data by JSON key must use
     * "CPM_ItemDetails", while Java callers use getCpmInstallationItemsList.
     */
    @SerializedName("CPM_ItemDetails")
    private ArrayList<CPMItemDetails> cpmInstallationItemsList;

    @SerializedName("CPM_HM_Rejection")
    private ArrayList<CPMHmRejection> cpmHmRejectionList;

    @SerializedName("CPM_Roof_Layers_Materials_Details")
    private ArrayList<CPMRoofMaterials> cpmRoofMatList;

    @SerializedName("CPM_Roof_Layers_LevelPhotos_Details")
    private ArrayList<CPMRoofPhotos> cpmRoofPhotosList;

    @SerializedName("FundTransfer_PO_Details")
    private ArrayList<FundTransfer_PO_Detail> fundTransferPoDetails;

    @SerializedName("FundTransfer_PO_Receive_School_Details")
    private ArrayList<FundTransfer_PO_Receive_School_Detail> fundTransferPoReceiveSchoolDetails;

    @SerializedName("FundTransfer_PO_School_Details")
    private ArrayList<FundTransfer_PO_School_Detail> fundTransferPoSchoolDetails;

    /**
     * The element type's name ends in Data even though the key ends in Details; only the
     * annotation string decides which JSON array fills this field.
     */
    @SerializedName("FundTransfer_PO_School_Annexure_Details")
    private ArrayList<FundTransferPOSchoolAnnexureData> fundTransferPOAnnexureDetails;

    @SerializedName("FundTransfer_PO_Receive_School_Payment_Details")
    private ArrayList<FundTransferPOReceivePaymentData> fundTransferPaymentDetails;

    @SerializedName("CementInvoices")
    private ArrayList<CementInvoice> cementInvoices;

    /**
     * Stored as raw text; any date comparison or sorting needs the caller to parse it, and a
     * missing key leaves null, not an empty string.
     */
    @SerializedName("ReceivedDate")
    private String receivedDate;

    /**
     * Also text, so an amount such as 1500.50 comes back as "1500.50" and arithmetic needs parsing
     * first; a JSON number is read into the String as its literal digits.
     */
    @SerializedName("InvoiceAmount")
    private String invoiceAmount;

    @SerializedName("Barcode_List")
    private ArrayList<BarCodeList> barcodeList;

    @SerializedName("TEO_Submission_School_Image_Details")
    private ArrayList<TEOReceiveSchoolImageData> teoReceiveSchoolImgDataList;

    @SerializedName("TEO_Supplier_Material_Details")
    private ArrayList<TEOSupplierMaterialDetails> teoSupplierMatDataList;

    @SerializedName("TEO_Receive_School_Details")
    private ArrayList<TEOReceiveSchoolDetails> teoReceiveSchoolDataList;

    @SerializedName("TEO_Receive_School_Material_Details")
    private ArrayList<TEOReceiveSchoolMatDetails> teoReceiveSchoolMatDataList;

    /**
     * Unlike the other TEO lists this field has no teo prefix, so its accessors are
     * getTransferSchoolDetails and setTransferSchoolDetails.
     */
    @SerializedName("TEO_Transfer_School_Details")
    private ArrayList<TEOTransferSchoolDetails> transferSchoolDetails;

    @SerializedName("TEO_CP_Material_Details")
    private ArrayList<TEOCPMaterialDetails> teoCPMatDataList;

    @SerializedName("TEO_Unit_Details")
    private ArrayList<TEOUnitDetails> teoUnitDataList;

    /**
     * Returns the stored list itself, not a copy, so items added or removed through it change this
     * response for every holder of the object; every list getter below behaves the same way.
     */
    public ArrayList<BarCodeList> getBarcodeList() {
        return barcodeList;
    }

    public ArrayList<CementInvoice> getCementInvoices() {
        return cementInvoices;
    }

    public ArrayList<CPMDetail> getCpmDetailsList() {
        return cpmDetailsList;
    }

    public ArrayList<CPMHmRejection> getCpmHmRejectionList() {
        return cpmHmRejectionList;
    }

    public ArrayList<CPMIndentDetail> getCpmIndentDetailsList() {
        return cpmIndentDetailsList;
    }

    public ArrayList<CPMItemDetails> getCpmInstallationItemsList() {
        return cpmInstallationItemsList;
    }

    public ArrayList<CPMRoofMaterials> getCpmRoofMatList() {
        return cpmRoofMatList;
    }

    public ArrayList<CPMRoofPhotos> getCpmRoofPhotosList() {
        return cpmRoofPhotosList;
    }

    public ArrayList<FundTransferPOSchoolAnnexureData> getFundTransferPOAnnexureDetails() {
        return fundTransferPOAnnexureDetails;
    }

    public ArrayList<FundTransferPOReceivePaymentData> getFundTransferPaymentDetails() {
        return fundTransferPaymentDetails;
    }

    public ArrayList<FundTransfer_PO_Detail> getFundTransferPoDetails() {
        return fundTransferPoDetails;
    }

    public ArrayList<FundTransfer_PO_Receive_School_Detail> getFundTransferPoReceiveSchoolDetails() {
        return fundTransferPoReceiveSchoolDetails;
    }

    public ArrayList<FundTransfer_PO_School_Detail> getFundTransferPoSchoolDetails() {
        return fundTransferPoSchoolDetails;
    }

    public ArrayList<GetCpmMaintenance> getGetCpmMaintenanceList() {
        return getCpmMaintenanceList;
    }

    public ArrayList<GetCpmRemarks> getGetCpmRemarksList() {
        return getCpmRemarksList;
    }

    /**
     * Returns null when the reply had no "Image" key, so callers need a null check before using
     * the text.
     */
    public String getImage() {
        return image;
    }

    public String getInvoiceAmount() {
        return invoiceAmount;
    }

    public ArrayList<PaintingCategories> getPaintingCategoriesList() {
        return paintingCategoriesList;
    }

    public ArrayList<PaintingDetails> getPaintingDetailsList() {
        return paintingDetailsList;
    }

    public ArrayList<PCMobileAppMasterDetail> getPcMobileAppMasterDetailsList() {
        return pcMobileAppMasterDetailsList;
    }

    public ArrayList<PhotoCaptureDetails> getPhotoDetailsList() {
        return photoDetailsList;
    }

    public ArrayList<ProjectClosureDetails> getProjectClosureDetailsList() {
        return projectClosureDetailsList;
    }

    public ArrayList<ReadinessCheckDetail> getReadinessCheckDetailsList() {
        return readinessCheckDetailsList;
    }

    public ArrayList<ReadinessDetail> getReadinessDetailsList() {
        return readinessDetailsList;
    }

    public String getReceivedDate() {
        return receivedDate;
    }

    /**
     * Returns whatever text the reply carried; with no "Response_Code" key this is null, which a
     * caller comparing it with equals must call on the constant side to avoid an exception.
     */
    public String getResponseCode() {
        return responseCode;
    }

    public ArrayList<SchoolChildrenDetail> getSchoolChildrenDetailsList() {
        return schoolChildrenDetailsList;
    }

    public String getStatus() {
        return status;
    }

    public ArrayList<TEOCPMaterialDetails> getTeoCPMatDataList() {
        return teoCPMatDataList;
    }

    public ArrayList<TEOReceiveSchoolDetails> getTeoReceiveSchoolDataList() {
        return teoReceiveSchoolDataList;
    }

    public ArrayList<TEOReceiveSchoolImageData> getTeoReceiveSchoolImgDataList() {
        return teoReceiveSchoolImgDataList;
    }

    public ArrayList<TEOReceiveSchoolMatDetails> getTeoReceiveSchoolMatDataList() {
        return teoReceiveSchoolMatDataList;
    }

    public ArrayList<TEOSupplierMaterialDetails> getTeoSupplierMatDataList() {
        return teoSupplierMatDataList;
    }

    public ArrayList<TEOUnitDetails> getTeoUnitDataList() {
        return teoUnitDataList;
    }

    public ArrayList<TEOTransferSchoolDetails> getTransferSchoolDetails() {
        return transferSchoolDetails;
    }

    public ArrayList<WorkListData> getWorkCompletionList() {
        return workCompletionList;
    }

    public ArrayList<WorkList> getWorksList() {
        return worksList;
    }

    /**
     * Stores the given reference as is; later changes to the caller's list show through
     * getBarcodeList, and passing null clears it; every list setter below works the same way.
     */
    public void setBarcodeList(ArrayList<BarCodeList> barcodeList) {
        this.barcodeList = barcodeList;
    }

    public void setCementInvoices(ArrayList<CementInvoice> cementInvoices) {
        this.cementInvoices = cementInvoices;
    }

    public void setCpmDetailsList(ArrayList<CPMDetail> cpmDetailsList) {
        this.cpmDetailsList = cpmDetailsList;
    }

    public void setCpmHmRejectionList(ArrayList<CPMHmRejection> cpmHmRejectionList) {
        this.cpmHmRejectionList = cpmHmRejectionList;
    }

    public void setCpmIndentDetailsList(ArrayList<CPMIndentDetail> cpmIndentDetailsList) {
        this.cpmIndentDetailsList = cpmIndentDetailsList;
    }

    public void setCpmInstallationItemsList(ArrayList<CPMItemDetails> cpmInstallationItemsList) {
        this.cpmInstallationItemsList = cpmInstallationItemsList;
    }

    public void setCpmRoofMatList(ArrayList<CPMRoofMaterials> cpmRoofMatList) {
        this.cpmRoofMatList = cpmRoofMatList;
    }

    public void setCpmRoofPhotosList(ArrayList<CPMRoofPhotos> cpmRoofPhotosList) {
        this.cpmRoofPhotosList = cpmRoofPhotosList;
    }

    public void setFundTransferPOAnnexureDetails(ArrayList<FundTransferPOSchoolAnnexureData> fundTransferPOAnnexureDetails) {
        this.fundTransferPOAnnexureDetails = fundTransferPOAnnexureDetails;
    }

    public void setFundTransferPaymentDetails(ArrayList<FundTransferPOReceivePaymentData> fundTransferPaymentDetails) {
        this.fundTransferPaymentDetails = fundTransferPaymentDetails;
    }

    public void setFundTransferPoDetails(ArrayList<FundTransfer_PO_Detail> fundTransferPoDetails) {
        this.fundTransferPoDetails = fundTransferPoDetails;
    }

    public void setFundTransferPoReceiveSchoolDetails(ArrayList<FundTransfer_PO_Receive_School_Detail> fundTransferPoReceiveSchoolDetails) {
        this.fundTransferPoReceiveSchoolDetails = fundTransferPoReceiveSchoolDetails;
    }

    public void setFundTransferPoSchoolDetails(ArrayList<FundTransfer_PO_School_Detail> fundTransferPoSchoolDetails) {
        this.fundTransferPoSchoolDetails = fundTransferPoSchoolDetails;
    }

    public void setGetCpmMaintenanceList(ArrayList<GetCpmMaintenance> getCpmMaintenanceList) {
        this.getCpmMaintenanceList = getCpmMaintenanceList;
    }

    public void setGetCpmRemarksList(ArrayList<GetCpmRemarks> getCpmRemarksList) {
        this.getCpmRemarksList = getCpmRemarksList;
    }

    /**
     * Overwrites any image text Gson parsed earlier; the value is not checked.
     */
    public void setImage(String image) {
        this.image = image;
    }

    public void setInvoiceAmount(String invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public void setPaintingCategoriesList(ArrayList<PaintingCategories> paintingCategoriesList) {
        this.paintingCategoriesList = paintingCategoriesList;
    }

    public void setPaintingDetailsList(ArrayList<PaintingDetails> paintingDetailsList) {
        this.paintingDetailsList = paintingDetailsList;
    }

    public void setPcMobileAppMasterDetailsList(ArrayList<PCMobileAppMasterDetail> pcMobileAppMasterDetailsList) {
        this.pcMobileAppMasterDetailsList = pcMobileAppMasterDetailsList;
    }

    public void setPhotoDetailsList(ArrayList<PhotoCaptureDetails> photoDetailsList) {
        this.photoDetailsList = photoDetailsList;
    }

    public void setProjectClosureDetailsList(ArrayList<ProjectClosureDetails> projectClosureDetailsList) {
        this.projectClosureDetailsList = projectClosureDetailsList;
    }

    public void setReadinessCheckDetailsList(ArrayList<ReadinessCheckDetail> readinessCheckDetailsList) {
        this.readinessCheckDetailsList = readinessCheckDetailsList;
    }

    public void setReadinessDetailsList(ArrayList<ReadinessDetail> readinessDetailsList) {
        this.readinessDetailsList = readinessDetailsList;
    }

    public void setReceivedDate(String receivedDate) {
        this.receivedDate = receivedDate;
    }

    /**
     * Replaces the parsed code; since Gson fills fields directly, this setter is not needed for
     * parsing and only matters to code that builds or edits a response.
     */
    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setSchoolChildrenDetailsList(ArrayList<SchoolChildrenDetail> schoolChildrenDetailsList) {
        this.schoolChildrenDetailsList = schoolChildrenDetailsList;
    }

    /**
     * Same as the other scalar setters: the new text replaces the parsed one with no check.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setTeoCPMatDataList(ArrayList<TEOCPMaterialDetails> teoCPMatDataList) {
        this.teoCPMatDataList = teoCPMatDataList;
    }

    public void setTeoReceiveSchoolDataList(ArrayList<TEOReceiveSchoolDetails> teoReceiveSchoolDataList) {
        this.teoReceiveSchoolDataList = teoReceiveSchoolDataList;
    }

    public void setTeoReceiveSchoolImgDataList(ArrayList<TEOReceiveSchoolImageData> teoReceiveSchoolImgDataList) {
        this.teoReceiveSchoolImgDataList = teoReceiveSchoolImgDataList;
    }

    public void setTeoReceiveSchoolMatDataList(ArrayList<TEOReceiveSchoolMatDetails> teoReceiveSchoolMatDataList) {
        this.teoReceiveSchoolMatDataList = teoReceiveSchoolMatDataList;
    }

    public void setTeoSupplierMatDataList(ArrayList<TEOSupplierMaterialDetails> teoSupplierMatDataList) {
        this.teoSupplierMatDataList = teoSupplierMatDataList;
    }

    public void setTeoUnitDataList(ArrayList<TEOUnitDetails> teoUnitDataList) {
        this.teoUnitDataList = teoUnitDataList;
    }

    public void setTransferSchoolDetails(ArrayList<TEOTransferSchoolDetails> transferSchoolDetails) {
        this.transferSchoolDetails = transferSchoolDetails;
    }

    public void setWorkCompletionList(ArrayList<WorkListData> workCompletionList) {
        this.workCompletionList = workCompletionList;
    }

    /**
     * Last of the setters; together with the getters they are the only way other classes reach
     * these private fields.
     */
    public void setWorksList(ArrayList<WorkList> worksList) {
        this.worksList = worksList;
    }
}
