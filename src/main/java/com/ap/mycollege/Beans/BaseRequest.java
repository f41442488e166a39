/*
 * A request body holding the many optional values the app sends to its server, each one mapped to
 * a fixed JSON key by Gson's @SerializedName. Callers set only the fields a given call needs and
 * leave the rest null. Gson then builds the JSON by reading the fields directly, not by calling
 * the getters or setters. Under Gson's default settings, null fields are left out of the output,
 * so one class can serve many different payloads. Every scalar value is a String, so numbers,
 * flags, dates and coordinates are sent as JSON strings, and nothing here checks their format.
 */
package com.ap.mycollege.Beans;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * There is no constructor, so Java supplies the no-argument one that Gson can use when reading a
 * response, and every field starts as null. Gson fails at runtime if two fields in this class map
 * to the same serialized name, so each key below must stay unique.
 */
public class BaseRequest {
    /**
     * The key is "SCHOOL_ID". Because Gson keys are case-sensitive, it is separate from
     * "School_Id" (school_Id) and "School_ID" (schoolID). Setting one of the three never fills in
     * the others, so a caller must pick the key the target call expects.
     */
    @SerializedName("SCHOOL_ID")
    private String SchoolId;
    /**
     * Stored as a plain String with no expiry or format check. Whatever the caller sets is sent
     * unchanged.
     */
    @SerializedName("SessionID")
    private String sessionID;
    @SerializedName("User_Name")
    private String userName;
    /**
     * Serialized the same way as every other field. When set, it appears as a plain JSON string in
     * the request body.
     */
    @SerializedName("Password")
    private String password;
    @SerializedName("Serial_No")
    private String serialNo;
    /**
     * Only carried as a String. Nothing in this class compares or parses it.
     */
    @SerializedName("Version")
    private String version;
    @SerializedName("Status")
    private String status;
    @SerializedName("Category")
    private String category;
    /**
     * A free-form String flag. Its allowed values are decided by callers and the server, not by
     * this class.
     */
    @SerializedName("Flag")
    private String flag;
    /**
     * Holds the image as whatever String the caller supplies. No encoding or size limit is applied
     * here.
     */
    @SerializedName("Image")
    private String image;
    @SerializedName("Module")
    private String module;
    @SerializedName("SubModule")
    private String subModule;
    @SerializedName("Remarks")
    private String remarks;
    @SerializedName("SandRate")
    private String sandRate;
    /**
     * Serialized under the key "Lattitude", spelled as shown. latitudeValue below uses "Latitude",
     * so the two are different keys, and either or both may be sent.
     */
    @SerializedName("Lattitude")
    private String latitude;
    @SerializedName("Longitude")
    private String longitude;
    /**
     * A second latitude slot under the key "Latitude". It exists beside latitude because the two
     * use different JSON keys.
     */
    @SerializedName("Latitude")
    private String latitudeValue;
    /**
     * q1value to q3value are three independent String answers. Each is sent only when it is
     * non-null.
     */
    @SerializedName("Q1Value")
    private String q1value;
    @SerializedName("Q2Value")
    private String q2value;
    @SerializedName("Q3Value")
    private String q3value;
    /**
     * Kept as a String, so setAmount("1500") produces "Amount":"1500", a JSON string rather than
     * the number 1500.
     */
    @SerializedName("Amount")
    private String amount;
    /**
     * Each list field is written as a JSON array of its elements. An empty list gives [] while a
     * null list is omitted by default, so the two cases reach the server differently.
     */
    @SerializedName("FundTransfer_PO_Receive_School_Payment_Submission")
    private ArrayList<FundTransferPOReceivePaymentSub> fundTransferPOReceivePaymentSubList;
    @SerializedName("Save_FundTransfer_PO_School_Details")
    private ArrayList<FundTransferPOSchoolDataSub> fundTransferPOSchoolDataSubList;
    /**
     * The key is "School_Id", one of three school-id fields that differ only in the case or
     * spelling of their JSON keys.
     */
    @SerializedName("School_Id")
    private String school_Id;

