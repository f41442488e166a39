package com.ap.mycollege.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.MaterialBean;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Reads and writes the app's local database (schema: assets/STMS.sql) for every screen. Rows go
 * in and come out as lists of strings, by position, in the order the screens build and read them;
 * where a screen reads a row in another order than it was written, the SELECT gives the order the
 * reader uses. Downloads that the login or a list screen repeats replace the earlier rows of their
 * kind in one transaction.
 */
public class MasterDB {

    private static final String[] USER_COLUMNS = {"USER_NAME", "PASSWORD", "VERSION", "ROLE"};

    /**
     * Order of the login's FE_School_Details rows. Index 17 repeats PhotoOrder (index 12) and is
     * not kept. NeduStartActivity's rows hold only the first 12 values.
     */
    private static final String[] FE_SCHOOL_COLUMNS = {"SCHOOL_ID", "SCHOOL_NAME", "DISTRICT", "MANDAL",
            "VILLAGE", "STAGE", "WORK_CODE", "WORK_TYPE_NAME", "SUB_TYPE_CODE", "SUB_TYPE_NAME", "CAPTURE_TYPE",
            "CAPTURE_STATUS", "PHOTO_ORDER", "USER_ID", "BALANCE_AMOUNT", "CASH_LIMIT", "SANCTIONED_AMOUNT", null,
            "TOTAL_AMOUNT_RAISED", "CPM_BILLS", "CEMENT_BILLS", "MAT_BILLS", "SAND_BILLS", "ROLE", "LATITUDE",
            "LONGITUDE", "DISTANCE", "CHECK_LIST_STATUS", "TEO_BILLS", "TEO_FUND", "PROJECT_NAME", "CATEGORY"};

    private static final String[] MATERIAL_COLUMNS = {"SCHOOL_ID", "MATERIAL_ID", "MATERIAL_NAME",
            "MATERIAL_TYPE", "QUANTITY", "RATE", "AMOUNT", "MAX_RATE", "VALIDATE_RATE", "MAX_GST"};

    private static final String[] WORK_COLUMNS = {"CATEGORY_CODE", "CATEGORY_NAME", "SCHOOL_ID",
            "SUB_CATEGORY_CODE", "SUB_CATEGORY_NAME", "SUB_WORK_ID", "SUB_WORK_NAME"};

    private static final String[] CEMENT_COLUMNS = {"DELIVERY_UDISE_CODE", "INDENT_NUMBER", "INDENT_QUANTITY",
            "BAG_RATE", "AMOUNT", "BALANCE_QTY", "RECEIVED_QTY"};

    /** Order of the login's CementSchoolDetails rows; RECEIVED_NOW starts at "0". */
    private static final String[] CEMENT_SCHOOL_COLUMNS = {"DELIVERY_UDISE_CODE", "UDISE_CODE", "INDENT_NUMBER",
            "QUANTITY_RAISED", "BALANCE_QTY", "RECEIVED_QTY", "SCHOOL_NAME"};

    private static final String[] SAND_COLUMNS = {"DELIVERY_UDISE_CODE", "INDENT_NUMBER", "INDENT_DATE",
            "NO_OF_TRIPS", "TRIPS_AMOUNT", "INDENT_QUANTITY"};

    /** Order of the login's SandTripDetails rows, which is not the order the table is read in. */
    private static final String[] SAND_TRIP_COLUMNS = {"DELIVERY_UDISE_CODE", "INDENT_NUMBER", "TRANSIT_NUMBER",
            "TRANSIT_DATE", "VEHICLE_NUMBER", "DELIVERED_QTY", "SAND_RATE", "SAND_AMOUNT", "TRANSPORTATION_AMOUNT",
            "TOTAL_AMOUNT"};

    /** Order of the login's IndentslimitsDetails rows, which is not the order the table is read in. */
    private static final String[] INDENT_COLUMNS = {"CATEGORY_CODE", "CATEGORY_NAME", "SUB_CATEGORY_CODE",
            "SUB_CATEGORY_NAME", "INPUT_TYPE", "INPUT_ALLOWED_VALUES", "MAXIMUM_SIZE", "MINIMUM_SIZE",
            "MAXIMUM_VALUE", "IS_MANDATORY", "HINT", "SCHOOL_CATEGORY", "UDISE_CODE", "SCHOOL_NAME", "INDENT_VALUE",
            "PULL_BACK", "PROJECT_NAME", "FileUrl", "UploadedFileUrl"};

    private static final String[] INDENT_SPINNER_COLUMNS = {"CATEGORY_CODE", "CATEGORY_NAME",
            "SUB_CATEGORY_CODE", "SUB_CATEGORY_NAME", "HINT", "UDISE_CODE"};

    private static final String[] WORK_CLOSURE_COLUMNS = {"SCHOOL_ID", "SCHOOL_NAME", "WORK_ID", "WORK_NAME",
            "ROLE", "PHASE"};

    private static final String[] QC_COLUMNS = {"SCHOOL_ID", "SCHOOL_NAME", "WORK_CODE", "WORK_NAME", "LATITUDE",
            "LONGITUDE", "ASSIGN_WEEK_START_DATE", "ASSIGN_WEEK_END_DATE", "INSPECTION_DAY"};

    private static final String[] CHECK_LIST_COLUMNS = {"CATEGORY_ID", "CATEGORY_NAME", "INPUT_TYPE",
            "INPUT_DIGITS", "MAX_LENGTH", "MIN_VALUE", "MAX_VALUE", "HINT", "IS_INPUT_MANDATORY", "IS_INPUT_REQUIRED",
            "FLAG1", "FLAG2", "FLAG3", "INPUT_TYPE_2", "INPUT_DIGITS_2", "MAX_LENGTH_2", "MIN_VALUE_2", "MAX_VALUE_2",
            "HINT_2", "IS_INPUT_MANDATORY_2", "IS_INPUT_REQUIRED_2", "IS_RADIO_REQUIRED", "IS_REMARKS_REQUIRED",
            "IS_GRADE_REQUIRED", "USER_ID"};

    /**
     * Order of CheckListActivity's answers (school and category first): the two answer blocks of
     * the check list, each [input, radio, grade, remarks].
     */
    private static final String[] CHECK_LIST_ENTRY_COLUMNS = {"SCHOOL_ID", "CATEGORY_ID", "INPUT_VALUE1",
            "RADIO_VALUE1", "GRADE1", "INPUT_REMARKS1", "INPUT_VALUE2", "RADIO_VALUE", "GRADE", "REMARKS"};

    private static final String[] SA_IMAGE_COLUMNS = {"SCHOOL_ID", "IMAGE", "LATITUDE", "LONGITUDE", "ACCURACY"};

    private static final String[] RWS_WS_COLUMNS = {"CATEGORY_ID", "CATEGORY_NAME", "SUB_CATEGORY_ID",
            "SUB_CATEGORY_NAME", "INPUT_TYPE", "INPUT_DIGITS", "MAX_VALUE", "MIN_VALUE", "MAX_LENGTH", "IS_MANDATORY",
            "HINT", "UDISE_CODE", "UNITS"};

    private static final String[] RWS_PROGRESS_COLUMNS = {"SCHOOL_ID", "SCHOOL_NAME", "PAINTING_WORK",
            "SURFACE_WORK", "FLOOR_CLEANING_WORK", "LABOUR_CNT", "PROGRESS_DATE"};

    private static final String[] RWS_WORK_TYPE_COLUMNS = {"SCHOOL_ID", "WORK_TYPE_NAME", "SUB_TYPE_NAME", "DTYPE",
            "VALUE", "COLMN", "CAPTURE_TYPE"};

    private static final String[] STAGES_SCHOOL_COLUMNS = {"SCHOOL_ID", "SCHOOL_NAME", "VILLAGE", "PROJECT_NAME",
            "CATEGORY", "CATEGORY_ID", "CATEGORY_NAME", "SUB_CATEGORY_ID", "SUB_CATEGORY_NAME", "TYPE", "USER_ID",
            "ROLE", "PHASE"};

    private static final String[] FE_PHOTO_COLUMNS = {"SCHOOL_ID", "SCHOOL_NAME", "DISTRICT", "STAGE", "IMAGE",
            "LATITUDE", "LONGITUDE", "ACCURACY", "CATEGORY_ID", "CATEGORY_NAME", "SUB_CATEGORY_ID",
            "SUB_CATEGORY_NAME"};

    private static final String[] GLO_VEHICLE_COLUMNS = {"DISPATCHED_QUANTITY", "DRIVER_MOBILE", "DRIVER_NAME",
            "MATERIAL_ID", "MATERIAL_NAME", "SUPPLY_DATE", "SUPPLY_ID", "VEHICLE_NUMBER"};

    /**
     * Order of the rows the school materials screens save. The previews read SUBMISSION_STATUS at
     * index 4, after INDENT_ID, so the table is read in its own order.
     */
    private static final String[] DISPATCH_SCHOOL_COLUMNS = {"QUANTITY", "MATERIAL_ID", "SCHOOL_ID", "INDENT_ID",
            "GODOWN_ID", "VEHICLE_NUMBER", "MATERIAL_NAME", "SCHOOL_NAME", "INDENT_QUANTITY", "RECEIVED_QUANTITY"};

