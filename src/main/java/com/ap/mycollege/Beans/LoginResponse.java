/*
 * Holds the parsed form of one JSON reply: eleven top-level text values and fifteen lists, each
 * list holding elements of one of the fifteen static record types nested below. Gson fills every
 * field by reflection, matching each @SerializedName string case-sensitively to a JSON key. An
 * absent key leaves its field null, and keys with no matching field are skipped. Every scalar
 * field, at every level, is a String, so amounts, rates, coordinates, flags and limits reach
 * callers as text they must parse themselves. No method validates, converts or copies anything:
 * getters return what is stored and setters replace it.
 */
package com.ap.mycollege.Beans;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Each nested type is static, so an element needs no enclosing LoginResponse. Gson can create it
 * on its own through the implicit no-argument constructor that each class gets by declaring none.
 * If a constructor with parameters is ever added without a no-argument one, Gson falls back to
 * allocating the object without running any constructor, and field initializers would then be
 * skipped.
 */
public class LoginResponse {

    /**
     * Flat row for the Material_Bills_Categories list. Every row repeats SchoolID and the category
     * code and name beside its subcategory and sub-work, so nothing here nests subcategories under
     * categories. A reader that wants a tree must group rows by CategoryCode itself, and rows
     * sharing a code may each repeat its name.
     */
    public static class MaterialBillCategory
    {
        /**
         * Gson matches the annotation string, not the field name, and matches it case-sensitively.
         * A JSON key spelled categoryCode or CATEGORY_CODE would not fill this field. Renaming the
         * field is harmless, but changing the string changes which key is read.
         */
        @SerializedName("CategoryCode")
        private String categoryCode;
        @SerializedName("CategoryName")
        private String categoryName;
        @SerializedName("SchoolID")
        private String schoolID;
        @SerializedName("SubCategoryCode")
        private String subCategoryCode;
        @SerializedName("SubCategoryName")
        private String subCategoryName;
        /**
         * SubWorkID and SubWorkName come in as a pair, but nothing here checks that both are
         * present, so one may be null while the other is set.
         */
        @SerializedName("SubWorkID")
        private String subWorkID;
        @SerializedName("SubWorkName")
        private String subWorkName;