    /**
     * A String rather than a boolean, so the exact text the caller sets, such as "Y" or "true", is
     * what the server receives.
     */
    @SerializedName("IS_ReadyforDelivery")
    private String isReadyforDelivery;

    /**
     * Sent under "DeliveryUDISECode" and independent of udiseCode, which is sent under
     * "UDISE_Code".
     */
    @SerializedName("DeliveryUDISECode")
    private String deliveryUdiseCode;
    @SerializedName("Requirement")
    private String requirement;
    @SerializedName("SubCategoryId")
    private String subCategoryId;
    @SerializedName("SUB_CATEGORY_CODE")
    private String subCategoryCode;
    @SerializedName("Transfer_To")
    private String transferTo;
    @SerializedName("UserResponseFlag")
    private String userResponseFlag;

    /**
     * The two list fields that follow are sent as separate arrays under their own keys. They are
     * not linked or checked against each other.
     */
    @SerializedName("CPMFESubmission")
    private ArrayList<CpmFeSubmission> cpmFeSubmissionList;

    @SerializedName("CPMFEMaterialDetails")
    private ArrayList<CpmFeMaterialDetail> cpmFeMaterialDetailList;
    /**
     * accuracy, accuracy1 and accuracy2 are three separate String values with nothing tying them
     * together. Each is sent only when it has been set.
     */
    @SerializedName("Accuracy")
    private String accuracy;
    @SerializedName("Accuracy1")
    private String accuracy1;
    @SerializedName("Accuracy2")
    private String accuracy2;


    @SerializedName("LocationID")
    private String locationId;
    @SerializedName("Level_Id")
    private String levelId;

    @SerializedName("Annexure_Number")
    private String annexureNumber;

    @SerializedName("Readiness_Checklist_Questions_Details")
    private ArrayList<ReadinessChecklistQuestionsDetail> readinessChecklistQuestionsDetails;

    @SerializedName("ProjectClosure_HM_Submission")
    private ArrayList<ProjectClosureHMSubmission> projectClosureHMSubList;

    /**
     * workClosureHMSubList and workClosureFESubList share the element type WorkClosureSubData but
     * go out under different keys. Which list a caller fills decides the key the server receives.
     */
    @SerializedName("WORKCLOSUREHMSubmission")
    private ArrayList<WorkClosureSubData> workClosureHMSubList;
    @SerializedName("WORKCLOSUREFESubmission")
    private ArrayList<WorkClosureSubData> workClosureFESubList;

    /**
     * A single list field whose JSON key is singular, "CPM_MAINTENANCE_SUBMISSION". Its getter and
     * setter use the same singular name.
     */
    @SerializedName("CPM_MAINTENANCE_SUBMISSION")
    private ArrayList<CpmMaintenanceSubmission> cpmMaintenanceSubmission;
    /**
     * The three fields that follow describe a receipt. isReceived, receivedDate and
     * receivedQuantity are all Strings, and none of them is derived from the others.
     */
    @SerializedName("UDISE_Code")
    private String udiseCode;
    @SerializedName("Is_Received")
    private String isReceived;
    @SerializedName("ReceivedDate")
    private String receivedDate;
    @SerializedName("ReceivedQuantity")
    private String receivedQuantity;


    /**
     * transportationAmount, sandAmount and totalAmount are set one by one. totalAmount is never
     * computed from the other two, so keeping them consistent is the caller's job.
     */
    @SerializedName("TransportationAmount")
    private String transportationAmount;
    @SerializedName("SandAmount")
    private String sandAmount;
    @SerializedName("TotalAmount")
    private String totalAmount;