    /**
     * Order of the rows the godown materials screen saves. The preview reads SUBMISSION_STATUS at
     * index 3, after GODOWN_ID, so the table is read in its own order.
     */
    private static final String[] SLO_GODOWN_COLUMNS = {"QUANTITY", "MATERIAL_ID", "GODOWN_ID", "INDENT_ID",
            "VEHICLE_NUMBER", "MATERIAL_NAME", "GODOWN_NAME"};

    private static final String[] CPM_COLUMNS = {"SCHOOL_ID", "SCHOOL_NAME", "CATEGORY_ID", "CATEGORY_NAME",
            "INDENT_ID", "INDENT_QTY", "INVOICE_ID", "INVOICE_DATE", "INVOICE_QTY"};

    /**
     * Order of TransferDetailsActivity's rows. The EntryOrder screens read the table in its own
     * order, with the user's entries at 10, 11 and 13 and SubCategoryCode at 14.
     */
    private static final String[] TEO_COLUMNS = {"AMOUNT", "MATERIAL_NAME", "QUANTITY", "RATE", "TYPE",
            "UDISE_CODE", "UNITS", "SUPPLIER_NAME", "PRE_TRANSFER_AMOUNT", "SubCategoryCode"};

    private static final String[] PC_MASTER_COLUMNS = {"SCHOOL_ID", "CATEGORY_ID", "CATEGORY_NAME", "LIST_ID",
            "LIST_NAME", "SUB_LIST_ID", "SUB_LIST_NAME"};

    private static final String[] PC_STUDENT_COLUMNS = {"SCHOOL_ID", "CHILD_ID", "CHILD_NAME", "CLASS_NAME"};

    /**
     * Order of ParentCommitteeDeatilsActivity's member rows, which is also the table's order.
     */
    private static final String[] PC_MEMBER_COLUMNS = {"SCHOOL_ID", "ELECTION_CONDUCTED", "REMARKS",
            "CATEGORY_NAME", "LIST_NAME", "CLASS_NAME", "SUR_NAME", "NAME", "ADDRESS", "MOBILE_NUMBER", "GENDER",
            "CHILD_NAME", "RELATION_WITH_CHILD", "COMMUNITY", "PARENT", "MODE", "ELECTED_AS", "DESIGNATION",
            "OCCUPATION", "CREATED_BY", "CHILD_ID"};

    private static final String[] PC_PHOTO_COLUMNS = {"SCHOOL_ID", "IMAGE1", "DATETIME1", "LAT1", "LONG1",
            "ACCURACY1", "IMAGE2", "DATETIME2", "LAT2", "LONG2", "ACCURACY2"};

    private static final String TEO_SELECT = "SELECT AMOUNT, MATERIAL_NAME, QUANTITY, RATE, TYPE, UDISE_CODE, UNITS,"
            + " SUPPLIER_NAME, FLAG, REMARKS, ENTERED_QUANTITY, ENTERED_AMOUNT, PRE_TRANSFER_AMOUNT, OTHER_NAME,"
            + " SubCategoryCode FROM TEO_Details";

    private static final String DISPATCH_SCHOOL_SELECT = "SELECT QUANTITY, MATERIAL_ID, SCHOOL_ID, INDENT_ID,"
            + " SUBMISSION_STATUS, GODOWN_ID, VEHICLE_NUMBER, MATERIAL_NAME, SCHOOL_NAME, INDENT_QUANTITY,"
            + " RECEIVED_QUANTITY FROM ";

    private final SQLiteDatabase db;

    public MasterDB(Context context) {
        db = DataBaseExistanceCheckDB.getInstance(context).getWritableDB();
    }

    // ---------------------------------------------------------------- user

    /**
     * [user name, password, version, role]. Replaces the user's earlier row.
     */
    public boolean insertUserDetails(ArrayList<String> userDetails) {
        ArrayList<ArrayList<String>> rows = new ArrayList<>();
        rows.add(userDetails);
        return replaceRows("USER_DETAILS", USER_COLUMNS, rows, "USER_NAME = ?", userDetails.get(0));
    }

    /**
     * Counts the rows that match [user name, password, version], for the offline login.
     */
    public int checkUser(ArrayList<String> userDetails) {
        return getCount("SELECT COUNT(*) FROM USER_DETAILS WHERE USER_NAME = ? AND PASSWORD = ? AND VERSION = ?",
                userDetails.get(0), userDetails.get(1), userDetails.get(2));
    }

    /**
     * [user name, password, version, role], or an empty list.
     */
    public ArrayList<String> getUserDetails(String userName) {
        return getFirstRow("SELECT USER_NAME, PASSWORD, VERSION, ROLE FROM USER_DETAILS WHERE USER_NAME = ?",
                userName);
    }

    // ---------------------------------------------------------------- FE schools