        /**
         * Returns null when the reply had no CategoryCode key or carried JSON null for it. A
         * caller comparing codes should put the known literal first, or check for null before
         * calling equals.
         */
        public String getCategoryCode() {
            return categoryCode;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getSchoolID() {
            return schoolID;
        }

        public String getSubCategoryCode() {
            return subCategoryCode;
        }

        public String getSubCategoryName() {
            return subCategoryName;
        }

        public String getSubWorkID() {
            return subWorkID;
        }

        public String getSubWorkName() {
            return subWorkName;
        }

        /**
         * Gson writes fields directly by reflection during parsing and does not call these
         * setters. Any check or conversion added to a setter therefore runs only for values set by
         * hand, not for values read from JSON.
         */
        public void setCategoryCode(String categoryCode) {
            this.categoryCode = categoryCode;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setSchoolID(String schoolID) {
            this.schoolID = schoolID;
        }

        public void setSubCategoryCode(String subCategoryCode) {
            this.subCategoryCode = subCategoryCode;
        }

        public void setSubCategoryName(String subCategoryName) {
            this.subCategoryName = subCategoryName;
        }

        public void setSubWorkID(String subWorkID) {
            this.subWorkID = subWorkID;
        }

        public void setSubWorkName(String subWorkName) {
            this.subWorkName = subWorkName;
        }

    }

    /**
     * Row of the Materials list. Rate, GST and the validation setting are all kept as text exactly
     * as received, so the class itself imposes no ceiling. Any comparison of an entered rate
     * against Max_Rate must parse both sides first.
     */
    public static class Material
    {
        @SerializedName("Material_ID")
        private String materialID;
        @SerializedName("Material_Name")
        private String materialName;
        @SerializedName("Material_Type")
        private String materialType;
        /**
         * If the JSON carries a bare number here, Gson's string reading returns its literal text,
         * so 18 arrives as "18" and 12.5 as "12.5". A JSON boolean arrives as "true" or "false".
         * Parse with Double.parseDouble or BigDecimal before any arithmetic, and handle the null
         * that an absent key leaves.
         */
        @SerializedName("Max_GST")
        private String maxGst;
        @SerializedName("Max_Rate")
        private String maxRate;
        @SerializedName("School_ID")
        private String schoolID;
        /**
         * Validate_Rate is a separate text value that no code in this class reads or ties to
         * Max_Rate.
         */
        @SerializedName("Validate_Rate")
        private String validateRate;

        public String getMaterialID() {
            return materialID;
        }

        public String getMaterialName() {
            return materialName;
        }

        public String getMaterialType() {
            return materialType;
        }

        public String getMaxGst() {
            return maxGst;
        }

        public String getMaxRate() {
            return maxRate;
        }

        public String getSchoolID() {
            return schoolID;
        }

        public String getValidateRate() {
            return validateRate;
        }

        public void setMaterialID(String materialID) {
            this.materialID = materialID;
        }

        public void setMaterialName(String materialName) {
            this.materialName = materialName;
        }

        public void setMaterialType(String materialType) {
            this.materialType = materialType;
        }

        public void setMaxGst(String maxGst) {
            this.maxGst = maxGst;
        }

        public void setMaxRate(String maxRate) {
            this.maxRate = maxRate;
        }

        public void setSchoolID(String schoolID) {
            this.schoolID = schoolID;
        }

        public void setValidateRate(String validateRate) {
            this.validateRate = validateRate;
        }
    }

    /**
     * Two-field record for the PhaseDetails list. The keys are ID and Name in exactly this case,
     * and both stay null if an element omits them.
     */
    public static class Phase
    {
        /**
         * The identifier is kept as text, so whatever the key held survives unchanged. Compare two
         * ids with equals rather than by parsing them.
         */
        @SerializedName("ID")
        private String id;

        @SerializedName("Name")
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
    /**
     * One checklist row with up to two input boxes. Eight settings come in pairs, the plain key
     * for the first input and the _2 key for the second: Hint, InputDigits, InputType,
     * IsInputMandatory, IsInputRequired, MaxLength, MaxValue and MinValue. CategoryID,
     * CategoryName and the grade, radio and remarks flags exist only once per row.
     */
    public static class SACheckListDetail
    {

        @SerializedName("CategoryID")
        private String categoryID;
        @SerializedName("CategoryName")
        private String categoryName;
        @SerializedName("Hint")
        private String hint;

        /**
         * First field of the second group. A row whose JSON lacks every _2 key leaves all eight
         * second-group fields null, so code reading them must handle null rather than assume an
         * empty string.
         */
        @SerializedName("Hint_2")
        private String hint2;
        @SerializedName("InputDigits")
        private String inputDigits;
        @SerializedName("InputDigits_2")
        private String inputDigits2;
        @SerializedName("InputType")
        private String inputType;
        @SerializedName("InputType_2")
        private String inputType2;
        /**
         * The Is... flags are Strings, not booleans, so their meaning depends on the exact text
         * the reply used. Compare them as strings, and treat null as its own case, since an absent
         * key gives null.
         */
        @SerializedName("IsGradeRequired")
        private String isGradeRequired;
        @SerializedName("IsInputMandatory")
        private String isInputMandatory;

        @SerializedName("IsInputMandatory_2")
        private String isInputMandatory2;
        @SerializedName("IsInputRequired")
        private String isInputRequired;
        @SerializedName("IsInputRequired_2")
        private String isInputRequired2;
        @SerializedName("IsRadioRequired")
        private String isRadioRequired;
        @SerializedName("IsRemarksRequired")
        private String isRemarksRequired;
        /**
         * Length and value limits are text, so compare them only after parsing. As strings,
         * "9".compareTo("10") is positive because '9' sorts after '1', so a string comparison
         * would rank a limit of 9 above one of 10.
         */
        @SerializedName("MaxLength")
        private String maxLength;
        @SerializedName("MaxLength_2")
        private String maxLength2;
        /**
         * MaxValue and MinValue are not checked against each other. A row could carry a MinValue
         * larger than its MaxValue, and this class would keep both as given.
         */
        @SerializedName("MaxValue")
        private String maxValue;

        @SerializedName("MaxValue_2")
        private String maxValue2;
        @SerializedName("MinValue")
        private String minValue;
        @SerializedName("MinValue_2")
        private String minValue2;


        /**
         * None of the accessors below trims, parses or supplies a default; each hands back the
         * stored text, null when the key was missing.
         */
        public String getCategoryID() {
            return categoryID;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getHint() {
            return hint;
        }

        public String getHint2() {
            return hint2;
        }

        public String getInputDigits() {
            return inputDigits;
        }

        public String getInputDigits2() {
            return inputDigits2;
        }

        public String getInputType() {
            return inputType;
        }

        public String getInputType2() {
            return inputType2;
        }

        public String getIsGradeRequired() {
            return isGradeRequired;
        }

        public String getIsInputMandatory() {
            return isInputMandatory;
        }

        public String getIsInputMandatory2() {
            return isInputMandatory2;
        }

        public String getIsInputRequired() {
            return isInputRequired;
        }

        public String getIsInputRequired2() {
            return isInputRequired2;
        }

        public String getIsRadioRequired() {
            return isRadioRequired;
        }

        public String getIsRemarksRequired() {
            return isRemarksRequired;
        }

        public String getMaxLength() {
            return maxLength;
        }

        public String getMaxLength2() {
            return maxLength2;
        }

        public String getMaxValue() {
            return maxValue;
        }

        public String getMaxValue2() {
            return maxValue2;
        }

        public String getMinValue() {
            return minValue;
        }

        public String getMinValue2() {
            return minValue2;
        }

        public void setCategoryID(String categoryID) {
            this.categoryID = categoryID;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public void setHint2(String hint2) {
            this.hint2 = hint2;
        }

        public void setInputDigits(String inputDigits) {
            this.inputDigits = inputDigits;
        }

        public void setInputDigits2(String inputDigits2) {
            this.inputDigits2 = inputDigits2;
        }

        public void setInputType(String inputType) {
            this.inputType = inputType;
        }

        public void setInputType2(String inputType2) {
            this.inputType2 = inputType2;
        }

        public void setIsGradeRequired(String isGradeRequired) {
            this.isGradeRequired = isGradeRequired;
        }

        public void setIsInputMandatory(String isInputMandatory) {
            this.isInputMandatory = isInputMandatory;
        }

        public void setIsInputMandatory2(String isInputMandatory2) {
            this.isInputMandatory2 = isInputMandatory2;
        }

        public void setIsInputRequired(String isInputRequired) {
            this.isInputRequired = isInputRequired;
        }

        public void setIsInputRequired2(String isInputRequired2) {
            this.isInputRequired2 = isInputRequired2;
        }

        public void setIsRadioRequired(String isRadioRequired) {
            this.isRadioRequired = isRadioRequired;
        }

        public void setIsRemarksRequired(String isRemarksRequired) {
            this.isRemarksRequired = isRemarksRequired;
        }

        public void setMaxLength(String maxLength) {
            this.maxLength = maxLength;
        }

        public void setMaxLength2(String maxLength2) {
            this.maxLength2 = maxLength2;
        }

        public void setMaxValue(String maxValue) {
            this.maxValue = maxValue;
        }

        public void setMaxValue2(String maxValue2) {
            this.maxValue2 = maxValue2;
        }

        public void setMinValue(String minValue) {
            this.minValue = minValue;
        }

        public void setMinValue2(String minValue2) {
            this.minValue2 = minValue2;
        }

    }

    /**
     * Record for the WorkClosureDetails list, pairing a school with one work. The Java names end
     * in Id while the keys end in ID. Only the annotation strings matter to Gson, so the accessor
     * names can be kept or changed without affecting parsing.
     */
    public static class WorkClosureDetail
    {

        @SerializedName("SchoolID")
        private String schoolId;
        @SerializedName("SchoolName")
        private String schoolName;
        @SerializedName("WorkID")
        private String workId;
        @SerializedName("WorkName")
        private String workName;

        public String getSchoolId() {
            return schoolId;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getWorkId() {
            return workId;
        }

        public String getWorkName() {
            return workName;
        }

        public void setSchoolId(String schoolId) {
            this.schoolId = schoolId;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public void setWorkId(String workId) {
            this.workId = workId;
        }

        public void setWorkName(String workName) {
            this.workName = workName;
        }
    }

    /**
     * Record for the QCInspectionDetails list: a school and a work, the assigned week's start and
     * end, an inspection day and a coordinate pair. Dates and coordinates remain unparsed text in
     * whatever format the reply used.
     */
    public static class QCInspectionDetail
    {
        /**
         * Nothing here checks that the start date precedes the end date or that InspectionDay
         * falls between them. Compare these only after parsing each into a date type, using a
         * format that matches the text.
         */
        @SerializedName("AssignWeekEndDate")
        private String assignWeekEndDate;
        @SerializedName("AssignWeekStartDate")
        private String assignWeekStartDate;
        @SerializedName("InspectionDay")
        private String inspectionDay;
        /**
         * Latitude and Longitude are text. Double.parseDouble throws NullPointerException when the
         * key was absent and NumberFormatException on an empty or non-numeric string, so guard
         * both before building a location.
         */
        @SerializedName("Latitude")
        private String latitude;
        @SerializedName("Longitude")
        private String longitude;
        @SerializedName("SchoolID")
        private String schoolId;
        @SerializedName("SchoolName")
        private String schoolName;
        /**
         * The key here is WorkCode, while WorkClosureDetail reads its work from WorkID. The two
         * classes cannot be filled from the same JSON shape without renaming keys.
         */
        @SerializedName("WorkCode")
        private String workCode;
        @SerializedName("WorkName")
        private String workName;

        public String getAssignWeekEndDate() {
            return assignWeekEndDate;
        }

        public String getAssignWeekStartDate() {
            return assignWeekStartDate;
        }

        public String getInspectionDay() {
            return inspectionDay;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getSchoolId() {
            return schoolId;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getWorkCode() {
            return workCode;
        }

        public String getWorkName() {
            return workName;
        }

        public void setAssignWeekEndDate(String assignWeekEndDate) {
            this.assignWeekEndDate = assignWeekEndDate;
        }

        public void setAssignWeekStartDate(String assignWeekStartDate) {
            this.assignWeekStartDate = assignWeekStartDate;
        }

        public void setInspectionDay(String inspectionDay) {
            this.inspectionDay = inspectionDay;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setSchoolId(String schoolId) {
            this.schoolId = schoolId;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public void setWorkCode(String workCode) {
            this.workCode = workCode;
        }

        public void setWorkName(String workName) {
            this.workName = workName;
        }
    }
    /**
     * ID-and-name pair for the QCIWorkStatus list. The list key and the class share that name, and
     * each row carries only these two texts.
     */
    public static class QCIWorkStatus
    {

        @SerializedName("WorkStatusID")
        private String workStatusID;
        @SerializedName("WorkStatusName")
        private String workStatusName;

        public String getWorkStatusID() {
            return workStatusID;
        }

        public String getWorkStatusName() {
            return workStatusName;
        }

        public void setWorkStatusID(String workStatusID) {
            this.workStatusID = workStatusID;
        }

        public void setWorkStatusName(String workStatusName) {
            this.workStatusName = workStatusName;
        }
    }
    /**
     * Row of the IndentsSpinnerDetails list. Its keys are upper-case with underscores, except
     * UDISECode. Although its Java names match MaterialBillCategory's, the two classes read
     * different keys, so a row of one cannot be parsed as the other.
     */
    public static class IndentsSpinnerDetail
    {

        @SerializedName("CATEGORY_CODE")
        private String categoryCode;
        @SerializedName("CATEGORY_NAME")
        private String categoryName;
        @SerializedName("HINT")
        private String hint;
        @SerializedName("SUB_CATEGORY_CODE")
        private String subCategoryCode;
        @SerializedName("SUB_CATEGORY_NAME")
        private String subCategoryName;
        /**
         * UDISECode is mixed case while its neighbours are upper-case. Because Gson matches
         * case-sensitively, the key must appear in exactly this spelling.
         */
        @SerializedName("UDISECode")
        private String udiseCode;

        public String getCategoryCode() {
            return categoryCode;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getHint() {
            return hint;
        }

        public String getSubCategoryCode() {
            return subCategoryCode;
        }

        public String getSubCategoryName() {
            return subCategoryName;
        }

        public String getUdiseCode() {
            return udiseCode;
        }

        public void setCategoryCode(String categoryCode) {
            this.categoryCode = categoryCode;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public void setSubCategoryCode(String subCategoryCode) {
            this.subCategoryCode = subCategoryCode;
        }

        public void setSubCategoryName(String subCategoryName) {
            this.subCategoryName = subCategoryName;
        }

        public void setUdiseCode(String udiseCode) {
            this.udiseCode = udiseCode;
        }


    }

    /**
     * Row of the IndentslimitsDetails list. All six keys of IndentsSpinnerDetail appear here with
     * the same spelling, so a limits row carries everything a spinner row does, plus input rules,
     * file links, and project and school data.
     */
    public static class IndentsLimitsDetail
    {

        @SerializedName("CATEGORY_CODE")
        private String categoryCode;
        @SerializedName("CATEGORY_NAME")
        private String categoryName;
        /**
         * FileUrl and UploadedFileUrl are separate keys with nothing linking them. Either can be
         * null on its own, and this class does not check that either is a well-formed link.
         */
        @SerializedName("FileUrl")
        private String fileUrl;
        @SerializedName("HINT")
        private String hint;
        /**
         * INDENT_VALUE is text, as are INPUT_TYPE, MAXIMUM_VALUE and the two size limits. Any
         * check of a value against its limits has to parse both first.
         */
        @SerializedName("INDENT_VALUE")
        private String indentValue;
        /**
         * INPUT_ALLOWED_VALUES is a single string, not a list. If it encodes several choices,
         * splitting them is up to the reader, because this class defines no separator.
         */
        @SerializedName("INPUT_ALLOWED_VALUES")
        private String inputAllowedValues;
        @SerializedName("INPUT_TYPE")
        private String inputType;
        /**
         * IS_MANDATORY is text rather than a boolean. A null from a missing key is distinct from
         * any explicit value and needs its own handling.
         */
        @SerializedName("IS_MANDATORY")
        private String isMandatory;
        /**
         * Size limits come as MAXIMUM_SIZE and MINIMUM_SIZE, but values have only MAXIMUM_VALUE.
         * No minimum-value key is mapped, so a lower bound on the value cannot come from this row.
         */
        @SerializedName("MAXIMUM_SIZE")
        private String maximumSize;
        @SerializedName("MAXIMUM_VALUE")
        private String maximumValue;
        @SerializedName("MINIMUM_SIZE")
        private String minimumSize;
        @SerializedName("PROJECT_NAME")
        private String projectName;
        /**
         * PULL_BACK is stored exactly as received; no code in this class reads it.
         */
        @SerializedName("PULL_BACK")
        private String pullBack;
        @SerializedName("SCHOOL_CATEGORY")
        private String schoolCategory;
        @SerializedName("SCHOOL_NAME")
        private String schoolName;
        @SerializedName("SUB_CATEGORY_CODE")
        private String subCategoryCode;
        @SerializedName("SUB_CATEGORY_NAME")
        private String subCategoryName;
        @SerializedName("UDISECode")
        private String udiseCode;
        @SerializedName("UploadedFileUrl")
        private String uploadedFileUrl;


        public String getCategoryCode() {
            return categoryCode;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public String getHint() {
            return hint;
        }

        public String getIndentValue() {
            return indentValue;
        }

        public String getInputAllowedValues() {
            return inputAllowedValues;
        }

        public String getInputType() {
            return inputType;
        }

        public String getIsMandatory() {
            return isMandatory;
        }

        public String getMaximumSize() {
            return maximumSize;
        }

        public String getMaximumValue() {
            return maximumValue;
        }

        public String getMinimumSize() {
            return minimumSize;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getPullBack() {
            return pullBack;
        }

        public String getSchoolCategory() {
            return schoolCategory;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getSubCategoryCode() {
            return subCategoryCode;
        }

        public String getSubCategoryName() {
            return subCategoryName;
        }

        public String getUdiseCode() {
            return udiseCode;
        }

        public String getUploadedFileUrl() {
            return uploadedFileUrl;
        }

        public void setCategoryCode(String categoryCode) {
            this.categoryCode = categoryCode;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public void setIndentValue(String indentValue) {
            this.indentValue = indentValue;
        }

        public void setInputAllowedValues(String inputAllowedValues) {
            this.inputAllowedValues = inputAllowedValues;
        }

        public void setInputType(String inputType) {
            this.inputType = inputType;
        }

        public void setIsMandatory(String isMandatory) {
            this.isMandatory = isMandatory;
        }

        public void setMaximumSize(String maximumSize) {
            this.maximumSize = maximumSize;
        }

        public void setMaximumValue(String maximumValue) {
            this.maximumValue = maximumValue;
        }

        public void setMinimumSize(String minimumSize) {
            this.minimumSize = minimumSize;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public void setPullBack(String pullBack) {
            this.pullBack = pullBack;
        }

        public void setSchoolCategory(String schoolCategory) {
            this.schoolCategory = schoolCategory;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public void setSubCategoryCode(String subCategoryCode) {
            this.subCategoryCode = subCategoryCode;
        }

        public void setSubCategoryName(String subCategoryName) {
            this.subCategoryName = subCategoryName;
        }

        public void setUdiseCode(String udiseCode) {
            this.udiseCode = udiseCode;
        }

        public void setUploadedFileUrl(String uploadedFileUrl) {
            this.uploadedFileUrl = uploadedFileUrl;
        }
    }

    /**
     * Row of the SandTripDetails list, one per trip. It shares the IndentNumber and
     * DeliveryUDISECode keys with SandDetail. Those two are the only keys the classes have in
     * common, so they are what a reader can use to tie trips back to an indent row.
     */
    public static class SandTripDetail
    {

        @SerializedName("DeliveredQty")
        private String deliveredQty;
        @SerializedName("DeliveryUDISECode")
        private String deliveryUDISECode;
        @SerializedName("IndentNumber")
        private String indentNumber;
        /**
         * SandAmount, SandRate, TransportationAmount and TotalAmount arrive as four independent
         * texts. This class neither computes TotalAmount from the others nor checks that they
         * agree, so any sum must parse each value first.
         */
        @SerializedName("SandAmount")
        private String sandAmount;
        @SerializedName("SandRate")
        private String sandRate;
        @SerializedName("TotalAmount")
        private String totalAmount;
        /**
         * TransitDate is unparsed text. TransitNumber and VehicleNumber are identifiers kept
         * verbatim, so compare them with equals rather than numerically.
         */
        @SerializedName("TransitDate")
        private String transitDate;
        @SerializedName("TransitNumber")
        private String transitNumber;
        @SerializedName("TransportationAmount")
        private String transportationAmount;
        @SerializedName("VehicleNumber")
        private String vehicleNumber;

        public String getDeliveredQty() {
            return deliveredQty;
        }

        public String getDeliveryUDISECode() {
            return deliveryUDISECode;
        }

        public String getIndentNumber() {
            return indentNumber;
        }

        public String getSandAmount() {
            return sandAmount;
        }

        public String getSandRate() {
            return sandRate;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public String getTransitDate() {
            return transitDate;
        }

        public String getTransitNumber() {
            return transitNumber;
        }

        public String getTransportationAmount() {
            return transportationAmount;
        }

        public String getVehicleNumber() {
            return vehicleNumber;
        }

        public void setDeliveredQty(String deliveredQty) {
            this.deliveredQty = deliveredQty;
        }

        public void setDeliveryUDISECode(String deliveryUDISECode) {
            this.deliveryUDISECode = deliveryUDISECode;
        }

        public void setIndentNumber(String indentNumber) {
            this.indentNumber = indentNumber;
        }

        public void setSandAmount(String sandAmount) {
            this.sandAmount = sandAmount;
        }

        public void setSandRate(String sandRate) {
            this.sandRate = sandRate;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public void setTransitDate(String transitDate) {
            this.transitDate = transitDate;
        }

        public void setTransitNumber(String transitNumber) {
            this.transitNumber = transitNumber;
        }

        public void setTransportationAmount(String transportationAmount) {
            this.transportationAmount = transportationAmount;
        }

        public void setVehicleNumber(String vehicleNumber) {
            this.vehicleNumber = vehicleNumber;
        }
    }

    /**
     * Row of the SandDetails list, one per indent, holding that indent's date, quantity, trip
     * count and trips amount as text.
     */
    public static class SandDetail
    {

        @SerializedName("DeliveryUDISECode")
        private String deliveryUDISECode;
        @SerializedName("IndentDate")
        private String indentDate;
        @SerializedName("IndentNumber")
        private String indentNumber;
        @SerializedName("IndentQuantity")
        private String indentQuantity;
        /**
         * NoofTrips is text, and it is not compared with the number of SandTripDetail rows
         * carrying the same IndentNumber. If the two disagree, both are kept as received.
         */
        @SerializedName("NoofTrips")
        private String noofTrips;
        @SerializedName("TripsAmount")
        private String tripsAmount;

        public String getDeliveryUDISECode() {
            return deliveryUDISECode;
        }

        public String getIndentDate() {
            return indentDate;
        }

        public String getIndentNumber() {
            return indentNumber;
        }

        public String getIndentQuantity() {
            return indentQuantity;
        }

        public String getNoofTrips() {
            return noofTrips;
        }

        public String getTripsAmount() {
            return tripsAmount;
        }

        public void setDeliveryUDISECode(String deliveryUDISECode) {
            this.deliveryUDISECode = deliveryUDISECode;
        }

        public void setIndentDate(String indentDate) {
            this.indentDate = indentDate;
        }

        public void setIndentNumber(String indentNumber) {
            this.indentNumber = indentNumber;
        }

        public void setIndentQuantity(String indentQuantity) {
            this.indentQuantity = indentQuantity;
        }

        public void setNoofTrips(String noofTrips) {
            this.noofTrips = noofTrips;
        }

        public void setTripsAmount(String tripsAmount) {
            this.tripsAmount = tripsAmount;
        }
    }

    /**
     * The widest record, with thirty fields, and the element type of the FE_School_Details list.
     * It holds location, amount, bill and status texts for a school work. Unlike the other nested
     * types, each getter sits beside its setter, with the UidCode pair placed last; each is still
     * a plain read or write.
     */
    public static class FESchoolDetail {

        /**
         * BalanceAmount, SanctionedAmount, TotalAmountRaised, CashLimit and Max_Difference_Bill
         * are independent texts. No method derives the balance from the other amounts or enforces
         * any limit, so arithmetic among them needs parsing first.
         */
        @SerializedName("BalanceAmount")
        private String balanceAmount;

        @SerializedName("CaptureStatus")
        private String captureStatus;

        @SerializedName("CaptureType")
        private String captureType;

        @SerializedName("CashLimit")
        private String cashLimit;

        @SerializedName("Category")
        private String category;

        /**
         * The five bill fields, Cement_Bills, CPM_Bills, Mat_Bills, Sand_Bills and TEO_Bills, each
         * use their own underscored key. Like the rest, they are text, so an absent key leaves
         * null rather than zero.
         */
        @SerializedName("Cement_Bills")
        private String cementBills;

        @SerializedName("CheckListStatus")
        private String checkListStatus;

        @SerializedName("CPM_Bills")
        private String cpmBills;

        /**
         * Distance is the reply's own text; nothing here computes it from Latitude and Longitude.
         */
        @SerializedName("Distance")
        private String distance;

        @SerializedName("DistrictName")
        private String districtName;

        @SerializedName("Latitude")
        private String latitude;

        @SerializedName("Longitude")
        private String longitude;

        @SerializedName("MandalName")
        private String mandalName;

        @SerializedName("Mat_Bills")
        private String matBills;

        @SerializedName("Max_Difference_Bill")
        private String maxDifferenceBill;

        /**
         * PhotoOrder is text, so any ordering it encodes must be parsed by the reader.
         */
        @SerializedName("PhotoOrder")
        private String photoOrder;

        @SerializedName("ProjectName")
        private String projectName;

        @SerializedName("SanctionedAmount")
        private String sanctionedAmount;

        @SerializedName("Sand_Bills")
        private String sandBills;

        @SerializedName("SchoolName")
        private String schoolName;

        /**
         * Stage, CaptureStatus, CaptureType and CheckListStatus are free text, and their allowed
         * values are not listed in this class. Code branching on them must match the exact strings
         * the reply sends.
         */
        @SerializedName("Stage")
        private String stage;

        @SerializedName("SubTypeCode")
        private String subTypeCode;

        @SerializedName("SubTypeName")
        private String subTypeName;

        @SerializedName("TEO_Bills")
        private String teoBills;

        /**
         * TEO_FUND sits on each school row, while ENABLE_TEO_FUND sits on the top-level object.
         * They are separate keys, and nothing here makes one depend on the other.
         */
        @SerializedName("TEO_FUND")
        private String teoFund;

        @SerializedName("TotalAmountRaised")
        private String totalAmountRaised;

        /**
         * The key is UidCode, but the field is spelled uIdCode. The accessors are therefore
         * getuIdCode and setuIdCode, with a lower-case u, and callers must use those exact names.
         */
        @SerializedName("UidCode")
        private String uIdCode;

        @SerializedName("VillageName")
        private String villageName;

        @SerializedName("WorkCode")
        private String workCode;

        @SerializedName("WorkTypeName")
        private String workTypeName;

        public String getBalanceAmount() {
            return balanceAmount;
        }

        public void setBalanceAmount(String balanceAmount) {
            this.balanceAmount = balanceAmount;
        }

        public String getCaptureStatus() {
            return captureStatus;
        }

        public void setCaptureStatus(String captureStatus) {
            this.captureStatus = captureStatus;
        }

        public String getCaptureType() {
            return captureType;
        }

        public void setCaptureType(String captureType) {
            this.captureType = captureType;
        }

        public String getCashLimit() {
            return cashLimit;
        }

        public void setCashLimit(String cashLimit) {
            this.cashLimit = cashLimit;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getCementBills() {
            return cementBills;
        }

        public void setCementBills(String cementBills) {
            this.cementBills = cementBills;
        }

        public String getCheckListStatus() {
            return checkListStatus;
        }

        public void setCheckListStatus(String checkListStatus) {
            this.checkListStatus = checkListStatus;
        }

        public String getCpmBills() {
            return cpmBills;
        }

        public void setCpmBills(String cpmBills) {
            this.cpmBills = cpmBills;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getDistrictName() {
            return districtName;
        }

        public void setDistrictName(String districtName) {
            this.districtName = districtName;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getMandalName() {
            return mandalName;
        }

        public void setMandalName(String mandalName) {
            this.mandalName = mandalName;
        }

        public String getMatBills() {
            return matBills;
        }

        public void setMatBills(String matBills) {
            this.matBills = matBills;
        }

        public String getMaxDifferenceBill() {
            return maxDifferenceBill;
        }

        public void setMaxDifferenceBill(String maxDifferenceBill) {
            this.maxDifferenceBill = maxDifferenceBill;
        }

        public String getPhotoOrder() {
            return photoOrder;
        }

        public void setPhotoOrder(String photoOrder) {
            this.photoOrder = photoOrder;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public String getSanctionedAmount() {
            return sanctionedAmount;
        }

        public void setSanctionedAmount(String sanctionedAmount) {
            this.sanctionedAmount = sanctionedAmount;
        }

        public String getSandBills() {
            return sandBills;
        }

        public void setSandBills(String sandBills) {
            this.sandBills = sandBills;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public String getStage() {
            return stage;
        }

        public void setStage(String stage) {
            this.stage = stage;
        }

        public String getSubTypeCode() {
            return subTypeCode;
        }

        public void setSubTypeCode(String subTypeCode) {
            this.subTypeCode = subTypeCode;
        }

        public String getSubTypeName() {
            return subTypeName;
        }

        public void setSubTypeName(String subTypeName) {
            this.subTypeName = subTypeName;
        }

        public String getTeoBills() {
            return teoBills;
        }

        public void setTeoBills(String teoBills) {
            this.teoBills = teoBills;
        }

        public String getTeoFund() {
            return teoFund;
        }

        public void setTeoFund(String teoFund) {
            this.teoFund = teoFund;
        }

        public String getTotalAmountRaised() {
            return totalAmountRaised;
        }

        public void setTotalAmountRaised(String totalAmountRaised) {
            this.totalAmountRaised = totalAmountRaised;
        }

        public String getVillageName() {
            return villageName;
        }

        public void setVillageName(String villageName) {
            this.villageName = villageName;
        }

        public String getWorkCode() {
            return workCode;
        }

        public void setWorkCode(String workCode) {
            this.workCode = workCode;
        }

        public String getWorkTypeName() {
            return workTypeName;
        }

        public void setWorkTypeName(String workTypeName) {
            this.workTypeName = workTypeName;
        }

        public String getuIdCode() {
            return uIdCode;
        }

        public void setuIdCode(String uIdCode) {
            this.uIdCode = uIdCode;
        }

    }

    /**
     * Row of the CementDetails list. It shares Balance_Qty, DeliveryUDISECode, IndentNumber and
     * Received_Qty with CementSchoolDetail. Quantities stay text, and Amount is not computed here
     * from BagRate and a quantity.
     */
    public static class CementDetail {
        @SerializedName("Amount")
        private String amount;
        @SerializedName("BagRate")
        private String bagRate;
        @SerializedName("Balance_Qty")
        private String balanceQty;
        @SerializedName("DeliveryUDISECode")
        private String deliveryUDISECode;
        @SerializedName("IndentNumber")
        private String indentNumber;
        @SerializedName("IndentQuantity")
        private String indentQuantity;
        @SerializedName("Received_Qty")
        private String receivedQty;

        public String getAmount() {
            return amount;
        }

        public String getBagRate() {
            return bagRate;
        }

        public String getBalanceQty() {
            return balanceQty;
        }

        public String getDeliveryUDISECode() {
            return deliveryUDISECode;
        }

        public String getIndentNumber() {
            return indentNumber;
        }

        public String getIndentQuantity() {
            return indentQuantity;
        }

        public String getReceivedQty() {
            return receivedQty;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setBagRate(String bagRate) {
            this.bagRate = bagRate;
        }

        public void setBalanceQty(String balanceQty) {
            this.balanceQty = balanceQty;
        }

        public void setDeliveryUDISECode(String deliveryUDISECode) {
            this.deliveryUDISECode = deliveryUDISECode;
        }

        public void setIndentNumber(String indentNumber) {
            this.indentNumber = indentNumber;
        }

        public void setIndentQuantity(String indentQuantity) {
            this.indentQuantity = indentQuantity;
        }

        public void setReceivedQty(String receivedQty) {
            this.receivedQty = receivedQty;
        }
    }

    /**
     * Row of the CementSchoolDetails list, adding the school's own UDISECode and name to the
     * indent and quantity fields.
     */
    public static class CementSchoolDetail {

        @SerializedName("Balance_Qty")
        private String balanceQty;

        @SerializedName("DeliveryUDISECode")
        private String deliveryUDISECode;

        @SerializedName("IndentNumber")
        private String indentNumber;

        /**
         * The key is spelled QuatityRaised, and Gson needs that exact spelling. It is a different
         * key from CementDetail's IndentQuantity, so the two quantities are not interchangeable
         * when parsing.
         */
        @SerializedName("QuatityRaised")
        private String quatityRaised;

        @SerializedName("Received_Qty")
        private String receivedQty;

        @SerializedName("SchoolName")
        private String schoolName;

        /**
         * UDISECode and DeliveryUDISECode are read from two keys and may differ; nothing here
         * requires them to match.
         */
        @SerializedName("UDISECode")
        private String udiseCode;

        public String getBalanceQty() {
            return balanceQty;
        }

        public void setBalanceQty(String balanceQty) {
            this.balanceQty = balanceQty;
        }

        public String getDeliveryUDISECode() {
            return deliveryUDISECode;
        }

        public void setDeliveryUDISECode(String deliveryUDISECode) {
            this.deliveryUDISECode = deliveryUDISECode;
        }

        public String getIndentNumber() {
            return indentNumber;
        }

        public void setIndentNumber(String indentNumber) {
            this.indentNumber = indentNumber;
        }

        public String getQuatityRaised() {
            return quatityRaised;
        }

        public void setQuatityRaised(String quatityRaised) {
            this.quatityRaised = quatityRaised;
        }

        public String getReceivedQty() {
            return receivedQty;
        }

        public void setReceivedQty(String receivedQty) {
            this.receivedQty = receivedQty;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public String getUdiseCode() {
            return udiseCode;
        }

        public void setUdiseCode(String udiseCode) {
            this.udiseCode = udiseCode;
        }
    }

    /**
     * Row of the RWSWS list, holding one input definition per subcategory: hint, input type and
     * digits, a mandatory flag, length and value bounds, and Units. Unlike SACheckListDetail, it
     * has no second input group and uses IsMandatory rather than IsInputMandatory. One JSON row
     * cannot fill both classes without losing that flag in one of them.
     */
    public static class RWSWS {


        @SerializedName("CategoryID")
        private String categoryID;
        @SerializedName("CategoryName")
        private String categoryName;
        @SerializedName("Hint")
        private String hint;
        @SerializedName("InputDigits")
        private String inputDigits;
        @SerializedName("InputType")
        private String inputType;
        /**
         * IsMandatory is text, and an absent key gives null, which a caller must decide how to
         * treat.
         */
        @SerializedName("IsMandatory")
        private String isMandatory;
        /**
         * MaxLength, MaxValue and MinValue are unparsed, so parse them before comparing. In string
         * order, "100" sorts before "20".
         */
        @SerializedName("MaxLength")
        private String maxLength;
        @SerializedName("MaxValue")
        private String maxValue;
        @SerializedName("MinValue")
        private String minValue;
        @SerializedName("SubCategoryID")
        private String subCategoryID;
        @SerializedName("SubCategoryName")
        private String subCategoryName;
        @SerializedName("UDISECode")
        private String udiseCode;
        /**
         * Units is kept as received; nothing here converts a value using it.
         */
        @SerializedName("Units")
        private String units;

        public String getCategoryID() {
            return categoryID;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getHint() {
            return hint;
        }

        public String getInputDigits() {
            return inputDigits;
        }

        public String getInputType() {
            return inputType;
        }

        public String getIsMandatory() {
            return isMandatory;
        }

        public String getMaxLength() {
            return maxLength;
        }

        public String getMaxValue() {
            return maxValue;
        }

        public String getMinValue() {
            return minValue;
        }

        public String getSubCategoryID() {
            return subCategoryID;
        }

        public String getSubCategoryName() {
            return subCategoryName;
        }

        public String getUdiseCode() {
            return udiseCode;
        }

        public String getUnits() {
            return units;
        }

        public void setCategoryID(String categoryID) {
            this.categoryID = categoryID;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public void setInputDigits(String inputDigits) {
            this.inputDigits = inputDigits;
        }

        public void setInputType(String inputType) {
            this.inputType = inputType;
        }

        public void setIsMandatory(String isMandatory) {
            this.isMandatory = isMandatory;
        }

        public void setMaxLength(String maxLength) {
            this.maxLength = maxLength;
        }

        public void setMaxValue(String maxValue) {
            this.maxValue = maxValue;
        }

        public void setMinValue(String minValue) {
            this.minValue = minValue;
        }

        public void setSubCategoryID(String subCategoryID) {
            this.subCategoryID = subCategoryID;
        }

        public void setSubCategoryName(String subCategoryName) {
            this.subCategoryName = subCategoryName;
        }

        public void setUdiseCode(String udiseCode) {
            this.udiseCode = udiseCode;
        }

        public void setUnits(String units) {
            this.units = units;
        }
    }

    /**
     * Each top-level scalar below is a single String read from its own key, null when that key is
     * missing.
     */
    @SerializedName("Captcha")
    private String captcha;
    /**
     * A list field stays null when its key is absent and holds an empty list when the key maps to
     * []. Gson throws JsonSyntaxException if the key maps to something other than an array, such
     * as a string. Check for null before iterating.
     */
    @SerializedName("CementDetails")
    private List<CementDetail> cementDetailsList;
    @SerializedName("CementSchoolDetails")
    private List<CementSchoolDetail> cementSchoolDetailsList;

    @SerializedName("IndentsSpinnerDetails")
    private List<IndentsSpinnerDetail> indentsSpinnerDetailsList;

    /**
     * A JSON true or false here arrives as the text "true" or "false", because Gson reads booleans
     * into String fields as their text. Test it with equals or Boolean.parseBoolean rather than a
     * cast.
     */
    @SerializedName("ENABLE_TEO_FUND")
    private String enableTeoFund;
    @SerializedName("FE_School_Details")
    private List<FESchoolDetail> feSchoolDetailsList;
    @SerializedName("IS_NABARD_SMART_TV")
    private String isNabardSmartTv;
    /**
     * JWTToken is held as an opaque String; this class does not decode or inspect it.
     */
    @SerializedName("JWTToken")
    private String jwtToken;
    @SerializedName("LinkName1")
    private String linkName1;
    /**
     * The key is PhaseDetails while the field is phaseList; only the key decides what is read.
     */
    @SerializedName("PhaseDetails")
    private List<Phase> phaseList;
    /**
     * Response_Code and Status come from separate keys, and this class does not relate them. A
     * caller checking the outcome must choose which one to test.
     */
    @SerializedName("Response_Code")
    private String responseCode;
    @SerializedName("Role")
    private String role;

    @SerializedName("Materials")
    private List<Material> materialsList;

    /**
     * The key is IndentslimitsDetails with a lower-case l. Because Gson matches exactly, a reply
     * spelling it IndentsLimitsDetails would leave this list null.
     */
    @SerializedName("IndentslimitsDetails")
    private List<IndentsLimitsDetail> indentsLimitsDetailsList;

    @SerializedName("QCInspectionDetails")
    private List<QCInspectionDetail> qcInspectionDetailsList;

    @SerializedName("QCIWorkStatus")
    private List<QCIWorkStatus> qciWorkStatusList;

    @SerializedName("RWSWS")
    private List<RWSWS> rwswsList;
    @SerializedName("SACheckListDetails")
    private List<SACheckListDetail> saCheckListDetailsList;
    @SerializedName("SessionID")
    private String sessionID;
    @SerializedName("Status")
    private String status;
    /**
     * Material_Bills_Categories is underscored, unlike most list keys here, and must be matched
     * exactly as written.
     */
    @SerializedName("Material_Bills_Categories")
    private List<MaterialBillCategory> materialBillsCategoriesList;

    @SerializedName("SandDetails")
    private List<SandDetail> sandDetailsList;

    @SerializedName("SandTripDetails")
    private List<SandTripDetail> sandTripDetailsList;

    /**
     * SCH_Phase is one text value, separate from the PhaseDetails list. Nothing here checks that
     * it matches any Phase id.
     */
    @SerializedName("SCH_Phase")
    private String schPhase;
    /**
     * User_name mixes upper and lower case, and the key must match exactly.
     */
    @SerializedName("User_name")
    private String userName;
    @SerializedName("WorkClosureDetails")
    private List<WorkClosureDetail> workClosureDetailsList;

    /**
     * Getters hand back the stored reference, not a copy. Adding or removing elements through a
     * returned list changes what this object holds.
     */
    public String getCaptcha() {
        return captcha;
    }

    public List<CementDetail> getCementDetailsList() {
        return cementDetailsList;
    }

    public List<CementSchoolDetail> getCementSchoolDetailsList() {
        return cementSchoolDetailsList;
    }

    public String getEnableTeoFund() {
        return enableTeoFund;
    }

    public List<FESchoolDetail> getFeSchoolDetailsList() {
        return feSchoolDetailsList;
    }

    public List<IndentsLimitsDetail> getIndentsLimitsDetailsList() {
        return indentsLimitsDetailsList;
    }

    public String getIsNabardSmartTv() {
        return isNabardSmartTv;
    }

    public String getJwtToken() {
        return jwtToken;
    }

    public String getLinkName1() {
        return linkName1;
    }

    public List<Material> getMaterialsList() {
        return materialsList;
    }

    public List<Phase> getPhaseList() {
        return phaseList;
    }

    public List<QCInspectionDetail> getQcInspectionDetailsList() {
        return qcInspectionDetailsList;
    }

    public List<QCIWorkStatus> getQciWorkStatusList() {
        return qciWorkStatusList;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getRole() {
        return role;
    }

    public List<RWSWS> getRwswsList() {
        return rwswsList;
    }

    public List<SACheckListDetail> getSaCheckListDetailsList() {
        return saCheckListDetailsList;
    }

    public String getSessionID() {
        return sessionID;
    }

    public String getStatus() {
        return status;
    }

    public String getUserName() {
        return userName;
    }

    public List<WorkClosureDetail> getWorkClosureDetailsList() {
        return workClosureDetailsList;
    }

    /**
     * Setters store the given reference without copying or checking for null. Passing null clears
     * the value, and later changes to a passed list show through the matching getter.
     */
    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setCementDetailsList(List<CementDetail> cementDetailsList) {
        this.cementDetailsList = cementDetailsList;
    }

    public void setCementSchoolDetailsList(List<CementSchoolDetail> cementSchoolDetailsList) {
        this.cementSchoolDetailsList = cementSchoolDetailsList;
    }

    public void setEnableTeoFund(String enableTeoFund) {
        this.enableTeoFund = enableTeoFund;
    }

    public void setFeSchoolDetailsList(List<FESchoolDetail> feSchoolDetailsList) {
        this.feSchoolDetailsList = feSchoolDetailsList;
    }

    public void setIndentsLimitsDetailsList(List<IndentsLimitsDetail> indentsLimitsDetailsList) {
        this.indentsLimitsDetailsList = indentsLimitsDetailsList;
    }

    public void setIsNabardSmartTv(String isNabardSmartTv) {
        this.isNabardSmartTv = isNabardSmartTv;
    }

    public void setJwtToken(String jwtToken) {
        this.jwtToken = jwtToken;
    }

    public void setLinkName1(String linkName1) {
        this.linkName1 = linkName1;
    }

    public void setMaterialsList(List<Material> materialsList) {
        this.materialsList = materialsList;
    }

    public void setPhaseList(List<Phase> phaseList) {
        this.phaseList = phaseList;
    }

    public void setQcInspectionDetailsList(List<QCInspectionDetail> qcInspectionDetailsList) {
        this.qcInspectionDetailsList = qcInspectionDetailsList;
    }

    public void setQciWorkStatusList(List<QCIWorkStatus> qciWorkStatusList) {
        this.qciWorkStatusList = qciWorkStatusList;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setRwswsList(List<RWSWS> rwswsList) {
        this.rwswsList = rwswsList;
    }

    public void setSaCheckListDetailsList(List<SACheckListDetail> saCheckListDetailsList) {
        this.saCheckListDetailsList = saCheckListDetailsList;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWorkClosureDetailsList(List<WorkClosureDetail> workClosureDetailsList) {
        this.workClosureDetailsList = workClosureDetailsList;
    }

    /**
     * These accessors sit apart from the block above but behave the same way: a null list from a
     * missing key passes straight through.
     */
    public List<MaterialBillCategory> getMaterialBillsCategoriesList() {
        return materialBillsCategoriesList;
    }

    public void setMaterialBillsCategoriesList(List<MaterialBillCategory> materialBillsCategoriesList) {
        this.materialBillsCategoriesList = materialBillsCategoriesList;
    }

    public List<SandDetail> getSandDetailsList() {
        return sandDetailsList;
    }

    public void setSandDetailsList(List<SandDetail> sandDetailsList) {
        this.sandDetailsList = sandDetailsList;
    }

    public List<SandTripDetail> getSandTripDetailsList() {
        return sandTripDetailsList;
    }

    public void setSandTripDetailsList(List<SandTripDetail> sandTripDetailsList) {
        this.sandTripDetailsList = sandTripDetailsList;
    }

    public String getSchPhase() {
        return schPhase;
    }

    public void setSchPhase(String schPhase) {
        this.schPhase = schPhase;
    }

    /**
     * The spinner list's accessors come last. They too return and store the list itself, which is
     * null when IndentsSpinnerDetails was missing.
     */
    public List<IndentsSpinnerDetail> getIndentsSpinnerDetailsList() {
        return indentsSpinnerDetailsList;
    }

    public void setIndentsSpinnerDetailsList(List<IndentsSpinnerDetail> indentsSpinnerDetailsList) {
        this.indentsSpinnerDetailsList = indentsSpinnerDetailsList;
    }
}