    /**
     * Separate from sandRate, which is sent under "SandRate". The two keys go out independently.
     */
    @SerializedName("Rate")
    private String rate;
    /**
     * latitude1/longitude1/image1Name/image1CapturedDate and the matching "2" fields form two
     * image slots. Each has its own coordinates, name and date, sent under numbered keys apart
     * from "Lattitude", "Latitude" and "Longitude".
     */
    @SerializedName("Latitude1")
    private String latitude1;
    @SerializedName("Longitude1")
    private String longitude1;

    @SerializedName("Image1Name")
    private String image1Name;
    @SerializedName("Image1CapturedDate")
    private String image1CapturedDate;
    @SerializedName("Latitude2")
    private String latitude2;

    @SerializedName("Longitude2")
    private String longitude2;
    @SerializedName("Image2Name")
    private String image2Name;

    @SerializedName("Image2CapturedDate")
    private String image2CapturedDate;

    /**
     * A String that the caller sets. Nothing in this class fills it in automatically.
     */
    @SerializedName("Created_By")
    private String createdBy;

    /**
     * The key is "RECEIVING_SCHOOL_PHASE". It is distinct from schPhase, which is sent under
     * "SCH_Phase".
     */
    @SerializedName("RECEIVING_SCHOOL_PHASE")
    private String receivingSchPhase;


    /**
     * teoDate and teoNumber are Strings, so the date goes out in whatever format the caller
     * builds. No parsing or validation happens here.
     */
    @SerializedName("TEO_DATE")
    private String teoDate;

    @SerializedName("TEO_NUMBER")
    private String teoNumber;
    @SerializedName("IndentNumber")
    private String indentNumber;


    @SerializedName("ElectionConducted")
    private String electionConducted;


    @SerializedName("ProjectName")
    private String projectName;
    @SerializedName("SCH_Phase")
    private String schPhase;


    /**
     * The Java name is plural but the JSON key is the singular "Quantity", holding an array. It is
     * unrelated to the scalar quantity fields such as receivedQuantity, indentQuantity and
     * opcQuan.
     */
    @SerializedName("Quantity")
    private ArrayList<Quantity> quantities;
    @SerializedName("PullBackFlag")
    private String pullBackFlag;
    @SerializedName("OPCQuan")
    private String opcQuan;
    /**
     * The key is "School_ID", and its getter and setter are getSchoolID and setSchoolID. These
     * differ from getSchoolId and setSchoolId only in letter case.
     */
    @SerializedName("School_ID")
    private String schoolID;

    /**
     * transitNumber, poNumber and indentQuantity are independent String values. Each is included
     * only when non-null.
     */
    @SerializedName("TransitNumber")
    private String transitNumber;

    @SerializedName("PO_Number")
    private String poNumber;

    @SerializedName("IndentQuantity")
    private String indentQuantity;

    /**
     * Sent as a String exactly as the caller sets it. This class does not check its length or
     * digits.
     */
    @SerializedName("IMEINo")
    private String imeiNo;

    @SerializedName("Designation")
    private String designation;

    @SerializedName("CategoryID")
    private String categoryId;

    /**
     * The list fields from here to paintingSubDetailsList are each serialized as their own JSON
     * array. The element types define what goes inside each entry.
     */
    @SerializedName("WorkList_HM_Submission")
    private ArrayList<WorkListHmSubmission> workListHmSubmissions;

    @SerializedName("PCCapturingDetails")
    private ArrayList<PCCapturingDetail> pcCapturingDetails;

    @SerializedName("TEO_Submission_School_Material_Details")
    private ArrayList<TEOSubSchoolMatData> teoSubSchoolMatDataList;

    @SerializedName("TEO_Submission_School_Image_Details")
    private ArrayList<TEOSubSchoolImageData> teoSubSchoolImageDataList;
    @SerializedName("TEOFUND_Submission")
    private ArrayList<TEOFundSubmission> teoFundSubList;