    /**
     * Rows of FE_School_Details. A download for a user (rows that carry the user name, index 13)
     * replaces every school of the earlier downloads; rows without it (NeduStartActivity adds one
     * school by its code) replace only the rows of their own schools.
     */
    public boolean insertFESchoolDetails(ArrayList<ArrayList<String>> schoolDetails) {
        db.beginTransaction();
        try {
            if (!schoolDetails.isEmpty() && schoolDetails.get(0).size() > 13) {
                db.delete("SCHOOL_DETAILS_FE", "USER_ID IS NOT NULL", null);
            }
            for (ArrayList<String> row : schoolDetails) {
                db.delete("SCHOOL_DETAILS_FE", "SCHOOL_ID = ?", new String[]{row.get(0)});
            }
            boolean inserted = insertAll("SCHOOL_DETAILS_FE", FE_SCHOOL_COLUMNS, schoolDetails);
            if (inserted) {
                db.setTransactionSuccessful();
            }
            return inserted;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * One row per school, in the order the schools were stored: [school name, school id, stage,
     * district, mandal, village].
     */
    public ArrayList<ArrayList<String>> getFESchoolDetails() {
        return getRows("SELECT SCHOOL_NAME, SCHOOL_ID, STAGE, DISTRICT, MANDAL, VILLAGE FROM SCHOOL_DETAILS_FE"
                + " GROUP BY SCHOOL_ID ORDER BY MIN(rowid)");
    }

    /**
     * The school's row in the same shape as getFESchoolDetails(), or no row.
     */
    public ArrayList<ArrayList<String>> getFESchoolDetails(String schoolId) {
        return getRows("SELECT SCHOOL_NAME, SCHOOL_ID, STAGE, DISTRICT, MANDAL, VILLAGE FROM SCHOOL_DETAILS_FE"
                + " WHERE SCHOOL_ID = ? GROUP BY SCHOOL_ID", schoolId);
    }

    /**
     * [balance, cash limit, sanctioned, total raised, CPM bills, cement bills, material bills, sand
     * bills, TEO bills, TEO fund] of the school.
     */
    public ArrayList<String> getFESchoolAmountDetails(String schoolId) {
        return getFirstRow("SELECT BALANCE_AMOUNT, CASH_LIMIT, SANCTIONED_AMOUNT, TOTAL_AMOUNT_RAISED, CPM_BILLS,"
                + " CEMENT_BILLS, MAT_BILLS, SAND_BILLS, TEO_BILLS, TEO_FUND FROM SCHOOL_DETAILS_FE"
                + " WHERE SCHOOL_ID = ?", schoolId);
    }

    /**
     * [latitude, longitude, allowed distance in metres] of the school.
     */
    public ArrayList<String> getLatLongDetails(String schoolId) {
        return getFirstRow("SELECT LATITUDE, LONGITUDE, DISTANCE FROM SCHOOL_DETAILS_FE WHERE SCHOOL_ID = ?",
                schoolId);
    }

    /**
     * The stages the school's works have reached, without blanks.
     */
    public ArrayList<String> getFEStages(String schoolId) {
        return getColumn("SELECT DISTINCT STAGE FROM SCHOOL_DETAILS_FE WHERE SCHOOL_ID = ? AND STAGE <> ''",
                schoolId);
    }

    /**
     * Number of FE work rows of the school (a school without works has one row with no work code).
     */
    public int getFeStudentCount(String schoolId) {
        return getCount("SELECT COUNT(*) FROM SCHOOL_DETAILS_FE WHERE SCHOOL_ID = ? AND IFNULL(WORK_CODE, '') <> ''",
                schoolId);
    }

    /**
     * Number of water source rows of the school.
     */
    public int getWsCount(String schoolId) {
        return getCount("SELECT COUNT(*) FROM RWS_WS_DETAILS WHERE UDISE_CODE = ?", schoolId);
    }

    /**
     * Takes a submitted bill's amount off the school's balance.
     */
    public void updateBalance(String amount, String schoolId) {
        db.execSQL("UPDATE SCHOOL_DETAILS_FE SET BALANCE_AMOUNT = CAST(BALANCE_AMOUNT AS REAL) - CAST(? AS REAL) WHERE SCHOOL_ID = ?",
                new Object[]{amount, schoolId});
    }

    /**
     * Sets the school's social audit (check list) status.
     */
    public boolean updateSocialAuditFlag(String flag, String schoolId) {
        ContentValues values = new ContentValues();
        values.put("CHECK_LIST_STATUS", flag);
        return db.update("SCHOOL_DETAILS_FE", values, "SCHOOL_ID = ?", new String[]{schoolId}) > 0;
    }

    /**
     * One row per school, in the order the schools were stored: [school id, school name, district,
     * mandal, village, social audit flag].
     */
    public ArrayList<ArrayList<String>> getSocialAuditSchoolDetails() {
        return getRows("SELECT SCHOOL_ID, SCHOOL_NAME, DISTRICT, MANDAL, VILLAGE, CHECK_LIST_STATUS"
                + " FROM SCHOOL_DETAILS_FE GROUP BY SCHOOL_ID ORDER BY MIN(rowid)");
    }

    /**
     * Marks the parent committee as submitted.
     */
    public void updateFlagForParentmodule() {
        ContentValues values = new ContentValues();
        values.put("PARENT_COMMITTEE_FLAG", "Y");
        db.update("SCHOOL_DETAILS_FE", values, null, null);
    }

    // ---------------------------------------------------------------- materials and bill works

    public boolean insertMaterialDetails(ArrayList<ArrayList<String>> materialDetails) {
        return replaceRows("MATERIAL_DETAILS", MATERIAL_COLUMNS, materialDetails, null);
    }

    /**
     * The school's materials, with name, id, type and the rate and GST limits.
     */
    public ArrayList<MaterialBean> getMaterialDetails(String schoolId) {
        ArrayList<MaterialBean> materials = new ArrayList<>();
        for (ArrayList<String> row : getRows("SELECT MATERIAL_NAME, MATERIAL_ID, MATERIAL_TYPE, MAX_RATE,"
                + " VALIDATE_RATE, MAX_GST FROM MATERIAL_DETAILS WHERE SCHOOL_ID = ?", schoolId)) {
            MaterialBean bean = new MaterialBean();
            bean.setMaterial(row.get(0));
            bean.setMaterialId(row.get(1));
            bean.setMaterialType(row.get(2));
            bean.setMaxRate(row.get(3));
            bean.setValidateRate(row.get(4));
            bean.setMax_GST(row.get(5));
            materials.add(bean);
        }
        return materials;
    }

    public boolean insertWorkDetails(ArrayList<ArrayList<String>> workDetails) {
        return replaceRows("WORK_DETAILS", WORK_COLUMNS, workDetails, null);
    }

    /**
     * The bill categories: [category code, category name], once each.
     */
    public ArrayList<ArrayList<String>> getWorkCategories() {
        return getRows("SELECT CATEGORY_CODE, CATEGORY_NAME FROM WORK_DETAILS GROUP BY CATEGORY_CODE"
                + " ORDER BY MIN(rowid)");
    }

    /**
     * The works of a bill category: [sub category code, sub category name].
     */
    public ArrayList<ArrayList<String>> getSubWorks(String categoryCode) {
        return getRows("SELECT SUB_CATEGORY_CODE, SUB_CATEGORY_NAME FROM WORK_DETAILS WHERE CATEGORY_CODE = ?"
                + " GROUP BY SUB_CATEGORY_CODE ORDER BY MIN(rowid)", categoryCode);
    }

    /**
     * The sub works of a work: [sub work id, sub work name]; the id is empty when the work has
     * none.
     */
    public ArrayList<ArrayList<String>> getCategorySubWorks(String subCategoryCode) {
        return getRows("SELECT SUB_WORK_ID, SUB_WORK_NAME FROM WORK_DETAILS WHERE SUB_CATEGORY_CODE = ?",
                subCategoryCode);
    }

    /**
     * Marks a bill category as submitted.
     */
    public void updateSubmit(String categoryCode) {
        ContentValues values = new ContentValues();
        values.put("SUBMIT_FLAG", "Y");
        db.update("WORK_DETAILS", values, "CATEGORY_CODE = ?", new String[]{categoryCode});
    }

    // ---------------------------------------------------------------- cement and sand

    public boolean insertCementDetails(ArrayList<ArrayList<String>> cementDetails) {
        return replaceRows("CEMENT_DETAILS", CEMENT_COLUMNS, cementDetails, null);
    }

    /**
     * The cement indents of a delivery point, in the order they were stored: [delivery UDISE,
     * indent, indent quantity, bag rate, amount, balance, received].
     */
    public ArrayList<ArrayList<String>> getCementDetails(String deliveryUdiseCode) {
        return getRows("SELECT " + String.join(", ", CEMENT_COLUMNS) + " FROM CEMENT_DETAILS"
                + " WHERE DELIVERY_UDISE_CODE = ? ORDER BY rowid", deliveryUdiseCode);
    }

    public boolean insertCementSchoolDetails(ArrayList<ArrayList<String>> cementSchoolDetails) {
        return replaceRows("CEMENT_SCHOOL_DETAILS", CEMENT_SCHOOL_COLUMNS, cementSchoolDetails, null);
    }

    /**
     * The schools of a cement indent that still have a balance: [delivery UDISE, UDISE, indent,
     * quantity raised, received now, balance, received, school name]. A sand delivery, which names
     * no delivery point, has none.
     */
    public ArrayList<ArrayList<String>> getCementSchoolDetails(String deliveryUdiseCode, String indentNumber) {
        if (deliveryUdiseCode == null) {
            return new ArrayList<>();
        }
        return getRows("SELECT DELIVERY_UDISE_CODE, UDISE_CODE, INDENT_NUMBER, QUANTITY_RAISED, RECEIVED_NOW,"
                + " BALANCE_QTY, RECEIVED_QTY, SCHOOL_NAME FROM CEMENT_SCHOOL_DETAILS"
                + " WHERE DELIVERY_UDISE_CODE = ? AND INDENT_NUMBER = ? AND RECEIVED_FLAG = 'N'",
                deliveryUdiseCode, indentNumber);
    }

    /**
     * Stores an indent's quantities after a delivery.
     */
    public boolean updateIndentQuan(String indentQuantity, String indentNumber, String receivedQuantity,
                                    String balanceQuantity) {
        ContentValues values = new ContentValues();
        values.put("INDENT_QUANTITY", indentQuantity);
        values.put("RECEIVED_QTY", receivedQuantity);
        values.put("BALANCE_QTY", balanceQuantity);
        return db.update("CEMENT_DETAILS", values, "INDENT_NUMBER = ?", new String[]{indentNumber}) > 0;
    }

    /**
     * Stores a school's received and balance quantities after a delivery; the delivery's own
     * quantity goes back to "0".
     */
    public boolean updateQuansIndividualSchools(String indentNumber, String udiseCode, String receivedQuantity,
                                                String balanceQuantity) {
        ContentValues values = new ContentValues();
        values.put("RECEIVED_QTY", receivedQuantity);
        values.put("BALANCE_QTY", balanceQuantity);
        values.put("RECEIVED_NOW", "0");
        return db.update("CEMENT_SCHOOL_DETAILS", values, "INDENT_NUMBER = ? AND UDISE_CODE = ?",
                new String[]{indentNumber, udiseCode}) > 0;
    }

    /**
     * Stores the quantity a school of a cement indent receives in the delivery being captured.
     */
    public boolean updateCementSchoolReceivedQuan(String indentNumber, String udiseCode, String quantity) {
        ContentValues values = new ContentValues();
        values.put("RECEIVED_NOW", quantity);
        return db.update("CEMENT_SCHOOL_DETAILS", values, "INDENT_NUMBER = ? AND UDISE_CODE = ?",
                new String[]{indentNumber, udiseCode}) > 0;
    }

    /**
     * Marks a school of a cement indent as fully received.
     */
    public boolean updateReceivedSchools(String indentNumber, String udiseCode) {
        ContentValues values = new ContentValues();
        values.put("RECEIVED_FLAG", "Y");
        return db.update("CEMENT_SCHOOL_DETAILS", values, "INDENT_NUMBER = ? AND UDISE_CODE = ?",
                new String[]{indentNumber, udiseCode}) > 0;
    }

    public boolean insertSandDetails(ArrayList<ArrayList<String>> sandDetails) {
        return replaceRows("SAND_DETAILS", SAND_COLUMNS, sandDetails, null);
    }

    /**
     * The sand indents of a delivery point, in the order they were stored: [delivery UDISE,
     * indent, indent date, trips, trips amount, indent quantity].
     */
    public ArrayList<ArrayList<String>> getSandDetails(String deliveryUdiseCode) {
        return getRows("SELECT " + String.join(", ", SAND_COLUMNS) + " FROM SAND_DETAILS"
                + " WHERE DELIVERY_UDISE_CODE = ? ORDER BY rowid", deliveryUdiseCode);
    }

    public boolean insertSandTripDetails(ArrayList<ArrayList<String>> sandTripDetails) {
        return replaceRows("SAND_TRIP_DETAILS", SAND_TRIP_COLUMNS, sandTripDetails, null);
    }

    /**
     * The trips of a sand indent not yet submitted: [delivery UDISE, indent, transit, vehicle,
     * transportation amount, sand amount, total, transit date, delivered quantity, sand rate].
     */
    public ArrayList<ArrayList<String>> getSandTripDetails(String deliveryUdiseCode, String indentNumber) {
        return getRows("SELECT DELIVERY_UDISE_CODE, INDENT_NUMBER, TRANSIT_NUMBER, VEHICLE_NUMBER,"
                + " TRANSPORTATION_AMOUNT, SAND_AMOUNT, TOTAL_AMOUNT, TRANSIT_DATE, DELIVERED_QTY, SAND_RATE"
                + " FROM SAND_TRIP_DETAILS WHERE DELIVERY_UDISE_CODE = ? AND INDENT_NUMBER = ? AND TRANSIT_FLAG = 'N'",
                deliveryUdiseCode, indentNumber);
    }

    /**
     * Marks a sand trip as submitted.
     */
    public boolean updateFlagTransit(String indentNumber, String transitNumber) {
        ContentValues values = new ContentValues();
        values.put("TRANSIT_FLAG", "Y");
        return db.update("SAND_TRIP_DETAILS", values, "INDENT_NUMBER = ? AND TRANSIT_NUMBER = ?",
                new String[]{indentNumber, transitNumber}) > 0;
    }

    // ---------------------------------------------------------------- indents

    public boolean insertIndentData(ArrayList<ArrayList<String>> indentData) {
        return replaceRows("Indent_Data", INDENT_COLUMNS, indentData, null);
    }

    public boolean insertIndentSpinnerData(ArrayList<ArrayList<String>> spinnerData) {
        return replaceRows("INDENT_SPINNER_DATA", INDENT_SPINNER_COLUMNS, spinnerData, null);
    }

    /**
     * The questions of a school's indent category: 0-10 as downloaded, 11 the answer, 12 school
     * category, 13 UDISE, 14 school name, 15 pull back, 16 indent flag, 17 submitted flag, 18
     * project name, 19 file URL, 20 uploaded file URL.
     */
    public ArrayList<ArrayList<String>> getIndentData(String categoryCode, String schoolId) {
        return getRows("SELECT CATEGORY_CODE, CATEGORY_NAME, SUB_CATEGORY_CODE, SUB_CATEGORY_NAME, INPUT_TYPE,"
                + " INPUT_ALLOWED_VALUES, MAXIMUM_SIZE, MINIMUM_SIZE, MAXIMUM_VALUE, IS_MANDATORY, HINT, INDENT_VALUE,"
                + " SCHOOL_CATEGORY, UDISE_CODE, SCHOOL_NAME, PULL_BACK, INDENT_FLAG, SUBMITTED_FLAG, PROJECT_NAME,"
                + " FileUrl, UploadedFileUrl FROM Indent_Data WHERE CATEGORY_CODE = ? AND UDISE_CODE = ?",
                categoryCode, schoolId);
    }

    /**
     * The first row (the caller's placeholder) followed by the choices of the question named
     * label: [sub category code, sub category name].
     */
    public ArrayList<ArrayList<String>> getIndentSpinnerData1(ArrayList<String> firstRow, String categoryCode,
                                                              String schoolId, String label) {
        return getIndentSpinnerData(firstRow, categoryCode, schoolId, label);
    }

    /**
     * Same as getIndentSpinnerData1, for the second spinner (reasons).
     */
    public ArrayList<ArrayList<String>> getIndentSpinnerData2(ArrayList<String> firstRow, String categoryCode,
                                                              String schoolId, String label) {
        return getIndentSpinnerData(firstRow, categoryCode, schoolId, label);
    }

    private ArrayList<ArrayList<String>> getIndentSpinnerData(ArrayList<String> firstRow, String categoryCode,
                                                             String schoolId, String label) {
        ArrayList<ArrayList<String>> rows = new ArrayList<>();
        rows.add(firstRow);
        rows.addAll(getRows("SELECT SUB_CATEGORY_CODE, SUB_CATEGORY_NAME FROM INDENT_SPINNER_DATA"
                + " WHERE CATEGORY_CODE = ? AND UDISE_CODE = ? AND HINT = ?", categoryCode, schoolId, label));
        return rows;
    }

    /**
     * Stores the submitted answers (index 11 of each row, matched by sub category and project)
     * and marks the category as submitted.
     */
    public void updateIndentData(String schoolId, String categoryCode, ArrayList<ArrayList<String>> rows) {
        db.beginTransaction();
        try {
            for (ArrayList<String> row : rows) {
                ContentValues values = new ContentValues();
                values.put("INDENT_VALUE", row.get(11));
                values.put("SUBMITTED_FLAG", "Y");
                db.update("Indent_Data", values,
                        "UDISE_CODE = ? AND CATEGORY_CODE = ? AND SUB_CATEGORY_CODE = ? AND PROJECT_NAME = ?",
                        new String[]{schoolId, categoryCode, row.get(2), row.get(18)});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Sets the flag a pulled-back category carries (index 3 of getIndentCategoryDetails).
     */
    public void updateIndentFlag(String schoolId, String categoryCode, String flag) {
        ContentValues values = new ContentValues();
        values.put("INDENT_FLAG", flag);
        db.update("Indent_Data", values, "UDISE_CODE = ? AND CATEGORY_CODE = ?",
                new String[]{schoolId, categoryCode});
    }

    public void deleteIndentData(String schoolId, String categoryCode) {
        db.delete("Indent_Data", "UDISE_CODE = ? AND CATEGORY_CODE = ?", new String[]{schoolId, categoryCode});
    }

    /**
     * The school's indent categories: [category code, category name, pull back, indent flag].
     */
    public ArrayList<ArrayList<String>> getIndentCategoryDetails(String schoolId) {
        return getRows("SELECT CATEGORY_CODE, CATEGORY_NAME, MAX(PULL_BACK), MAX(INDENT_FLAG) FROM Indent_Data"
                + " WHERE UDISE_CODE = ? GROUP BY CATEGORY_CODE ORDER BY MIN(rowid)", schoolId);
    }

    /**
     * The schools that have indents: [UDISE, school name].
     */
    public ArrayList<ArrayList<String>> getIndentSchoolData() {
        return getRows("SELECT UDISE_CODE, SCHOOL_NAME FROM Indent_Data GROUP BY UDISE_CODE ORDER BY MIN(rowid)");
    }

    // ---------------------------------------------------------------- work closure

    /**
     * Rows [school id, school name, work id, work name, role, phase]. Works with draft photos are
     * not in a new download and keep their rows; the other works are replaced.
     */
    public boolean insertWorkClosureData(ArrayList<ArrayList<String>> workClosureData) {
        return replaceRows("WORK_CLOSURE_DETAILS", WORK_CLOSURE_COLUMNS, workClosureData,
                "NOT EXISTS (SELECT 1 FROM WORK_CLOSURE_IMAGES I WHERE I.SCHOOL_ID = WORK_CLOSURE_DETAILS.SCHOOL_ID"
                        + " AND I.WORK_ID = WORK_CLOSURE_DETAILS.WORK_ID)");
    }

    /**
     * Works not yet closed: [school id, school name, work id, work name].
     */
    public ArrayList<ArrayList<String>> getWorkClosureDetails() {
        return getRows("SELECT SCHOOL_ID, SCHOOL_NAME, WORK_ID, WORK_NAME FROM WORK_CLOSURE_DETAILS"
                + " WHERE CLOSURE_FLAG = 'N'");
    }

    /**
     * The school's works not yet closed, as getWorkClosureDetails().
     */
    public ArrayList<ArrayList<String>> getWorkClosureFEDetails(String schoolId) {
        return getRows("SELECT SCHOOL_ID, SCHOOL_NAME, WORK_ID, WORK_NAME FROM WORK_CLOSURE_DETAILS"
                + " WHERE SCHOOL_ID = ? AND CLOSURE_FLAG = 'N'", schoolId);
    }

    /**
     * Schools with works not yet closed: [school id, school name].
     */
    public ArrayList<ArrayList<String>> getWorkClosureSchoolDetails() {
        return getRows("SELECT SCHOOL_ID, SCHOOL_NAME FROM WORK_CLOSURE_DETAILS WHERE CLOSURE_FLAG = 'N'"
                + " GROUP BY SCHOOL_ID ORDER BY MIN(rowid)");
    }

    /**
     * Draft photos of a work ([school id, school name, work id, ...]): [photo name, image,
     * latitude, longitude, accuracy].
     */
    public ArrayList<ArrayList<String>> getImageDataWC(ArrayList<String> workDetails) {
        return getRows("SELECT PHOTO_NAME, IMAGE, LATITUDE, LONGITUDE, ACCURACY FROM WORK_CLOSURE_IMAGES"
                + " WHERE SCHOOL_ID = ? AND WORK_ID = ?", workDetails.get(0), workDetails.get(2));
    }

    /**
     * Replaces a work's draft photos with rows [photo name, image, latitude, longitude, accuracy].
     */
    public boolean addImagesWC(ArrayList<String> workDetails, ArrayList<ArrayList<String>> images) {
        ArrayList<ArrayList<String>> rows = new ArrayList<>();
        for (ArrayList<String> image : images) {
            ArrayList<String> row = new ArrayList<>();
            row.add(workDetails.get(0));
            row.add(workDetails.get(2));
            row.addAll(image);
            rows.add(row);
        }
        return replaceRows("WORK_CLOSURE_IMAGES", new String[]{"SCHOOL_ID", "WORK_ID", "PHOTO_NAME", "IMAGE",
                "LATITUDE", "LONGITUDE", "ACCURACY"}, rows, "SCHOOL_ID = ? AND WORK_ID = ?", workDetails.get(0),
                workDetails.get(2));
    }

    public boolean updateWorkClosure(String flag, String workId) {
        ContentValues values = new ContentValues();
        values.put("CLOSURE_FLAG", flag);
        return db.update("WORK_CLOSURE_DETAILS", values, "WORK_ID = ?", new String[]{workId}) > 0;
    }

    // ---------------------------------------------------------------- quality control

    public boolean insertQCIDetails(ArrayList<ArrayList<String>> qcDetails) {
        return replaceRows("QC_INSPECTION_DETAILS", QC_COLUMNS, qcDetails, null);
    }

    /**
     * Adds the works of a school added by its code, replacing that school's earlier rows.
     */
    public Boolean insertExtraQCIDetails(ArrayList<ArrayList<String>> qcDetails) {
        return replaceRowsByKey("QC_INSPECTION_DETAILS", QC_COLUMNS, qcDetails, "SCHOOL_ID", 0);
    }

    /**
     * One row per school: [school id, school name, latitude, longitude].
     */
    public ArrayList<ArrayList<String>> getQCSchoolDetails() {
        return getRows("SELECT SCHOOL_ID, SCHOOL_NAME, LATITUDE, LONGITUDE FROM QC_INSPECTION_DETAILS"
                + " GROUP BY SCHOOL_ID ORDER BY MIN(rowid)");
    }

    /**
     * The school's works: [work code, work name, status id, status name].
     */
    public ArrayList<ArrayList<String>> getQCWorkDetails(String schoolId) {
        return getRows("SELECT WORK_CODE, WORK_NAME, WORK_STATUS_ID, WORK_STATUS_NAME FROM QC_INSPECTION_DETAILS"
                + " WHERE SCHOOL_ID = ?", schoolId);
    }

    /**
     * Stores the status of each work in rows shaped as getQCWorkDetails().
     */
    public String updateQCIWorkDetails(ArrayList<ArrayList<String>> works, String schoolId) {
        db.beginTransaction();
        try {
            for (ArrayList<String> work : works) {
                ContentValues values = new ContentValues();
                values.put("WORK_STATUS_ID", work.get(2));
                values.put("WORK_STATUS_NAME", work.get(3));
                db.update("QC_INSPECTION_DETAILS", values, "SCHOOL_ID = ? AND WORK_CODE = ?",
                        new String[]{schoolId, work.get(0)});
            }
            db.setTransactionSuccessful();
            return "Success";
        } finally {
            db.endTransaction();
        }
    }

    // ---------------------------------------------------------------- social audit

    public boolean insertSocialAuditCheckList(ArrayList<ArrayList<String>> checkList) {
        return replaceRows("SOCIAL_AUDIT_CHECK_LIST", CHECK_LIST_COLUMNS, checkList, null);
    }

    /**
     * The check list in the order of the login's rows.
     */
    public ArrayList<ArrayList<String>> getCheckListData() {
        return getRows("SELECT " + String.join(", ", CHECK_LIST_COLUMNS) + " FROM SOCIAL_AUDIT_CHECK_LIST");
    }

    /**
     * The answers entered for a school's category, as insertCheckListEnteredDetails stored them:
     * [input 1, radio 1, grade 1, remarks 1, input 2, radio, grade, remarks], or an empty list.
     */
    public ArrayList<String> getCheckListEnteredDetails(String schoolId, String categoryId) {
        return getFirstRow("SELECT INPUT_VALUE1, RADIO_VALUE1, GRADE1, INPUT_REMARKS1, INPUT_VALUE2, RADIO_VALUE,"
                + " GRADE, REMARKS FROM SOCIAL_AUDIT_ENTRIES WHERE SCHOOL_ID = ? AND CATEGORY_ID = ?",
                schoolId, categoryId);
    }

    /**
     * Replaces the answers of a school's category with the eight values of
     * getCheckListEnteredDetails.
     */
    public boolean insertCheckListEnteredDetails(String schoolId, String categoryId, ArrayList<String> values) {
        ArrayList<String> row = new ArrayList<>();
        row.add(schoolId);
        row.add(categoryId);
        row.addAll(values);
        ArrayList<ArrayList<String>> rows = new ArrayList<>();
        rows.add(row);
        return replaceRows("SOCIAL_AUDIT_ENTRIES", CHECK_LIST_ENTRY_COLUMNS, rows,
                "SCHOOL_ID = ? AND CATEGORY_ID = ?", schoolId, categoryId);
    }

    /**
     * The school's saved photos: [image, latitude, longitude, accuracy].
     */
    public ArrayList<ArrayList<String>> getSocialAuditImages(String schoolId) {
        return getRows("SELECT IMAGE, LATITUDE, LONGITUDE, ACCURACY FROM SOCIAL_AUDIT_IMAGES WHERE SCHOOL_ID = ?",
                schoolId);
    }

    /**
     * Replaces the school's saved photos.
     */
    public boolean insertSocialAuditImages(ArrayList<ArrayList<String>> images, String schoolId) {
        return replaceRows("SOCIAL_AUDIT_IMAGES", SA_IMAGE_COLUMNS, withSchoolId(schoolId, images),
                "SCHOOL_ID = ?", schoolId);
    }

    // ---------------------------------------------------------------- CRP / NEDU / physical stages

    public boolean insertRwsWsData(ArrayList<ArrayList<String>> rwsWsData) {
        return replaceRows("RWS_WS_DETAILS", RWS_WS_COLUMNS, rwsWsData, null);
    }

    /**
     * The school's water source rows, as the login stored them.
     */
    public ArrayList<ArrayList<String>> getRwsWsData(String schoolId) {
        return getRows("SELECT " + String.join(", ", RWS_WS_COLUMNS) + " FROM RWS_WS_DETAILS"
                + " WHERE UDISE_CODE = ? ORDER BY rowid", schoolId);
    }

    public boolean insertRwsProgress(ArrayList<ArrayList<String>> progress) {
        return replaceRowsByKey("RWSPROGRESS", RWS_PROGRESS_COLUMNS, progress, "SCHOOL_ID", 0);
    }

    /**
     * Rows [school id, work type name, sub type name, dtype, value, col, capture type], stored with
     * the signed-in user's role, name and phase. Replaces the earlier rows of those schools.
     */
    public boolean insertRwsWorkType(ArrayList<ArrayList<String>> workTypes) {
        ArrayList<ArrayList<String>> rows = new ArrayList<>();
        for (ArrayList<String> workType : workTypes) {
            ArrayList<String> row = new ArrayList<>(workType);
            row.add(Common.getRole());
            row.add(Common.getUserName());
            row.add(Common.getPhase());
            rows.add(row);
        }
        return replaceRowsByKey("RWSWORKTYPE", new String[]{"SCHOOL_ID", "WORK_TYPE_NAME", "SUB_TYPE_NAME", "DTYPE",
                "VALUE", "COLMN", "CAPTURE_TYPE", "ROLE", "USER_ID", "PHASE"}, rows, "SCHOOL_ID", 0);
    }

    /**
     * The two yes/no questions of a school's work type: [value, question].
     */
    public ArrayList<ArrayList<String>> getWorkTypeRadio(String schoolId, String workTypeName) {
        return getRows("SELECT VALUE, SUB_TYPE_NAME FROM RWSWORKTYPE WHERE SCHOOL_ID = ? AND WORK_TYPE_NAME = ?"
                + " AND DTYPE = 'Radio'", schoolId, workTypeName);
    }

    /**
     * A school's stage photos of a work type, [stage id, stage, capture type]: its Stage rows
     * (physical stages' OtherDetails, or the LOGIN refresh), then the sub types of its FE works
     * stored at login (one photo each), in photo order.
     */
    private static final String WORK_TYPE_STAGES = "SELECT VALUE, SUB_TYPE_NAME, CAPTURE_TYPE FROM ("
            + "SELECT VALUE, SUB_TYPE_NAME, CAPTURE_TYPE, 0 AS PART, rowid AS ORDINAL FROM RWSWORKTYPE"
            + " WHERE SCHOOL_ID = ? AND WORK_TYPE_NAME = ? AND DTYPE = 'Stage'"
            + " UNION ALL SELECT SUB_TYPE_CODE, SUB_TYPE_NAME, CAPTURE_TYPE, 1, CAST(PHOTO_ORDER AS INTEGER)"
            + " FROM SCHOOL_DETAILS_FE WHERE SCHOOL_ID = ? AND WORK_TYPE_NAME = ? AND IFNULL(SUB_TYPE_NAME, '') <> '')";

    /**
     * The stages of a school's work type: [stage id, stage, capture type].
     */
    public ArrayList<ArrayList<String>> getWorkTypeStages(String schoolId, String workTypeName) {
        return getRows(WORK_TYPE_STAGES + " ORDER BY PART, ORDINAL", schoolId, workTypeName, schoolId,
                workTypeName);
    }

    /**
     * The stages of a school's work type for one capture type, as getWorkTypeStages().
     */
    public ArrayList<ArrayList<String>> getWorkCaptureTypeStages(String schoolId, String workTypeName,
                                                                 String captureType) {
        return getRows(WORK_TYPE_STAGES + " WHERE CAPTURE_TYPE = ? ORDER BY PART, ORDINAL", schoolId, workTypeName,
                schoolId, workTypeName, captureType);
    }

    /**
     * The capture types of a school's work type stages: [capture type, capture type].
     */
    public ArrayList<ArrayList<String>> getWorkTypeCaptureType(String schoolId, String workTypeName) {
        return getRows("SELECT DISTINCT CAPTURE_TYPE, CAPTURE_TYPE FROM (" + WORK_TYPE_STAGES + ")", schoolId,
                workTypeName, schoolId, workTypeName);
    }

    /**
     * The capture types of a physical stages school's works of one category: [type, type].
     */
    public ArrayList<ArrayList<String>> getWorkTypeStagesCaptureType(String schoolId, String categoryName) {
        return getRows("SELECT DISTINCT TYPE, TYPE FROM SCHOOL_DETAILS_STAGES WHERE SCHOOL_ID = ?"
                + " AND CATEGORY_NAME = ?", schoolId, categoryName);
    }

    /**
     * The ACR rows of a school's work type: the summary [label, dtype, count], then per floor
     * [floor, dtype, ACR count, stages separated by commas, chosen stage (empty), capture type].
     */
    public ArrayList<ArrayList<String>> getACRDetails(String schoolId, String workTypeName) {
        return getRows("SELECT SUB_TYPE_NAME, DTYPE, VALUE, COLMN, '', CAPTURE_TYPE FROM RWSWORKTYPE"
                + " WHERE SCHOOL_ID = ? AND WORK_TYPE_NAME = ? AND DTYPE = 'ACR' ORDER BY rowid", schoolId,
                workTypeName);
    }

    /**
     * The projects of a school's FE works: [project name], once each. Schools that
     * NeduStartActivity added carry no project and give one empty name.
     */
    public ArrayList<ArrayList<String>> getFEProjects(String schoolId) {
        return getRows("SELECT IFNULL(PROJECT_NAME, '') FROM SCHOOL_DETAILS_FE WHERE SCHOOL_ID = ?"
                + " GROUP BY IFNULL(PROJECT_NAME, '') ORDER BY MIN(rowid)", schoolId);
    }

    /**
     * The works of a school's project (as getFEProjects names it): [work type name, work code,
     * capture type], once per work.
     */
    public ArrayList<ArrayList<String>> getFEComponents(String schoolId, String projectName) {
        return getRows("SELECT WORK_TYPE_NAME, WORK_CODE, MIN(CAPTURE_TYPE) FROM SCHOOL_DETAILS_FE"
                + " WHERE SCHOOL_ID = ? AND IFNULL(PROJECT_NAME, '') = ? AND IFNULL(WORK_CODE, '') <> ''"
                + " GROUP BY WORK_CODE ORDER BY MIN(rowid)", schoolId, projectName);
    }

    /**
     * The stage photos (sub types) of a school's work, in photo order: [sub type code, sub type
     * name, "Captured" or "Not Captured", capture type].
     */
    public ArrayList<ArrayList<String>> getFEWorkStages(String schoolId, String workCode) {
        return getRows("SELECT SUB_TYPE_CODE, SUB_TYPE_NAME, CASE WHEN CAPTURE_STATUS = 'Y' THEN 'Captured'"
                + " ELSE 'Not Captured' END, CAPTURE_TYPE FROM SCHOOL_DETAILS_FE WHERE SCHOOL_ID = ? AND WORK_CODE = ?"
                + " GROUP BY SUB_TYPE_CODE ORDER BY CAST(PHOTO_ORDER AS INTEGER)", schoolId, workCode);
    }

    /**
     * Saves a capture [school id, school name, district, stage, image, latitude, longitude,
     * accuracy, category id, category name, sub category id, sub category name] with its capture
     * type.
     */
    public boolean insertFEPhotoDetails(ArrayList<String> photoDetails, String categoryId, String captureType) {
        ContentValues values = toValues(FE_PHOTO_COLUMNS, photoDetails);
        values.put("CATEGORY_ID", categoryId);
        values.put("CAPTURE_TYPE", captureType);
        return db.insert("FE_PHOTO_DETAILS", null, values) != -1;
    }

    /**
     * The capture saved for a school and category, in the order it was saved (capture type last),
     * or an empty list.
     */
    public ArrayList<String> getFESavedPhotoDetails(String schoolId, String categoryId) {
        return getFirstRow("SELECT " + String.join(", ", FE_PHOTO_COLUMNS) + ", CAPTURE_TYPE FROM FE_PHOTO_DETAILS"
                + " WHERE SCHOOL_ID = ? AND CATEGORY_ID = ?", schoolId, categoryId);
    }

    public void deleteFEphotodetails(String schoolId, String categoryId) {
        db.delete("FE_PHOTO_DETAILS", "SCHOOL_ID = ? AND CATEGORY_ID = ?", new String[]{schoolId, categoryId});
    }

    /**
     * As getFESavedPhotoDetails. Captures are saved one per school and category, without a sub
     * category, so the sub category does not narrow the lookup.
     */
    public ArrayList<String> getFESavedSchoolDetails(String schoolId, String categoryId, String subCategoryId) {
        return getFESavedPhotoDetails(schoolId, categoryId);
    }

    /**
     * Deletes the capture saved for a school and category (see getFESavedSchoolDetails).
     */
    public boolean deleteFEdetails(String schoolId, String categoryId, String subCategoryId) {
        deleteFEphotodetails(schoolId, categoryId);
        return true;
    }

    /**
     * Deletes a school and category's capture saved for the given sub category.
     */
    public void deleteFEdetails1(String schoolId, String categoryId, String subCategoryId) {
        db.delete("FE_PHOTO_DETAILS", "SCHOOL_ID = ? AND CATEGORY_ID = ? AND SUB_CATEGORY_ID = ?",
                new String[]{schoolId, categoryId, subCategoryId});
    }

    /**
     * SchoolDetails of the physical stages schools of a mandal, with user, role and phase; replaces
     * the earlier list.
     */
    public boolean insertStagesSchoolDetails(ArrayList<ArrayList<String>> schools) {
        return replaceRows("SCHOOL_DETAILS_STAGES", STAGES_SCHOOL_COLUMNS, schools, null);
    }

    /**
     * [school name, school id, village, project name], once each.
     */
    public ArrayList<ArrayList<String>> getStagesSchoolDetails() {
        return getRows("SELECT DISTINCT SCHOOL_NAME, SCHOOL_ID, VILLAGE, PROJECT_NAME FROM SCHOOL_DETAILS_STAGES");
    }

    /**
     * The works of a physical stages school's project: [work type name, work code, sub type code,
     * sub type name, capture type], once per work and sub type.
     */
    public ArrayList<ArrayList<String>> getStagesSchoolWorks(String schoolId, String projectName) {
        return getRows("SELECT CATEGORY_NAME, CATEGORY_ID, SUB_CATEGORY_ID, SUB_CATEGORY_NAME, TYPE"
                + " FROM SCHOOL_DETAILS_STAGES WHERE SCHOOL_ID = ? AND PROJECT_NAME = ?"
                + " GROUP BY CATEGORY_ID, SUB_CATEGORY_ID ORDER BY MIN(rowid)", schoolId, projectName);
    }

    // ---------------------------------------------------------------- GLO

    /**
     * GLO_Stock_details rows; replaces the earlier download.
     */
    public boolean insertGLOVehicleDetails(ArrayList<ArrayList<String>> vehicleDetails) {
        return replaceRows("GLO_VEHICLE_DETAILS", GLO_VEHICLE_COLUMNS, vehicleDetails, null);
    }

    /**
     * One row per vehicle and supply: [vehicle, driver mobile, driver name, supply date, supply id].
     */
    public ArrayList<ArrayList<String>> getGLOVehicleDetails() {
        return getRows("SELECT VEHICLE_NUMBER, DRIVER_MOBILE, DRIVER_NAME, SUPPLY_DATE, SUPPLY_ID"
                + " FROM GLO_VEHICLE_DETAILS GROUP BY VEHICLE_NUMBER, SUPPLY_ID ORDER BY MIN(rowid)");
    }

    /**
     * The materials of a vehicle's supply, as downloaded, with the receipt status (Y/N) at 8.
     */
    public ArrayList<ArrayList<String>> getGLOMaterials(String vehicleNumber, String supplyId) {
        return getRows("SELECT " + String.join(", ", GLO_VEHICLE_COLUMNS) + ", STATUS FROM GLO_VEHICLE_DETAILS"
                + " WHERE VEHICLE_NUMBER = ? AND SUPPLY_ID = ?", vehicleNumber, supplyId);
    }

    public boolean insertGLOSchoolDetails(ArrayList<ArrayList<String>> schoolRows) {
        return insertRows("GLO_SCHOOL_DETAILS", DISPATCH_SCHOOL_COLUMNS, schoolRows);
    }

    /**
     * The vehicle's school rows: [quantity, material id, school id, indent id, submission status,
     * godown id, vehicle, material name, school name, indent quantity, received quantity].
     */
    public ArrayList<ArrayList<String>> getGLOSchool(String vehicleNumber) {
        return getRows(DISPATCH_SCHOOL_SELECT + "GLO_SCHOOL_DETAILS WHERE VEHICLE_NUMBER = ?", vehicleNumber);
    }

    public int gloSchoolCount(String vehicleNumber, String indentId) {
        return getCount("SELECT COUNT(*) FROM GLO_SCHOOL_DETAILS WHERE VEHICLE_NUMBER = ? AND INDENT_ID = ?",
                vehicleNumber, indentId);
    }

    public void deleteGLOSchoolRecord(String vehicleNumber, String indentId) {
        db.delete("GLO_SCHOOL_DETAILS", "VEHICLE_NUMBER = ? AND INDENT_ID = ?", new String[]{vehicleNumber, indentId});
    }

    public String updateGLOSchool(String vehicleNumber, String indentId, String materialId, String quantity) {
        return updateQuantity("GLO_SCHOOL_DETAILS", "INDENT_ID", vehicleNumber, indentId, materialId, quantity);
    }

    public void deleteGLOSchool() {
        db.delete("GLO_SCHOOL_DETAILS", null, null);
    }

    // ---------------------------------------------------------------- SLO

    public boolean insertSLOGodownDetails(ArrayList<ArrayList<String>> godownRows) {
        return insertRows("SLO_GODOWN_DETAILS", SLO_GODOWN_COLUMNS, godownRows);
    }

    /**
     * The vehicle's godown rows: [quantity, material id, godown id, submission status, indent id,
     * vehicle, material name, godown name].
     */
    public ArrayList<ArrayList<String>> getSLOGodown(String vehicleNumber) {
        return getRows("SELECT QUANTITY, MATERIAL_ID, GODOWN_ID, SUBMISSION_STATUS, INDENT_ID, VEHICLE_NUMBER,"
                + " MATERIAL_NAME, GODOWN_NAME FROM SLO_GODOWN_DETAILS WHERE VEHICLE_NUMBER = ?", vehicleNumber);
    }

    public int sloGodownCount(String vehicleNumber, String godownId) {
        return getCount("SELECT COUNT(*) FROM SLO_GODOWN_DETAILS WHERE VEHICLE_NUMBER = ? AND GODOWN_ID = ?",
                vehicleNumber, godownId);
    }

    public void deleteSLOGodownRecord(String vehicleNumber, String godownId) {
        db.delete("SLO_GODOWN_DETAILS", "VEHICLE_NUMBER = ? AND GODOWN_ID = ?", new String[]{vehicleNumber, godownId});
    }

    public String updateSLOGodown(String vehicleNumber, String godownId, String materialId, String quantity) {
        return updateQuantity("SLO_GODOWN_DETAILS", "GODOWN_ID", vehicleNumber, godownId, materialId, quantity);
    }

    public boolean deleteSLOGodown() {
        db.delete("SLO_GODOWN_DETAILS", null, null);
        return true;
    }

    public boolean insertSLOSchoolDetails(ArrayList<ArrayList<String>> schoolRows) {
        return insertRows("SLO_SCHOOL_DETAILS", DISPATCH_SCHOOL_COLUMNS, schoolRows);
    }

    /**
     * The vehicle's school rows, as getGLOSchool.
     */
    public ArrayList<ArrayList<String>> getSLOSchool(String vehicleNumber) {
        return getRows(DISPATCH_SCHOOL_SELECT + "SLO_SCHOOL_DETAILS WHERE VEHICLE_NUMBER = ?", vehicleNumber);
    }

    public int sloSchoolCount(String vehicleNumber, String indentId) {
        return getCount("SELECT COUNT(*) FROM SLO_SCHOOL_DETAILS WHERE VEHICLE_NUMBER = ? AND INDENT_ID = ?",
                vehicleNumber, indentId);
    }

    public void deleteSLOSchoolRecord(String vehicleNumber, String indentId) {
        db.delete("SLO_SCHOOL_DETAILS", "VEHICLE_NUMBER = ? AND INDENT_ID = ?", new String[]{vehicleNumber, indentId});
    }

    public String updateSLOSchool(String vehicleNumber, String indentId, String materialId, String quantity) {
        return updateQuantity("SLO_SCHOOL_DETAILS", "INDENT_ID", vehicleNumber, indentId, materialId, quantity);
    }

    public boolean deleteSLOSchool() {
        db.delete("SLO_SCHOOL_DETAILS", null, null);
        return true;
    }

    /**
     * Sets the quantity of one material of a vehicle's school or godown; "Success" when a row was
     * changed.
     */
    private String updateQuantity(String table, String placeColumn, String vehicleNumber, String place,
                                  String materialId, String quantity) {
        ContentValues values = new ContentValues();
        values.put("QUANTITY", quantity);
        int updated = db.update(table, values, "VEHICLE_NUMBER = ? AND " + placeColumn + " = ? AND MATERIAL_ID = ?",
                new String[]{vehicleNumber, place, materialId});
        return updated > 0 ? "Success" : "Failure";
    }

    // ---------------------------------------------------------------- CPM

    /**
     * CPMDetails for the FE; replaces the earlier download. "Success" when stored.
     */
    public String insertCpmFeDetails(ArrayList<ArrayList<String>> cpmDetails) {
        return replaceRows("CPM_FE_DETAILS", CPM_COLUMNS, cpmDetails, null) ? "Success" : "Failure";
    }

    /**
     * [school id, school name], once per school.
     */
    public ArrayList<ArrayList<String>> getCpmSchoolDetails() {
        return getRows("SELECT SCHOOL_ID, SCHOOL_NAME FROM CPM_FE_DETAILS GROUP BY SCHOOL_ID ORDER BY MIN(rowid)");
    }

    /**
     * The school's invoices, in the order they were stored.
     */
    public ArrayList<ArrayList<String>> getCpmDetails(String schoolId) {
        return getRows("SELECT " + String.join(", ", CPM_COLUMNS) + " FROM CPM_FE_DETAILS WHERE SCHOOL_ID = ?",
                schoolId);
    }

    /**
     * CPMDetails for the EE; replaces the earlier download. "Success" when stored.
     */
    public String insertCpmEEDetails(ArrayList<ArrayList<String>> cpmDetails) {
        return replaceRows("CPM_EE_DETAILS", CPM_COLUMNS, cpmDetails, null) ? "Success" : "Failure";
    }

    public ArrayList<ArrayList<String>> getCpmEESchoolDetails() {
        return getRows("SELECT SCHOOL_ID, SCHOOL_NAME FROM CPM_EE_DETAILS GROUP BY SCHOOL_ID ORDER BY MIN(rowid)");
    }

    public ArrayList<ArrayList<String>> getCpmEEDetails(String schoolId) {
        return getRows("SELECT " + String.join(", ", CPM_COLUMNS) + " FROM CPM_EE_DETAILS WHERE SCHOOL_ID = ?",
                schoolId);
    }

    // ---------------------------------------------------------------- TEO

    /**
     * The materials of the school being transferred; replaces the earlier school's.
     */
    public boolean insertTEODetails(ArrayList<ArrayList<String>> teoDetails) {
        return replaceRows("TEO_Details", TEO_COLUMNS, teoDetails, null);
    }

    /**
     * The school's materials with the given flag (N new, S saved by the user).
     */
    public ArrayList<ArrayList<String>> getTEODetails(String schoolId, String flag) {
        return getRows(TEO_SELECT + " WHERE UDISE_CODE = ? AND FLAG = ?", schoolId, flag);
    }

    /**
     * As getTEODetails, for one purchase type.
     */
    public ArrayList<ArrayList<String>> getTEOTypeDetails(String schoolId, String flag, String type) {
        return getRows(TEO_SELECT + " WHERE UDISE_CODE = ? AND FLAG = ? AND TYPE = ?", schoolId, flag, type);
    }

    /**
     * Saves what the user entered for a material of a purchase type and flags it S.
     */
    public String updateTEODetails(String quantity, String rate, String amount, String supplierName,
                                   String materialName, String units, String otherName, String type) {
        ContentValues values = new ContentValues();
        values.put("ENTERED_QUANTITY", quantity);
        values.put("RATE", rate);
        values.put("ENTERED_AMOUNT", amount);
        values.put("SUPPLIER_NAME", supplierName);
        values.put("UNITS", units);
        values.put("OTHER_NAME", otherName);
        values.put("FLAG", "S");
        int updated = db.update("TEO_Details", values, "MATERIAL_NAME = ? AND TYPE = ?",
                new String[]{materialName, type});
        return updated > 0 ? "Success" : "Failure";
    }

    /**
     * Takes a saved material off the list: its entered quantity and amount are set to the given
     * values and it is flagged N again.
     */
    public String deleteTEODetails(String quantity, String amount, String materialName) {
        ContentValues values = new ContentValues();
        values.put("ENTERED_QUANTITY", quantity);
        values.put("ENTERED_AMOUNT", amount);
        values.put("FLAG", "N");
        int updated = db.update("TEO_Details", values, "MATERIAL_NAME = ? AND FLAG = 'S'",
                new String[]{materialName});
        return updated > 0 ? "Success" : "Failure";
    }

    // ---------------------------------------------------------------- parent committee

    public void insertPCMasterDetails(ArrayList<ArrayList<String>> masterDetails, String schoolId) {
        replaceRows("PC_MASTER_DETAILS", PC_MASTER_COLUMNS, withSchoolId(schoolId, masterDetails),
                "SCHOOL_ID = ?", schoolId);
    }

    public void insertStudentDetails(ArrayList<ArrayList<String>> students, String schoolId) {
        replaceRows("PC_STUDENT_DETAILS", PC_STUDENT_COLUMNS, withSchoolId(schoolId, students),
                "SCHOOL_ID = ?", schoolId);
    }

    /**
     * The school's categories and lists, as downloaded: [category id, category name, list id, list
     * name, sub list id, sub list name].
     */
    public ArrayList<ArrayList<String>> getPCMasterDetails(String schoolId) {
        return getRows("SELECT CATEGORY_ID, CATEGORY_NAME, LIST_ID, LIST_NAME, SUB_LIST_ID, SUB_LIST_NAME"
                + " FROM PC_MASTER_DETAILS WHERE SCHOOL_ID = ? ORDER BY rowid", schoolId);
    }

    /**
     * The school's children, as downloaded: [child id, child name, class].
     */
    public ArrayList<ArrayList<String>> getStudentDetails(String schoolId) {
        return getRows("SELECT CHILD_ID, CHILD_NAME, CLASS_NAME FROM PC_STUDENT_DETAILS WHERE SCHOOL_ID = ?"
                + " ORDER BY rowid", schoolId);
    }

    /**
     * Saves one member row of the 21 columns that getPCMemberDetails returns.
     */
    public boolean insertPCMemberDetails(ArrayList<String> memberDetails) {
        return db.insert("PC_MEMBER_DETAILS", null, toValues(PC_MEMBER_COLUMNS, memberDetails)) != -1;
    }

    /**
     * [image 1, date 1, latitude 1, longitude 1, accuracy 1, then the same for image 2], or an empty
     * list.
     */
    public ArrayList<String> getPCphotoDetails() {
        return getFirstRow("SELECT IMAGE1, DATETIME1, LAT1, LONG1, ACCURACY1, IMAGE2, DATETIME2, LAT2, LONG2,"
                + " ACCURACY2 FROM PC_PHOTO_DETAILS");
    }

    /**
     * Replaces the school's meeting photos with the ten values of getPCphotoDetails().
     */
    public boolean addPCPhotoDetails(ArrayList<String> photoDetails, String schoolId) {
        ArrayList<ArrayList<String>> rows = new ArrayList<>();
        rows.add(photoDetails);
        return replaceRows("PC_PHOTO_DETAILS", PC_PHOTO_COLUMNS, withSchoolId(schoolId, rows),
                "SCHOOL_ID = ?", schoolId);
    }

    /**
     * The saved members of one mode ("elected", "exofficio", "coopted"), or of all with "all", in
     * the table's order.
     */
    public ArrayList<ArrayList<String>> getPCMemberDetails(String mode) {
        if (mode.equalsIgnoreCase("all")) {
            return getRows("SELECT * FROM PC_MEMBER_DETAILS");
        }
        return getRows("SELECT * FROM PC_MEMBER_DETAILS WHERE MODE = ?", mode);
    }

    /**
     * Number of members saved with the given ElectionConducted value.
     */
    public int getIsElectionConducted(String electionConducted) {
        return getCount("SELECT COUNT(*) FROM PC_MEMBER_DETAILS WHERE ELECTION_CONDUCTED = ?", electionConducted);
    }

    /**
     * The modes that have saved members.
     */
    public ArrayList<String> getNoOfModes() {
        return getColumn("SELECT DISTINCT MODE FROM PC_MEMBER_DETAILS");
    }

    /**
     * Number of saved ex-officio members.
     */
    public int checkForExofficio() {
        return getCount("SELECT COUNT(*) FROM PC_MEMBER_DETAILS WHERE MODE = 'exofficio'");
    }

    public void deletePCMemberDetails(String mobileNumber) {
        db.delete("PC_MEMBER_DETAILS", "MOBILE_NUMBER = ?", new String[]{mobileNumber});
    }

    /**
     * Deletes the saved members and photos.
     */
    public void deleteAllRecords() {
        db.beginTransaction();
        try {
            db.delete("PC_MEMBER_DETAILS", null, null);
            db.delete("PC_PHOTO_DETAILS", null, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // ---------------------------------------------------------------- helpers

    /**
     * Deletes the rows that match deleteWhere (every row when it is null), then inserts rows, in
     * one transaction; false, with nothing changed, if an insert fails.
     */
    private boolean replaceRows(String table, String[] columns, ArrayList<ArrayList<String>> rows,
                                String deleteWhere, String... deleteArgs) {
        db.beginTransaction();
        try {
            db.delete(table, deleteWhere, deleteWhere == null ? null : deleteArgs);
            boolean inserted = insertAll(table, columns, rows);
            if (inserted) {
                db.setTransactionSuccessful();
            }
            return inserted;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes the stored rows whose keyColumn holds a key (index keyIndex) of the new rows, then
     * inserts the new rows, in one transaction.
     */
    private boolean replaceRowsByKey(String table, String[] columns, ArrayList<ArrayList<String>> rows,
                                     String keyColumn, int keyIndex) {
        db.beginTransaction();
        try {
            for (ArrayList<String> row : rows) {
                db.delete(table, keyColumn + " = ?", new String[]{row.get(keyIndex)});
            }
            boolean inserted = insertAll(table, columns, rows);
            if (inserted) {
                db.setTransactionSuccessful();
            }
            return inserted;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Inserts rows in one transaction; false, with nothing inserted, if one fails.
     */
    private boolean insertRows(String table, String[] columns, ArrayList<ArrayList<String>> rows) {
        db.beginTransaction();
        try {
            boolean inserted = insertAll(table, columns, rows);
            if (inserted) {
                db.setTransactionSuccessful();
            }
            return inserted;
        } finally {
            db.endTransaction();
        }
    }

    private boolean insertAll(String table, String[] columns, ArrayList<ArrayList<String>> rows) {
        for (ArrayList<String> row : rows) {
            if (db.insert(table, null, toValues(columns, row)) == -1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Puts row value i into column i; a null column name skips the value, and values past the last
     * column are not kept.
     */
    private ContentValues toValues(String[] columns, ArrayList<String> row) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columns.length && i < row.size(); i++) {
            if (columns[i] != null) {
                values.put(columns[i], row.get(i));
            }
        }
        return values;
    }

    /**
     * The rows with the school id put in front of each.
     */
    private static ArrayList<ArrayList<String>> withSchoolId(String schoolId, ArrayList<ArrayList<String>> rows) {
        ArrayList<ArrayList<String>> all = new ArrayList<>();
        for (ArrayList<String> row : rows) {
            ArrayList<String> withId = new ArrayList<>();
            withId.add(schoolId);
            withId.addAll(row);
            all.add(withId);
        }
        return all;
    }

    private ArrayList<ArrayList<String>> getRows(String sql, String... args) {
        ArrayList<ArrayList<String>> rows = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                ArrayList<String> row = new ArrayList<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.add(cursor.getString(i));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    private ArrayList<String> getFirstRow(String sql, String... args) {
        ArrayList<ArrayList<String>> rows = getRows(sql, args);
        return rows.isEmpty() ? new ArrayList<>() : rows.get(0);
    }

    private ArrayList<String> getColumn(String sql, String... args) {
        ArrayList<String> values = new ArrayList<>();
        for (ArrayList<String> row : getRows(sql, args)) {
            values.add(row.get(0));
        }
        return values;
    }

    private int getCount(String sql, String... args) {
        return Integer.parseInt(getFirstRow(sql, args).get(0));
    }
}
