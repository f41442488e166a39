package stubserver;

import static stubserver.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Inspection, lacking facilities, RMSA and SMF Modules. An inspection officer inspects the schools
 * of his jurisdiction (the user's Schools) on the question set of the seed; a DEO reports for each
 * school which facilities it has, with a photo of each; an RMSA officer reports the ACR status of
 * the secondary schools of his district; a school enters its SMF estimate amounts, which the EA of
 * the district then checks. Submissions are stored and show in the next lookup.
 */
final class InspectionModules {
    private static final String[] RATINGS = {"Good", "Satisfactory", "Poor"};
    private static final String[] INSPECTION_VALUES = {"CommiteeInvolvementValue", "WorkProgressValue",
            "WorkmanShipQualityValue", "CPMMaterialValue", "CPMQualityValue", "LocalProcQualityValue"};
    private static final String[] BOOK_VALUES = {"MinitsBookValue", "CashBookValue", "GeneralLedgerValue",
            "StockRegisterValue", "VouchersValue"};
    /** SMF estimate states: the school enters amounts, the EA checks them, done. */
    private static final String SMF_SCHOOL = "P";
    private static final String SMF_EA = "S";
    private static final String SMF_VERIFIED = "V";

    private InspectionModules() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.on("GET INSPECTION DETAILS", call -> inspectionDetails(store, call));
        server.on("SAVE INSPECTION MODULE DETAILS", call -> saveInspectionModule(store, call));
        server.on("SAVE INSPECTION DETAILS", call -> saveInspection(store, call));
        server.on("SCHOOLS_FOR_ELECTIONS", call -> facilitySchools(store, call));
        server.on("GET_FACILITIES_DATA", call -> facilities(server, call));
        server.on("SUBMIT_FACILITIES_SCHOOLS", call -> submitFacility(store, call));
        server.on("GET_MANDAL_LIST", call -> rmsaMandals(store, call));
        server.on("GET_SCHOOLS_LIST", call -> rmsaSchools(store, call));
        server.on("SAVE RMSA DETAILS", call -> saveRmsa(store, call));
        server.on("GET SMF FUND DETAILS", call -> smfFund(store, call));
        server.on("SAVE SMF FUND DETAILS", call -> saveSmfFund(store, call));
        server.on("SMFFundAcknowledgement", call -> acknowledgeSmf(store, call));
        server.on("GET FE SMF SCHOOLS", call -> eaSchools(store, call));
        server.on("GET FE SMF FUND DETAILS", call -> eaFund(store, call));
        server.on("SAVE FE SMF FUND DETAILS", call -> saveEaFund(store, call));
    }

    // ---- inspection ----

    /** The school (when it is one of the user's) and the questions, answered as last submitted. */
    private static JsonObject inspectionDetails(Store store, Call call) {
        String id = call.str("UDISE_Code").trim();
        JsonObject refusal = store.refuseSchool(call, id);
        if (refusal != null) {
            return refusal;
        }
        JsonObject school = store.first("schools", "UidCode", id);
        JsonObject reply = Call.reply("200", "Success");
        reply.addProperty("Role", store.user(call.user()).get("Role").getAsString());
        JsonObject details = new JsonObject();
        details.addProperty("District_Name", text(school, "DistrictName"));
        details.addProperty("Mandal_Name", text(school, "MandalName"));
        details.addProperty("School_ID", id);
        details.addProperty("School_Name", text(school, "SchoolName"));
        reply.add("Inspection_Deatils_School", one(details));
        Map<String, String> last = new LinkedHashMap<>();
        List<JsonObject> done = store.where("inspectionModuleSubmissions", "UDISE_Code", id);
        if (!done.isEmpty()) {
            for (JsonElement answer : done.get(done.size() - 1).getAsJsonArray("Inspection_Module_Details")) {
                last.put(questionKey(answer.getAsJsonObject()), text(answer.getAsJsonObject(), "Value"));
            }
        }
        JsonArray questions = new JsonArray();
        for (JsonElement element : store.rows("inspectionQuestions")) {
            JsonObject question = element.getAsJsonObject().deepCopy();
            question.addProperty("value", last.getOrDefault(questionKey(question), ""));
            questions.add(question);
        }
        reply.add("Inspection_Module_Details", questions);
        reply.add("Options", store.rows("inspectionOptions"));
        return reply;
    }

    /** Every question that takes an answer has a valid one; then the answers are stored. */
    private static JsonObject saveInspectionModule(Store store, Call call) {
        String id = call.str("UDISE_Code").trim();
        JsonObject refusal = store.refuseSchool(call, id);
        if (refusal != null) {
            return refusal;
        }
        Map<String, String> answers = new LinkedHashMap<>();
        if (call.body.has("Inspection_Module_Details")) {
            for (JsonElement answer : call.body.getAsJsonArray("Inspection_Module_Details")) {
                answers.put(questionKey(answer.getAsJsonObject()), text(answer.getAsJsonObject(), "Value").trim());
            }
        }
        for (JsonElement element : store.rows("inspectionQuestions")) {
            JsonObject question = element.getAsJsonObject();
            String type = text(question, "Input_Type");
            String value = answers.getOrDefault(questionKey(question), "");
            if (type.equalsIgnoreCase("Text")) {
                continue;
            }
            if (value.isEmpty()) {
                return Call.reply("201", "Please answer: " + text(question, "QuesName"));
            }
            String wrong = checkAnswer(store, question, type, value);
            if (wrong != null) {
                return Call.reply("201", wrong);
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("UDISE_Code", id);
        row.addProperty("User_Name", call.user());
        row.add("Inspection_Module_Details", call.body.getAsJsonArray("Inspection_Module_Details"));
        store.add("inspectionModuleSubmissions", row);
        return Call.reply("200", "Inspection details of " + id + " submitted successfully");
    }

    private static String checkAnswer(Store store, JsonObject question, String type, String value) {
        String name = text(question, "QuesName");
        if (type.equalsIgnoreCase("Radio") || type.equalsIgnoreCase("Spinner") || type.equalsIgnoreCase("CheckBox")) {
            List<String> allowed = new ArrayList<>();
            for (JsonElement element : store.rows("inspectionOptions")) {
                JsonObject option = element.getAsJsonObject();
                if (questionKey(option).equals(questionKey(question))) {
                    allowed.add(text(option, "optionId"));
                }
            }
            for (String picked : type.equalsIgnoreCase("CheckBox") ? value.split(",") : new String[]{value}) {
                if (!allowed.contains(picked.trim())) {
                    return "Invalid answer for " + name;
                }
            }
        } else if (type.equalsIgnoreCase("Edit") && text(question, "Input_Allowed_Values").startsWith("InputType.TYPE_")) {
            double number;
            try {
                number = Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return "Please enter a valid number for " + name;
            }
            if (!text(question, "Minimum_Value").isEmpty() && number < Double.parseDouble(text(question, "Minimum_Value"))) {
                return name + " should be at least " + text(question, "Minimum_Value");
            }
            if (!text(question, "Maximum_Value").isEmpty() && number > Double.parseDouble(text(question, "Maximum_Value"))) {
                return name + " should not exceed " + text(question, "Maximum_Value");
            }
        } else if (type.equalsIgnoreCase("Date") && !value.matches("\\d{2}/\\d{2}/\\d{4}")) {
            return "Please select a valid date for " + name;
        }
        return null;
    }

    /** The legacy inspection form: six ratings, five book-keeping answers and one to four photos. */
    private static JsonObject saveInspection(Store store, Call call) {
        String id = call.str("UDISE_Code").trim();
        JsonObject refusal = store.refuseSchool(call, id);
        if (refusal != null) {
            return refusal;
        }
        if (!call.body.has("Inspection_Details") || call.body.getAsJsonArray("Inspection_Details").size() != 1) {
            return Call.reply("201", "Inspection details are missing");
        }
        JsonObject details = call.body.getAsJsonArray("Inspection_Details").get(0).getAsJsonObject();
        for (String field : INSPECTION_VALUES) {
            if (!List.of(RATINGS).contains(text(details, field))) {
                return Call.reply("201", "Invalid value for " + field);
            }
        }
        for (String field : BOOK_VALUES) {
            if (!text(details, field).equals("Yes") && !text(details, field).equals("No")) {
                return Call.reply("201", "Invalid value for " + field);
            }
        }
        JsonArray images = call.body.has("Inspection_Details_Image") ? call.body.getAsJsonArray("Inspection_Details_Image") : new JsonArray();
        if (images.size() < 1 || images.size() > 4) {
            return Call.reply("201", "Please capture one to four photos");
        }
        for (JsonElement element : images) {
            JsonObject image = element.getAsJsonObject();
            if (StubServer.jpeg(text(image, "Image")) == null || text(image, "Latitude").isEmpty() || text(image, "Longitude").isEmpty()) {
                return Call.reply("201", "Every photo needs its image and location");
            }
        }
        JsonObject row = call.body.deepCopy();
        row.remove("Module");
        store.add("inspectionSubmissions", row);
        return Call.reply("200", "Inspection details of " + id + " submitted successfully");
    }

    // ---- lacking facilities ----

    private static JsonObject facilitySchools(Store store, Call call) {
        JsonArray list = new JsonArray();
        for (String id : store.schoolsOf(call)) {
            JsonObject row = new JsonObject();
            row.addProperty("School_ID", id);
            row.addProperty("School_Name", text(store.first("schools", "UidCode", id), "SchoolName"));
            list.add(row);
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add("Schools_List", list);
        return reply;
    }

    /** The facilities a school is checked for, each with the photo submitted for it (if any). */
    private static JsonObject facilities(StubServer server, Call call) {
        Store store = server.store;
        String id = call.str("School_Id");
        JsonObject refusal = store.refuseSchool(call, id);
        if (refusal != null) {
            return refusal;
        }
        JsonObject school = store.first("schools", "UidCode", id);
        JsonObject reply = Call.reply("200", "Success");
        reply.addProperty("School_Id", id);
        reply.addProperty("School_Name", text(school, "SchoolName"));
        reply.addProperty("Mandal_Name", text(school, "MandalName"));
        JsonArray list = new JsonArray();
        for (JsonElement element : store.rows("facilities")) {
            JsonObject facility = element.getAsJsonObject().deepCopy();
            JsonObject submitted = facilitySubmission(store, id, text(facility, "Name"));
            facility.addProperty("Is_Submitted", submitted == null ? "N" : "Y");
            facility.addProperty("Image", submitted == null ? "" : server.photoUrl(submitted, "Image"));
            list.add(facility);
        }
        reply.add("Facilities", list);
        return reply;
    }

    private static JsonObject submitFacility(Store store, Call call) {
        String id = call.str("School_Id");
        JsonObject refusal = store.refuseSchool(call, id);
        if (refusal != null) {
            return refusal;
        }
        String name = call.str("FacilityName");
        if (store.first("facilities", "Name", name) == null) {
            return Call.reply("201", "Invalid facility " + name);
        }
        if (StubServer.jpeg(call.str("Image")) == null) {
            return Call.reply("201", "Please capture the facility photo");
        }
        if (facilitySubmission(store, id, name) != null) {
            return Call.reply("201", name + " details are already submitted for " + id);
        }
        JsonObject row = new JsonObject();
        row.addProperty("School_Id", id);
        row.addProperty("FacilityName", name);
        row.addProperty("Image", call.str("Image"));
        row.addProperty("User_Name", call.user());
        store.add("facilitySubmissions", row);
        return Call.reply("200", name + " details submitted successfully");
    }

    private static JsonObject facilitySubmission(Store store, String school, String facility) {
        for (JsonObject row : store.where("facilitySubmissions", "School_Id", school)) {
            if (text(row, "FacilityName").equals(facility)) {
                return row;
            }
        }
        return null;
    }

    // ---- RMSA ----

    /** The mandals of the officer's district that have secondary schools. */
    private static JsonObject rmsaMandals(Store store, Call call) {
        String district = districtOf(store, call.user());
        if (district == null) {
            return Call.reply("201", "No district is mapped to " + call.user());
        }
        Map<String, String> mandals = new LinkedHashMap<>();
        for (JsonObject school : store.where("rmsaSchools", "District", district)) {
            mandals.put(text(school, "BLOCK_CODE"), text(school, "BLOCK_NAME"));
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> mandal : mandals.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("BLOCK_CODE", mandal.getKey());
            row.addProperty("BLOCK_NAME", mandal.getValue());
            list.add(row);
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add("Get_Mandal_List", list);
        return reply;
    }

    /** The schools of the mandal whose ACR status is still to be reported, and their building statuses. */
    private static JsonObject rmsaSchools(Store store, Call call) {
        String district = districtOf(store, call.user());
        JsonArray schools = new JsonArray();
        JsonArray categories = new JsonArray();
        boolean mandalFound = false;
        for (JsonObject school : store.where("rmsaSchools", "BLOCK_CODE", call.str("MandalID"))) {
            if (!text(school, "District").equals(district)) {
                continue;
            }
            mandalFound = true;
            String id = text(school, "SCHOOL_ID");
            if (store.first("rmsaSubmissions", "UDISE_Code", id) != null) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("SCHOOL_ID", id);
            row.addProperty("SCHOOL_NAME", text(school, "SCHOOL_NAME"));
            schools.add(row);
            for (JsonElement element : store.rows("rmsaBuildingStatus")) {
                JsonObject category = element.getAsJsonObject().deepCopy();
                category.addProperty("SCHOOL_ID", id);
                categories.add(category);
            }
        }
        if (!mandalFound) {
            return Call.reply("201", "Invalid mandal");
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add("Get_Schools_List", schools);
        reply.add("Get_Category_List", categories);
        return reply;
    }

    private static JsonObject saveRmsa(Store store, Call call) {
        String id = call.str("UDISE_Code");
        JsonObject school = store.first("rmsaSchools", "SCHOOL_ID", id);
        if (school == null || !text(school, "District").equals(districtOf(store, call.user()))) {
            return Call.reply("201", "School " + id + " is not in your district");
        }
        if (store.first("rmsaSubmissions", "UDISE_Code", id) != null) {
            return Call.reply("201", "ACR details of " + id + " are already submitted");
        }
        if (!call.body.has("RMSASubmmision") || call.body.getAsJsonArray("RMSASubmmision").size() != 1) {
            return Call.reply("201", "ACR details are missing");
        }
        JsonObject details = call.body.getAsJsonArray("RMSASubmmision").get(0).getAsJsonObject();
        int taken;
        int completed;
        int toBe;
        int functional;
        try {
            taken = Integer.parseInt(text(details, "ARCs_Taken_Up"));
            completed = Integer.parseInt(text(details, "ARCs_Totally_Completed"));
            toBe = Integer.parseInt(text(details, "ARCs_ToBe_Completed"));
            functional = Integer.parseInt(text(details, "ARCs_Functional"));
        } catch (NumberFormatException e) {
            return Call.reply("201", "ACR counts must be numbers");
        }
        if (taken <= 0 || completed < 0 || toBe < 0 || functional < 0 || taken != completed + toBe || functional > completed) {
            return Call.reply("201", "ACR counts do not add up");
        }
        if (store.first("rmsaBuildingStatus", "CATEGORY_ID", text(details, "Building_Status")) == null) {
            return Call.reply("201", "Please select a building status");
        }
        if (StubServer.jpeg(text(details, "Image")) == null || text(details, "Latitude").isEmpty() || text(details, "Longitude").isEmpty()) {
            return Call.reply("201", "Please capture the photo with its location");
        }
        if (text(details, "Remarks").trim().isEmpty()) {
            return Call.reply("201", "Please enter remarks");
        }
        JsonObject row = details.deepCopy();
        row.addProperty("UDISE_Code", id);
        store.add("rmsaSubmissions", row);
        return Call.reply("200", "ACR details of " + id + " submitted successfully");
    }

    // ---- SMF ----

    /** The estimate of the user's school (the first of the user's schools that has one). */
    private static JsonObject smfFund(Store store, Call call) {
        JsonObject estimate = estimateOf(store, call.user());
        if (estimate == null) {
            return Call.reply("201", "SMF estimate is not available for your school");
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add("Get_SMF_Fund_Details", fundRows(store, estimate));
        return reply;
    }

    private static JsonObject saveSmfFund(Store store, Call call) {
        JsonObject estimate = estimateOf(store, call.user());
        if (estimate == null) {
            return Call.reply("201", "SMF estimate is not available for your school");
        }
        if (!text(estimate, "Status").equals(SMF_SCHOOL)) {
            return Call.reply("201", "SMF fund details are already submitted");
        }
        JsonObject refusal = saveEntries(store, call, estimate, SMF_EA);
        if (refusal != null) {
            return refusal;
        }
        JsonObject reply = Call.reply("200", "SMF fund details submitted successfully");
        reply.addProperty("AcknowledgeLink", StubServer.baseUrl() + "SMFFundAcknowledgement");
        return reply;
    }

    /** The acknowledgement the app asks for after a save: recorded for the user's estimate. */
    private static JsonObject acknowledgeSmf(Store store, Call call) {
        JsonObject estimate = estimateOf(store, call.user());
        if (estimate == null || text(estimate, "Status").equals(SMF_SCHOOL)) {
            return Call.reply("201", "No submitted SMF estimate to acknowledge");
        }
        JsonObject row = new JsonObject();
        row.addProperty("Estimate_Id", text(estimate, "Estimate_Id"));
        row.addProperty("User_Name", call.user());
        store.add("smfAcknowledgements", row);
        return Call.reply("200", "Acknowledged");
    }

    /** The estimates of the EA's district that schools have submitted and the EA has still to check. */
    private static JsonObject eaSchools(Store store, Call call) {
        String district = districtOf(store, call.user());
        JsonArray list = new JsonArray();
        for (JsonObject estimate : store.where("smfEstimates", "Status", SMF_EA)) {
            JsonObject school = store.first("schools", "UidCode", text(estimate, "School_Id"));
            if (school != null && text(school, "DistrictName").equals(district)) {
                JsonObject row = new JsonObject();
                row.addProperty("Estimate_Id", text(estimate, "Estimate_Id"));
                row.addProperty("School_Id", text(estimate, "School_Id"));
                row.addProperty("School_Name", text(school, "SchoolName"));
                row.addProperty("SignedImagePath", "");
                list.add(row);
            }
        }
        if (list.size() == 0) {
            return Call.reply("201", "No schools are pending for SMF verification");
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add("GET_FE_SMF_SCHOOLS", list);
        return reply;
    }

    private static JsonObject eaFund(Store store, Call call) {
        JsonObject estimate = eaEstimate(store, call);
        if (estimate == null) {
            return Call.reply("201", "Invalid estimate");
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add("Get_SMF_Fund_Details", fundRows(store, estimate));
        return reply;
    }

    private static JsonObject saveEaFund(Store store, Call call) {
        JsonObject estimate = eaEstimate(store, call);
        if (estimate == null) {
            return Call.reply("201", "Invalid estimate");
        }
        if (!text(estimate, "Status").equals(SMF_EA)) {
            return Call.reply("201", "SMF fund details of this estimate are already verified");
        }
        JsonObject refusal = saveEntries(store, call, estimate, SMF_VERIFIED);
        return refusal != null ? refusal : Call.reply("200", "SMF fund details verified successfully");
    }

    /** The estimate the EA asks for: it must be of a school of the EA's district. */
    private static JsonObject eaEstimate(Store store, Call call) {
        JsonObject estimate = store.first("smfEstimates", "Estimate_Id", call.str("Estimation_ID"));
        if (estimate == null || !text(estimate, "School_Id").equals(call.str("SCHOOL_ID"))) {
            return null;
        }
        JsonObject school = store.first("schools", "UidCode", text(estimate, "School_Id"));
        return school != null && text(school, "DistrictName").equals(districtOf(store, call.user())) ? estimate : null;
    }

    /**
     * Checks the SMF_Fund_Details rows against the estimate's items (every item once, amounts of
     * entry items whole numbers within their limits), stores them and moves the estimate on.
     */
    private static JsonObject saveEntries(Store store, Call call, JsonObject estimate, String nextStatus) {
        JsonArray rows = call.body.has("SMF_Fund_Details") ? call.body.getAsJsonArray("SMF_Fund_Details") : new JsonArray();
        Map<String, JsonObject> sent = new LinkedHashMap<>();
        for (JsonElement element : rows) {
            JsonObject row = element.getAsJsonObject();
            if (!text(row, "School_ID").equals(text(estimate, "School_Id"))) {
                return Call.reply("201", "Invalid school in the fund details");
            }
            sent.put(itemKey(row), row);
        }
        JsonArray items = store.rows("smfFundItems");
        if (sent.size() != items.size()) {
            return Call.reply("201", "Fund details of every item are required");
        }
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            JsonObject row = sent.get(itemKey(item));
            if (row == null) {
                return Call.reply("201", "Fund details of " + text(item, "SubComponentName") + " are missing");
            }
            if (text(item, "Input_Type").equals("Edit")) {
                String name = text(item, "SubComponentName");
                int amount;
                try {
                    amount = Integer.parseInt(text(row, "Amount"));
                    Double.parseDouble(text(row, "Quantity"));
                } catch (NumberFormatException e) {
                    return Call.reply("201", name + ": amount and quantity must be numbers");
                }
                if (amount < Integer.parseInt(text(item, "Minimum_Value")) || amount > Integer.parseInt(text(item, "Maximum_Value"))) {
                    return Call.reply("201", name + ": amount should be between " + text(item, "Minimum_Value")
                            + " and " + text(item, "Maximum_Value"));
                }
            }
        }
        for (JsonObject row : sent.values()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("Estimate_Id", text(estimate, "Estimate_Id"));
            entry.addProperty("Item", itemKey(row));
            entry.addProperty("Amount", text(row, "Amount"));
            entry.addProperty("Quantity", text(row, "Quantity"));
            entry.addProperty("Other_Remarks", text(row, "OtherRemarks"));
            entry.addProperty("Entered_By", call.user());
            store.add("smfFundEntries", entry);
        }
        estimate.addProperty("Status", nextStatus);
        return null;
    }

    /** One row per estimate item, with the amounts last entered for it and the estimate's status. */
    private static JsonArray fundRows(Store store, JsonObject estimate) {
        String estimateId = text(estimate, "Estimate_Id");
        JsonObject school = store.first("schools", "UidCode", text(estimate, "School_Id"));
        Map<String, JsonObject> entered = new LinkedHashMap<>();
        for (JsonObject entry : store.where("smfFundEntries", "Estimate_Id", estimateId)) {
            entered.put(text(entry, "Item"), entry);
        }
        JsonArray rows = new JsonArray();
        int seq = 1;
        for (JsonElement element : store.rows("smfFundItems")) {
            JsonObject row = element.getAsJsonObject().deepCopy();
            JsonObject entry = entered.get(itemKey(row));
            row.addProperty("Amount", entry == null ? "" : text(entry, "Amount"));
            row.addProperty("Quantity", entry == null ? "" : text(entry, "Quantity"));
            row.addProperty("Other_Remarks", entry == null ? "" : text(entry, "Other_Remarks"));
            row.addProperty("Estimate_Id", estimateId);
            row.addProperty("Status", text(estimate, "Status"));
            row.addProperty("Seq_ID", String.valueOf(seq++));
            row.addProperty("School_Id", text(estimate, "School_Id"));
            row.addProperty("School_Name", text(school, "SchoolName"));
            row.addProperty("Sch_Category", text(school, "Category"));
            row.addProperty("ImagePath", "");
            row.addProperty("SignedImagePath", "");
            rows.add(row);
        }
        return rows;
    }

    private static JsonObject estimateOf(Store store, String userName) {
        for (String id : store.schoolsOf(store.user(userName))) {
            JsonObject estimate = store.first("smfEstimates", "School_Id", id);
            if (estimate != null) {
                return estimate;
            }
        }
        return null;
    }

    // ---- helpers ----

    /** A refusal when the school id is unknown or not one of the user's schools, else null. */

    private static String districtOf(Store store, String userName) {
        JsonObject row = store.first("officerDistricts", "User_Name", userName);
        return row == null ? null : text(row, "District");
    }

    private static String questionKey(JsonObject row) {
        return text(row, "ComponentId") + "_" + text(row, "SubComponentId") + "_" + text(row, "QuesId");
    }

    private static String itemKey(JsonObject row) {
        return text(row, "ComponentId") + "_" + text(row, "SubComponentId") + "_" + text(row, "SubCategoryId");
    }

    private static JsonArray one(JsonObject row) {
        JsonArray array = new JsonArray();
        array.add(row);
        return array;
    }
}