    @SerializedName("Painting_Details")
    private ArrayList<PaintingSubDetails> paintingSubDetailsList;
    /**
     * companyName and the invoice fields that follow are Strings, so invoiceAmount is sent as text
     * and invoiceDate in whatever format the caller supplies.
     */
    @SerializedName("Company_Name")
    private String companyName;
    @SerializedName("InvoiceNumber")
    private String invoiceNumber;
    @SerializedName("InvoiceDate")
    private String invoiceDate;
    @SerializedName("InvoiceAmount")
    private String invoiceAmount;

    /**
     * The Java name and the key "Deliveredqty" keep the lowercase "qty" as shown. Gson matches the
     * key exactly as written in the annotation.
     */
    @SerializedName("Deliveredqty")
    private String deliveredqty;
    @SerializedName("VehicleNumber")
    private String vehicleNumber;

    /**
     * Every getter returns its field directly, and a field that was never set returns null.
     * Renaming a getter has no effect on the JSON, because Gson reads the fields themselves.
     */
    public String getAccuracy() {
        return accuracy;
    }

    public String getAccuracy1() {
        return accuracy1;
    }

    public String getAccuracy2() {
        return accuracy2;
    }

    public String getAmount() {
        return amount;
    }

    public String getAnnexureNumber() {
        return annexureNumber;
    }

    public String getCategory() {
        return category;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCompanyName() {
        return companyName;
    }

    /**
     * List getters hand back the same ArrayList instance the object holds. A caller that adds to
     * it changes what will be serialized later.
     */
    public ArrayList<CpmFeMaterialDetail> getCpmFeMaterialDetailList() {
        return cpmFeMaterialDetailList;
    }

    public ArrayList<CpmFeSubmission> getCpmFeSubmissionList() {
        return cpmFeSubmissionList;
    }

    public ArrayList<CpmMaintenanceSubmission> getCpmMaintenanceSubmission() {
        return cpmMaintenanceSubmission;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getDeliveredqty() {
        return deliveredqty;
    }

    public String getDeliveryUdiseCode() {
        return deliveryUdiseCode;
    }

    public String getDesignation() {
        return designation;
    }

    public String getElectionConducted() {
        return electionConducted;
    }

    public String getFlag() {
        return flag;
    }

    /**
     * Returns the stored list reference, or null if the setter was never called. Callers that
     * iterate it need a null check first.
     */
    public ArrayList<FundTransferPOReceivePaymentSub> getFundTransferPOReceivePaymentSubList() {
        return fundTransferPOReceivePaymentSubList;
    }

    public ArrayList<FundTransferPOSchoolDataSub> getFundTransferPOSchoolDataSubList() {
        return fundTransferPOSchoolDataSubList;
    }

    public String getImage() {
        return image;
    }

    public String getImage1CapturedDate() {
        return image1CapturedDate;
    }

    public String getImage1Name() {
        return image1Name;
    }

    public String getImage2CapturedDate() {
        return image2CapturedDate;
    }

    public String getImage2Name() {
        return image2Name;
    }

    public String getImeiNo() {
        return imeiNo;
    }

    public String getIndentNumber() {
        return indentNumber;
    }

    public String getIndentQuantity() {
        return indentQuantity;
    }

    public String getInvoiceAmount() {
        return invoiceAmount;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getIsReadyforDelivery() {
        return isReadyforDelivery;
    }

    public String getIsReceived() {
        return isReceived;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLatitude1() {
        return latitude1;
    }

    public String getLatitude2() {
        return latitude2;
    }

    public String getLatitudeValue() {
        return latitudeValue;
    }

    public String getLevelId() {
        return levelId;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLongitude1() {
        return longitude1;
    }

    public String getLongitude2() {
        return longitude2;
    }

    public String getModule() {
        return module;
    }

    public String getOpcQuan() {
        return opcQuan;
    }

    public ArrayList<PaintingSubDetails> getPaintingSubDetailsList() {
        return paintingSubDetailsList;
    }

    public String getPassword() {
        return password;
    }

    public ArrayList<PCCapturingDetail> getPcCapturingDetails() {
        return pcCapturingDetails;
    }

    public String getPoNumber() {
        return poNumber;
    }

    public ArrayList<ProjectClosureHMSubmission> getProjectClosureHMSubList() {
        return projectClosureHMSubList;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getPullBackFlag() {
        return pullBackFlag;
    }

    public String getQ1value() {
        return q1value;
    }

    public String getQ2value() {
        return q2value;
    }

    public String getQ3value() {
        return q3value;
    }

    /**
     * Returns the list sent under the singular "Quantity" key. It may be null when the payload has
     * no quantities.
     */
    public ArrayList<Quantity> getQuantities() {
        return quantities;
    }

    public String getRate() {
        return rate;
    }

    public ArrayList<ReadinessChecklistQuestionsDetail> getReadinessChecklistQuestionsDetails() {
        return readinessChecklistQuestionsDetails;
    }

    public String getReceivedDate() {
        return receivedDate;
    }

    public String getReceivedQuantity() {
        return receivedQuantity;
    }

    public String getReceivingSchPhase() {
        return receivingSchPhase;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getRequirement() {
        return requirement;
    }

    public String getSandAmount() {
        return sandAmount;
    }

    public String getSandRate() {
        return sandRate;
    }

    public String getSchPhase() {
        return schPhase;
    }

    /**
     * Reads the field behind the "School_ID" key.
     */
    public String getSchoolID() {
        return schoolID;
    }

    /**
     * Returns the capitalized field SchoolId, which carries the "SCHOOL_ID" key, not the schoolID
     * field that getSchoolID returns.
     */
    public String getSchoolId() {
        return SchoolId;
    }

    /**
     * Reads the field behind the "School_Id" key, the third of the school-id variants.
     */
    public String getSchool_Id() {
        return school_Id;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getSessionID() {
        return sessionID;
    }

    public String getStatus() {
        return status;
    }

    public String getSubCategoryCode() {
        return subCategoryCode;
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public String getSubModule() {
        return subModule;
    }

    public String getTeoDate() {
        return teoDate;
    }

    public ArrayList<TEOFundSubmission> getTeoFundSubList() {
        return teoFundSubList;
    }

    public String getTeoNumber() {
        return teoNumber;
    }

    public ArrayList<TEOSubSchoolImageData> getTeoSubSchoolImageDataList() {
        return teoSubSchoolImageDataList;
    }

    public ArrayList<TEOSubSchoolMatData> getTeoSubSchoolMatDataList() {
        return teoSubSchoolMatDataList;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getTransferTo() {
        return transferTo;
    }

    public String getTransitNumber() {
        return transitNumber;
    }

    public String getTransportationAmount() {
        return transportationAmount;
    }

    public String getUdiseCode() {
        return udiseCode;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserResponseFlag() {
        return userResponseFlag;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public String getVersion() {
        return version;
    }

    public ArrayList<WorkClosureSubData> getWorkClosureFESubList() {
        return workClosureFESubList;
    }

    public ArrayList<WorkClosureSubData> getWorkClosureHMSubList() {
        return workClosureHMSubList;
    }

    public ArrayList<WorkListHmSubmission> getWorkListHmSubmissions() {
        return workListHmSubmissions;
    }

    /**
     * Setters store the value as given, with no trimming or validation. Passing null clears the
     * field, which leaves its key out of the JSON under Gson's default settings.
     */
    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setAccuracy1(String accuracy1) {
        this.accuracy1 = accuracy1;
    }

    public void setAccuracy2(String accuracy2) {
        this.accuracy2 = accuracy2;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAnnexureNumber(String annexureNumber) {
        this.annexureNumber = annexureNumber;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * List setters keep the caller's ArrayList reference rather than copying it. Changes made to
     * that list after the call still show up in the serialized request.
     */
    public void setCpmFeMaterialDetailList(ArrayList<CpmFeMaterialDetail> cpmFeMaterialDetailList) {
        this.cpmFeMaterialDetailList = cpmFeMaterialDetailList;
    }

    public void setCpmFeSubmissionList(ArrayList<CpmFeSubmission> cpmFeSubmissionList) {
        this.cpmFeSubmissionList = cpmFeSubmissionList;
    }

    public void setCpmMaintenanceSubmission(ArrayList<CpmMaintenanceSubmission> cpmMaintenanceSubmission) {
        this.cpmMaintenanceSubmission = cpmMaintenanceSubmission;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setDeliveredqty(String deliveredqty) {
        this.deliveredqty = deliveredqty;
    }

    public void setDeliveryUdiseCode(String deliveryUdiseCode) {
        this.deliveryUdiseCode = deliveryUdiseCode;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setElectionConducted(String electionConducted) {
        this.electionConducted = electionConducted;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setFundTransferPOReceivePaymentSubList(ArrayList<FundTransferPOReceivePaymentSub> fundTransferPOReceivePaymentSubList) {
        this.fundTransferPOReceivePaymentSubList = fundTransferPOReceivePaymentSubList;
    }

    public void setFundTransferPOSchoolDataSubList(ArrayList<FundTransferPOSchoolDataSub> fundTransferPOSchoolDataSubList) {
        this.fundTransferPOSchoolDataSubList = fundTransferPOSchoolDataSubList;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImage1CapturedDate(String image1CapturedDate) {
        this.image1CapturedDate = image1CapturedDate;
    }

    public void setImage1Name(String image1Name) {
        this.image1Name = image1Name;
    }

    public void setImage2CapturedDate(String image2CapturedDate) {
        this.image2CapturedDate = image2CapturedDate;
    }

    public void setImage2Name(String image2Name) {
        this.image2Name = image2Name;
    }

    public void setImeiNo(String imeiNo) {
        this.imeiNo = imeiNo;
    }

    public void setIndentNumber(String indentNumber) {
        this.indentNumber = indentNumber;
    }

    public void setIndentQuantity(String indentQuantity) {
        this.indentQuantity = indentQuantity;
    }

    public void setInvoiceAmount(String invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public void setIsReadyforDelivery(String isReadyforDelivery) {
        this.isReadyforDelivery = isReadyforDelivery;
    }

    public void setIsReceived(String isReceived) {
        this.isReceived = isReceived;
    }

    /**
     * Sets the field sent as "Lattitude". To send the "Latitude" key instead, use
     * setLatitudeValue.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLatitude1(String latitude1) {
        this.latitude1 = latitude1;
    }

    public void setLatitude2(String latitude2) {
        this.latitude2 = latitude2;
    }

    /**
     * Sets the field sent under the "Latitude" key. It is separate from setLatitude.
     */
    public void setLatitudeValue(String latitudeValue) {
        this.latitudeValue = latitudeValue;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLongitude1(String longitude1) {
        this.longitude1 = longitude1;
    }

    public void setLongitude2(String longitude2) {
        this.longitude2 = longitude2;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setOpcQuan(String opcQuan) {
        this.opcQuan = opcQuan;
    }

    public void setPaintingSubDetailsList(ArrayList<PaintingSubDetails> paintingSubDetailsList) {
        this.paintingSubDetailsList = paintingSubDetailsList;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPcCapturingDetails(ArrayList<PCCapturingDetail> pcCapturingDetails) {
        this.pcCapturingDetails = pcCapturingDetails;
    }

    public void setPoNumber(String poNumber) {
        this.poNumber = poNumber;
    }

    public void setProjectClosureHMSubList(ArrayList<ProjectClosureHMSubmission> projectClosureHMSubList) {
        this.projectClosureHMSubList = projectClosureHMSubList;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setPullBackFlag(String pullBackFlag) {
        this.pullBackFlag = pullBackFlag;
    }

    public void setQ1value(String q1value) {
        this.q1value = q1value;
    }

    public void setQ2value(String q2value) {
        this.q2value = q2value;
    }

    public void setQ3value(String q3value) {
        this.q3value = q3value;
    }

    /**
     * Stores the list that is sent under the "Quantity" key, keeping the caller's reference.
     */
    public void setQuantities(ArrayList<Quantity> quantities) {
        this.quantities = quantities;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setReadinessChecklistQuestionsDetails(ArrayList<ReadinessChecklistQuestionsDetail> readinessChecklistQuestionsDetails) {
        this.readinessChecklistQuestionsDetails = readinessChecklistQuestionsDetails;
    }

    public void setReceivedDate(String receivedDate) {
        this.receivedDate = receivedDate;
    }

    public void setReceivedQuantity(String receivedQuantity) {
        this.receivedQuantity = receivedQuantity;
    }

    public void setReceivingSchPhase(String receivingSchPhase) {
        this.receivingSchPhase = receivingSchPhase;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    public void setSandAmount(String sandAmount) {
        this.sandAmount = sandAmount;
    }

    public void setSandRate(String sandRate) {
        this.sandRate = sandRate;
    }

    public void setSchPhase(String schPhase) {
        this.schPhase = schPhase;
    }

    /**
     * Fills only the "School_ID" key. The setSchoolId and setSchool_Id methods that follow each
     * fill a different key.
     */
    public void setSchoolID(String schoolID) {
        this.schoolID = schoolID;
    }

    public void setSchoolId(String schoolId) {
        // No this. is needed because the parameter schoolId and the field SchoolId differ in case,
        // and Java treats them as different names.
        SchoolId = schoolId;
    }

    /**
     * Fills only the "School_Id" key, leaving the other two school-id fields unchanged.
     */
    public void setSchool_Id(String school_Id) {
        this.school_Id = school_Id;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubCategoryCode(String subCategoryCode) {
        this.subCategoryCode = subCategoryCode;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public void setSubModule(String subModule) {
        this.subModule = subModule;
    }

    public void setTeoDate(String teoDate) {
        this.teoDate = teoDate;
    }

    public void setTeoFundSubList(ArrayList<TEOFundSubmission> teoFundSubList) {
        this.teoFundSubList = teoFundSubList;
    }

    public void setTeoNumber(String teoNumber) {
        this.teoNumber = teoNumber;
    }

    public void setTeoSubSchoolImageDataList(ArrayList<TEOSubSchoolImageData> teoSubSchoolImageDataList) {
        this.teoSubSchoolImageDataList = teoSubSchoolImageDataList;
    }

    public void setTeoSubSchoolMatDataList(ArrayList<TEOSubSchoolMatData> teoSubSchoolMatDataList) {
        this.teoSubSchoolMatDataList = teoSubSchoolMatDataList;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTransferTo(String transferTo) {
        this.transferTo = transferTo;
    }

    public void setTransitNumber(String transitNumber) {
        this.transitNumber = transitNumber;
    }

    public void setTransportationAmount(String transportationAmount) {
        this.transportationAmount = transportationAmount;
    }

    public void setUdiseCode(String udiseCode) {
        this.udiseCode = udiseCode;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserResponseFlag(String userResponseFlag) {
        this.userResponseFlag = userResponseFlag;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWorkClosureFESubList(ArrayList<WorkClosureSubData> workClosureFESubList) {
        this.workClosureFESubList = workClosureFESubList;
    }

    public void setWorkClosureHMSubList(ArrayList<WorkClosureSubData> workClosureHMSubList) {
        this.workClosureHMSubList = workClosureHMSubList;
    }

    /**
     * Stores the list under the "WorkList_HM_Submission" key by reference, like the other list
     * setters in this class.
     */
    public void setWorkListHmSubmissions(ArrayList<WorkListHmSubmission> workListHmSubmissions) {
        this.workListHmSubmissions = workListHmSubmissions;
    }

}
