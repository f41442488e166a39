/*
 * Registers one handler per module name, and most of them share a few bodies that take the role
 * and the state as arguments. invoiceOf finds the invoice by InvoiceNumber and IndentNumber, or
 * else by the INVOICE_ID and INDENT_ID of the first submission entry. It returns either that
 * invoice or a reply, and callers tell the two apart by the Response_Code field. REGETTING is
 * never stored: inState works it out from lines whose FEQty is below InvoiceQty, and a missing or
 * non-numeric quantity counts as 0. Submissions check everything, then write the quantities onto
 * the invoice's lines, set its Status and append submission and rejection rows. The EE reads the
 * last of these rejection rows. The roof handlers check only the user's schools, not the role.
 */
package stubserver;

import static stubserver.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * CPM invoices and roof treatment. An invoice (cpmInvoices, its lines in cpmInvoiceMaterials)
 * passes through these states: HM_PENDING (the HM confirms receipt: "CPM Details", "CPM MATERIALS",
 * "CPM SUBMISSION"), HM_REJECTED (the HM's reject list: the "... NEW" modules), FE_PENDING (the FE
 * verifies it: "CPM FE DETAILS", "CPM FE MATERIALS", "CPM FE SUBMISSION"), FE_REJECTED (rejected
 * by the FE or sent back by the EE: the FE's "... NEW" modules), EE_PENDING (the EE verifies it:
 * "CPM EE Details", "CPM EE MATERIALS", "CPM EE SUBMISSION"), EE_VERIFIED, and CLOSED (a painting
 * invoice the FE rejected). An FE-verified invoice whose quantities as per MBook are still below
 * the invoice's comes back in the FE's resubmission list ("... REGETTING", "CPM FE RESUBMISSION").
 * Roof treatment: the HM's roof repair types and their levels (cpmRoofLevels) and a photo per
 * level (cpmRoofPhotos): "MATERIALS", "LEVEL_PHOTOS", "SAVE CPM ROOF LAYERS".
 */
final class CpmModules {
    private static final String INVOICES = "cpmInvoices";
    private static final String LINES = "cpmInvoiceMaterials";

    private CpmModules() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.on("CPM Details", call -> list(store, call, "HM", "HM_PENDING"));
        server.on("CPM Details NEW", call -> list(store, call, "HM", "HM_REJECTED"));
        server.on("CPM MATERIALS", call -> hmMaterials(store, call, "HM_PENDING"));
        server.on("CPM MATERIALS NEW", call -> hmMaterials(store, call, "HM_REJECTED"));
        server.on("CPM SUBMISSION", call -> hmSubmission(store, call, "HM_PENDING"));
        server.on("CPM SUBMISSION NEW", call -> hmSubmission(store, call, "HM_REJECTED"));

        server.on("CPM FE DETAILS", call -> list(store, call, "FE", "FE_PENDING"));
        server.on("CPM FE DETAILS NEW", call -> list(store, call, "FE", "FE_REJECTED"));
        server.on("CPM FE DETAILS REGETTING", call -> list(store, call, "FE", "REGETTING"));
        server.on("CPM FE MATERIALS", call -> feMaterials(store, call, "FE_PENDING"));
        server.on("CPM FE MATERIALS NEW", call -> feMaterials(store, call, "FE_REJECTED"));
        server.on("CPM FE MATERIALS REGETTING", call -> feMaterials(store, call, "REGETTING"));
        server.on("CPM FE SUBMISSION", call -> feSubmission(store, call, "FE_PENDING"));
        server.on("CPM FE SUBMISSION NEW", call -> feSubmission(store, call, "FE_REJECTED"));
        server.on("CPM FE RESUBMISSION", call -> feResubmission(store, call));

        server.on("CPM EE Details", call -> list(store, call, "EE", "EE_PENDING"));
        server.on("CPM EE MATERIALS", call -> eeMaterials(store, call));
        server.on("CPM EE SUBMISSION", call -> eeSubmission(store, call));

        server.on("MATERIALS", call -> roofTypes(store, call));
        server.on("LEVEL_PHOTOS", call -> roofLevels(server, call));
        server.on("SAVE CPM ROOF LAYERS", call -> saveRoofLayer(store, call));
    }

    // ---------------------------------------------------------------- lists

    /**
     * The invoices of the user's schools in the state (REGETTING: the FE-verified ones whose MBook
     * quantities are below the invoice's), as CPMDetails rows.
     */
    private static JsonObject list(Store store, Call call, String role, String state) {
        JsonObject refused = refuseRole(store, call, role);
        if (refused != null) {
            return refused;
        }
        List<String> schools = store.schoolsOf(call);
        JsonArray details = new JsonArray();
        for (JsonElement element : store.rows(INVOICES)) {
            JsonObject invoice = element.getAsJsonObject();
            if (schools.contains(text(invoice, "SchoolID")) && inState(store, invoice, state)) {
                details.add(detail(store, invoice));
            }
        }
        if (details.size() == 0) {
            return Call.reply("201", "No CPM invoices are pending with you");
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add("CPMDetails", details);
        return reply;
    }

    private static boolean inState(Store store, JsonObject invoice, String state) {
        String status = text(invoice, "Status");
        if (!state.equals("REGETTING")) {
            return status.equals(state);
        }
        if (!status.equals("EE_PENDING") && !status.equals("EE_VERIFIED")) {
            return false;
        }
        for (JsonObject line : store.where(LINES, "InvoiceID", text(invoice, "InvoiceID"))) {
            if (number(text(line, "FEQty")) < number(text(line, "InvoiceQty"))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject detail(Store store, JsonObject invoice) {
        JsonObject school = store.first("schools", "UidCode", text(invoice, "SchoolID"));
        JsonObject row = new JsonObject();
        row.addProperty("SchoolID", text(invoice, "SchoolID"));
        row.addProperty("SchoolName", school == null ? "" : text(school, "SchoolName"));
        for (String field : new String[]{"CategoryID", "CategoryName", "IndentID", "IndentQty", "InvoiceID", "InvoiceDate", "InvoiceQty"}) {
            row.addProperty(field, text(invoice, field));
        }
        return row;
    }

    // ---------------------------------------------------------------- HM

    private static JsonObject hmMaterials(Store store, Call call, String state) {
        JsonObject invoice = invoiceOf(store, call, "HM", state);
        if (invoice.has("Response_Code")) {
            return invoice;
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.addProperty("InvoiceAmount", text(invoice, "InvoiceAmount"));
        JsonArray lines = new JsonArray();
        for (JsonObject line : store.where(LINES, "InvoiceID", text(invoice, "InvoiceID"))) {
            JsonObject row = line(line);
            row.addProperty("ReceivedQty", text(line, "ReceivedQty"));
            lines.add(row);
        }
        reply.add("CPM_Indent_Details", lines);
        if (state.equals("HM_REJECTED")) {
            reply.add("CPM_HM_Rejection", rejection(store, invoice));
        }
        return reply;
    }

    /**
     * The HM's receipt: the received quantity of every line (not above the invoice quantity), the
     * date, both answers and the photo. Both "YES" sends the invoice to the FE; a "NO" rejects it.
     */
    private static JsonObject hmSubmission(Store store, Call call, String state) {
        JsonObject invoice = invoiceOf(store, call, "HM", state);
        if (invoice.has("Response_Code")) {
            return invoice;
        }
        JsonObject entry = first(call, "CPMHMSubmission");
        if (entry == null) {
            return Call.reply("201", "Receipt details are missing");
        }
        String quality = text(entry, "QualityStatus");
        String work = text(entry, "WorkSatisfied");
        if (text(entry, "ReceivedDate").isEmpty()) {
            return Call.reply("201", "Received date is required");
        } else if (!isAnswer(quality) || !isAnswer(work)) {
            return Call.reply("201", "Quality and work satisfaction must be YES or NO");
        } else if (text(entry, "Image").isEmpty() || text(entry, "Latitude").isEmpty()) {
            return Call.reply("201", "Geo-tagged photo of the materials is required");
        } else if ((quality.equals("NO") || work.equals("NO")) && blank(text(entry, "Remarks"))) {
            return Call.reply("201", "Remarks are required when rejecting an invoice");
        }
        List<JsonObject> lines = store.where(LINES, "InvoiceID", text(invoice, "InvoiceID"));
        JsonArray sent = call.body.has("CPMHMMaterialDetails") ? call.body.getAsJsonArray("CPMHMMaterialDetails") : new JsonArray();
        List<String[]> received = new ArrayList<>();
        for (JsonObject line : lines) {
            JsonObject material = material(sent, line);
            if (material == null || text(material, "ReceivedQty").isEmpty()) {
                return Call.reply("201", "Received quantity of " + text(line, "SubCategoryName") + " is required");
            }
            if (number(text(material, "ReceivedQty")) > number(text(line, "InvoiceQty"))) {
                return Call.reply("201", "Received quantity of " + text(line, "SubCategoryName") + " is more than the invoice quantity");
            }
            received.add(new String[]{text(material, "ReceivedQty")});
        }
        for (int i = 0; i < lines.size(); i++) {
            lines.get(i).addProperty("ReceivedQty", received.get(i)[0]);
        }
        invoice.addProperty("ReceivedDate", text(entry, "ReceivedDate"));
        invoice.addProperty("HMQualityStatus", quality);
        invoice.addProperty("WorkSatisfied", work);
        invoice.addProperty("Image", text(entry, "Image"));
        store.add("cpmHmSubmissions", submission(call, entry));
        if (quality.equals("YES") && work.equals("YES")) {
            invoice.addProperty("Status", "FE_PENDING");
            return Call.reply("200", "Receipt of the invoice materials is confirmed and sent to the FE for verification");
        }
        invoice.addProperty("Status", "HM_REJECTED");
        reject(store, invoice, "HM", text(entry, "Remarks"));
        return Call.reply("200", "Invoice is rejected and sent back to the supplier");
    }

    // ---------------------------------------------------------------- FE

    private static JsonObject feMaterials(Store store, Call call, String state) {
        JsonObject invoice = invoiceOf(store, call, "FE", state);
        if (invoice.has("Response_Code")) {
            return invoice;
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.addProperty("InvoiceAmount", text(invoice, "InvoiceAmount"));
        reply.addProperty("ReceivedDate", text(invoice, "ReceivedDate"));
        reply.addProperty("Image", text(invoice, "Image"));
        JsonArray lines = new JsonArray();
        for (JsonObject line : store.where(LINES, "InvoiceID", text(invoice, "InvoiceID"))) {
            JsonObject row = line(line);
            row.addProperty("ReceivedQty", text(line, "ReceivedQty"));
            row.addProperty("Pre_FE_Invoice_QTY", text(line, "FEQty").isEmpty() ? "0" : text(line, "FEQty"));
            lines.add(row);
        }
        reply.add("CPM_Indent_Details", lines);
        if (state.equals("FE_REJECTED")) {
            reply.add("CPM_HM_Rejection", rejection(store, invoice));
        }
        return reply;
    }

    /**
     * The FE's verification: quantities not above the invoice's (in the reject flow not below the
     * earlier ones); both answers "YES" need the MBook details and the geo-tagged photo and send
     * the invoice to the EE; a "NO" rejects it (a painting invoice is closed), with remarks when
     * the quality is not satisfactory.
     */
    private static JsonObject feSubmission(Store store, Call call, String state) {
        JsonObject invoice = invoiceOf(store, call, "FE", state);
        if (invoice.has("Response_Code")) {
            return invoice;
        }
        JsonObject entry = first(call, "CPMFESubmission");
        if (entry == null) {
            return Call.reply("201", "Verification details are missing");
        }
        String spec = text(entry, "SpecificationStatus");
        String quality = text(entry, "QualityStatus");
        boolean satisfied = spec.equals("YES") && quality.equals("YES");
        if (!isAnswer(spec) || !isAnswer(quality)) {
            return Call.reply("201", "Specification and quality must be YES or NO");
        }
        if (satisfied) {
            if (blank(text(entry, "MBookNo")) || blank(text(entry, "ChkMeasurementDate"))) {
                return Call.reply("201", "MBook number and check measurement date are required");
            } else if (!isNumber(text(entry, "PageFrom")) || !isNumber(text(entry, "PageTo"))
                    || number(text(entry, "PageTo")) < number(text(entry, "PageFrom"))) {
                return Call.reply("201", "MBook pages are not valid");
            } else if (text(entry, "Image").isEmpty() || !isNumber(text(entry, "Latitude")) || !isNumber(text(entry, "Longitude"))) {
                return Call.reply("201", "Geo-tagged photo is required");
            }
        } else if (quality.equals("NO") && blank(text(entry, "Remarks"))) {
            return Call.reply("201", "Remarks are required when the quality is not satisfactory");
        }
        String refused = feQuantities(store, call, invoice, state.equals("FE_REJECTED"));
        if (refused != null) {
            return Call.reply("201", refused);
        }
        invoice.addProperty("FESpecificationStatus", spec);
        invoice.addProperty("FEQualityStatus", quality);
        store.add("cpmFeSubmissions", submission(call, entry));
        if (satisfied) {
            invoice.addProperty("FEImage", text(entry, "Image"));
            invoice.addProperty("Status", "EE_PENDING");
            return Call.reply("200", "Invoice verified successfully and sent to the EE");
        }
        reject(store, invoice, "FE", text(entry, "Remarks"));
        if (text(invoice, "CategoryID").equals("05")) {
            invoice.addProperty("Status", "CLOSED");
            return Call.reply("200", "Invoice is rejected and closed");
        }
        invoice.addProperty("Status", "FE_REJECTED");
        return Call.reply("200", "Invoice is rejected and sent back to the supplier");
    }

    /** Quantities as per MBook for an FE-verified invoice: not below the earlier ones. */
    private static JsonObject feResubmission(Store store, Call call) {
        JsonObject invoice = invoiceOf(store, call, "FE", "REGETTING");
        if (invoice.has("Response_Code")) {
            return invoice;
        }
        String refused = feQuantities(store, call, invoice, true);
        if (refused != null) {
            return Call.reply("201", refused);
        }
        JsonObject entry = first(call, "CPMFESubmission");
        store.add("cpmFeSubmissions", submission(call, entry == null ? new JsonObject() : entry));
        return Call.reply("200", "Quantities as per MBook are updated successfully");
    }

    /**
     * Checks the FEIndentQty of every line (matched by the SubCategoryID the app sends, which is the
     * material's name) and stores them; the refusal text when one is wrong.
     */
    private static String feQuantities(Store store, Call call, JsonObject invoice, boolean notBelowEarlier) {
        List<JsonObject> lines = store.where(LINES, "InvoiceID", text(invoice, "InvoiceID"));
        JsonArray sent = call.body.has("CPMFEMaterialDetails") ? call.body.getAsJsonArray("CPMFEMaterialDetails") : new JsonArray();
        List<String> quantities = new ArrayList<>();
        for (JsonObject line : lines) {
            JsonObject material = material(sent, line);
            String name = text(line, "SubCategoryName");
            if (material == null || !isNumber(text(material, "FEIndentQty"))) {
                return "Quantity of " + name + " is required";
            }
            double quantity = number(text(material, "FEIndentQty"));
            if (quantity > number(text(line, "InvoiceQty"))) {
                return "Quantity of " + name + " is more than the invoice quantity";
            } else if (notBelowEarlier && quantity < number(text(line, "FEQty"))) {
                return "Quantity of " + name + " is less than the quantity submitted earlier";
            }
            quantities.add(text(material, "FEIndentQty"));
        }
        for (int i = 0; i < lines.size(); i++) {
            lines.get(i).addProperty("FEQty", quantities.get(i));
        }
        return null;
    }

    // ---------------------------------------------------------------- EE

    private static JsonObject eeMaterials(Store store, Call call) {
        JsonObject invoice = invoiceOf(store, call, "EE", "EE_PENDING");
        if (invoice.has("Response_Code")) {
            return invoice;
        }
        JsonObject lastRejection = null;
        for (JsonObject rejection : store.where("cpmRejections", "InvoiceID", text(invoice, "InvoiceID"))) {
            lastRejection = rejection;
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.addProperty("InvoiceAmount", text(invoice, "InvoiceAmount"));
        reply.addProperty("ReceivedDate", text(invoice, "ReceivedDate"));
        reply.addProperty("Image", text(invoice, "FEImage"));
        JsonArray lines = new JsonArray();
        for (JsonObject line : store.where(LINES, "InvoiceID", text(invoice, "InvoiceID"))) {
            JsonObject row = line(line);
            row.addProperty("ReceivedQty", text(line, "FEQty"));
            row.addProperty("RejectedBy", lastRejection == null ? "" : text(lastRejection, "RejectedBy"));
            row.addProperty("RejectedRemarks", lastRejection == null ? "" : text(lastRejection, "Remarks"));
            lines.add(row);
        }
        reply.add("CPM_Indent_Details", lines);
        return reply;
    }

    /** Both "YES" verifies the invoice; a "NO" sends it back to the FE's reject flow. */
    private static JsonObject eeSubmission(Store store, Call call) {
        JsonObject invoice = invoiceOf(store, call, "EE", "EE_PENDING");
        if (invoice.has("Response_Code")) {
            return invoice;
        }
        JsonObject entry = first(call, "CPMEESubmission");
        if (entry == null) {
            return Call.reply("201", "Verification details are missing");
        }
        String spec = text(entry, "SpecificationStatus");
        String quality = text(entry, "QualityStatus");
        if (!isAnswer(spec) || !isAnswer(quality)) {
            return Call.reply("201", "Specification and quality must be YES or NO");
        } else if (blank(text(entry, "Remarks"))) {
            return Call.reply("201", "Remarks are required");
        }
        store.add("cpmEeSubmissions", submission(call, entry));
        if (spec.equals("YES") && quality.equals("YES")) {
            invoice.addProperty("Status", "EE_VERIFIED");
            return Call.reply("200", "Invoice verified successfully");
        }
        invoice.addProperty("Status", "FE_REJECTED");
        reject(store, invoice, "EE", text(entry, "Remarks"));
        return Call.reply("200", "Invoice is rejected and sent back to the FE");
    }

    // ---------------------------------------------------------------- invoices

    /**
     * The invoice the request names (InvoiceNumber, IndentNumber, CategoryID, and UDISE_Code where
     * the app sends it), of one of the user's schools and in the state; else the refusal.
     */
    private static JsonObject invoiceOf(Store store, Call call, String role, String state) {
        JsonObject refused = refuseRole(store, call, role);
        if (refused != null) {
            return refused;
        }
        String invoiceId = call.str("InvoiceNumber");
        String indentId = call.str("IndentNumber");
        JsonObject entry = null;
        for (String list : new String[]{"CPMFESubmission", "CPMHMSubmission", "CPMEESubmission"}) {
            if (entry == null) {
                entry = first(call, list);
            }
        }
        if (invoiceId.isEmpty() && entry != null) {
            invoiceId = text(entry, "INVOICE_ID");
            indentId = text(entry, "INDENT_ID");
        }
        JsonObject invoice = store.first(INVOICES, "InvoiceID", invoiceId);
        List<String> schools = store.schoolsOf(call);
        if (invoice == null || !text(invoice, "IndentID").equals(indentId)
                || (!call.str("CategoryID").isEmpty() && !call.str("CategoryID").equals(text(invoice, "CategoryID")))
                || (!call.str("UDISE_Code").isEmpty() && !call.str("UDISE_Code").equals(text(invoice, "SchoolID")))
                || !schools.contains(text(invoice, "SchoolID"))) {
            return Call.reply("201", "Invoice " + invoiceId + " is not found for your schools");
        }
        if (!inState(store, invoice, state)) {
            return Call.reply("201", "Invoice " + invoiceId + " is already processed");
        }
        return invoice;
    }

    private static JsonObject refuseRole(Store store, Call call, String role) {
        JsonObject user = store.user(call.user());
        if (user == null || !text(user, "Role").equalsIgnoreCase(role)) {
            return Call.reply("201", "This service is not available for your role");
        }
        return null;
    }

    private static JsonObject line(JsonObject line) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"SubCategoryName", "SubCategoryCode", "RatePerPiece", "Amount", "InvoiceQty"}) {
            row.addProperty(field, text(line, field));
        }
        return row;
    }

    /** The entry of the request's material list that names the line (by code or by name). */
    private static JsonObject material(JsonArray sent, JsonObject line) {
        for (JsonElement element : sent) {
            JsonObject material = element.getAsJsonObject();
            String id = text(material, "SubCategoryID");
            if (id.equals(text(line, "SubCategoryCode")) || id.equals(text(line, "SubCategoryName"))) {
                return material;
            }
        }
        return null;
    }

    /**
     * The earlier answers on the invoice and the supplier's reply to its rejection, as the reject
     * flows read them.
     */
    private static JsonArray rejection(Store store, JsonObject invoice) {
        JsonObject supplier = null;
        for (JsonObject reply : store.where("cpmSupplierResponses", "InvoiceID", text(invoice, "InvoiceID"))) {
            supplier = reply;
        }
        JsonObject row = new JsonObject();
        boolean byHm = text(invoice, "Status").equals("HM_REJECTED");
        row.addProperty("Pre_HM_Quality_Status", text(invoice, byHm ? "HMQualityStatus" : "FEQualityStatus"));
        row.addProperty("Pre_Work_Satisfied", text(invoice, "WorkSatisfied"));
        row.addProperty("Received_Date", text(invoice, "ReceivedDate"));
        row.addProperty("SCHOOL_ID", text(invoice, "SchoolID"));
        row.addProperty("Supplier_Aggred_QTY", supplier == null ? "" : text(supplier, "Supplier_Aggred_QTY"));
        row.addProperty("Supplier_Quality_Rectified", supplier == null ? "" : text(supplier, "Supplier_Quality_Rectified"));
        row.addProperty("Supplier_Remarks", supplier == null ? "" : text(supplier, "Supplier_Remarks"));
        row.addProperty("FE_SPECIFICATION_STATUS", text(invoice, "FESpecificationStatus"));
        JsonArray rows = new JsonArray();
        rows.add(row);
        return rows;
    }

    private static void reject(Store store, JsonObject invoice, String by, String remarks) {
        JsonObject rejection = new JsonObject();
        rejection.addProperty("InvoiceID", text(invoice, "InvoiceID"));
        rejection.addProperty("RejectedBy", by);
        rejection.addProperty("Remarks", remarks);
        store.add("cpmRejections", rejection);
    }

    /** What is stored of a submission: its entry and who sent it, the photo by its length only. */
    private static JsonObject submission(Call call, JsonObject entry) {
        JsonObject stored = entry.deepCopy();
        stored.addProperty("User_Name", call.user());
        stored.addProperty("Module", call.module);
        stored.addProperty("SCH_Phase", call.str("SCH_Phase"));
        if (stored.has("Image")) {
            stored.addProperty("ImageLength", text(stored, "Image").length());
            stored.remove("Image");
        }
        for (String list : new String[]{"CPMFEMaterialDetails", "CPMHMMaterialDetails"}) {
            if (call.body.has(list)) {
                stored.add(list, call.body.get(list));
            }
        }
        return stored;
    }

    // ---------------------------------------------------------------- roof treatment

    /** The roof repair types of the user's schools, one row per level (the app drops repeats). */
    private static JsonObject roofTypes(Store store, Call call) {
        List<String> schools = store.schoolsOf(call);
        JsonArray types = new JsonArray();
        for (JsonElement element : store.rows("cpmRoofLevels")) {
            JsonObject level = element.getAsJsonObject();
            if (schools.contains(text(level, "School_ID"))) {
                JsonObject type = new JsonObject();
                type.addProperty("SubCategoryCode", text(level, "SubCategoryCode"));
                type.addProperty("SubCategoryName", text(level, "SubCategoryName"));
                types.add(type);
            }
        }
        if (types.size() == 0) {
            return Call.reply("201", "No roof treatment works are sanctioned for your school");
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add("CPM_Roof_Layers_Materials_Details", types);
        return reply;
    }

    /** The levels of a roof repair type of the school, with the address of the photo stored for each. */
    private static JsonObject roofLevels(StubServer server, Call call) {
        Store store = server.store;
        String school = call.str("School_ID");
        if (!store.schoolsOf(call).contains(school)) {
            return Call.reply("201", "School " + school + " is not mapped to you");
        }
        JsonArray levels = new JsonArray();
        for (JsonObject level : store.where("cpmRoofLevels", "School_ID", school)) {
            if (text(level, "SubCategoryCode").equals(call.str("CategoryID"))) {
                JsonObject photo = roofPhoto(store, school, text(level, "SubCategoryCode"), text(level, "LevelID"));
                JsonObject row = new JsonObject();
                row.addProperty("ImageName", photo == null ? "" : server.photoUrl(photo, "Image"));
                row.addProperty("LevelPhoto", text(level, "LevelPhoto"));
                row.addProperty("CategoryCode", text(level, "CategoryCode"));
                row.addProperty("SubCategoryCode", text(level, "SubCategoryCode"));
                row.addProperty("Status", photo == null ? "N" : "Y");
                row.addProperty("LevelID", text(level, "LevelID"));
                row.addProperty("EnteredQty", "");
                levels.add(row);
            }
        }
        if (levels.size() == 0) {
            return Call.reply("201", "No levels found for the selected roof repairs type");
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add("CPM_Roof_Layers_LevelPhotos_Details", levels);
        return reply;
    }

    /** One geo-tagged photo per level of the school's roof repair type. */
    private static JsonObject saveRoofLayer(Store store, Call call) {
        String school = call.str("School_ID");
        String type = call.str("SUB_CATEGORY_CODE");
        String levelId = call.str("Level_Id");
        if (!store.schoolsOf(call).contains(school)) {
            return Call.reply("201", "School " + school + " is not mapped to you");
        }
        JsonObject level = null;
        for (JsonObject candidate : store.where("cpmRoofLevels", "School_ID", school)) {
            if (text(candidate, "SubCategoryCode").equals(type) && text(candidate, "LevelID").equals(levelId)
                    && text(candidate, "CategoryCode").equals(call.str("Category"))) {
                level = candidate;
            }
        }
        if (level == null) {
            return Call.reply("201", "Level " + levelId + " is not found for the selected roof repairs type");
        } else if (roofPhoto(store, school, type, levelId) != null) {
            return Call.reply("201", "Photo of " + text(level, "LevelPhoto") + " is already uploaded");
        } else if (call.str("Image").isEmpty() || !isNumber(call.str("Lattitude")) || !isNumber(call.str("Longitude"))) {
            return Call.reply("201", "Geo-tagged photo is required");
        }
        JsonObject photo = new JsonObject();
        photo.addProperty("School_ID", school);
        photo.addProperty("SubCategoryCode", type);
        photo.addProperty("CategoryCode", call.str("Category"));
        photo.addProperty("LevelID", levelId);
        photo.addProperty("Latitude", call.str("Lattitude"));
        photo.addProperty("Longitude", call.str("Longitude"));
        photo.addProperty("Accuracy", call.str("Accuracy"));
        photo.addProperty("Image", call.str("Image"));
        photo.addProperty("User_Name", call.user());
        store.add("cpmRoofPhotos", photo);
        return Call.reply("200", "Photo of " + text(level, "LevelPhoto") + " is saved successfully");
    }

    private static JsonObject roofPhoto(Store store, String school, String type, String levelId) {
        for (JsonObject photo : store.where("cpmRoofPhotos", "School_ID", school)) {
            if (text(photo, "SubCategoryCode").equals(type) && text(photo, "LevelID").equals(levelId)) {
                return photo;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- small helpers

    private static JsonObject first(Call call, String list) {
        if (!call.body.has(list) || !call.body.get(list).isJsonArray() || call.body.getAsJsonArray(list).size() == 0) {
            return null;
        }
        return call.body.getAsJsonArray(list).get(0).getAsJsonObject();
    }

    private static boolean isAnswer(String value) {
        return value.equals("YES") || value.equals("NO");
    }

    private static boolean blank(String value) {
        return value.trim().isEmpty() || value.equalsIgnoreCase("NA");
    }

    private static boolean isNumber(String value) {
        try {
            Double.parseDouble(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static double number(String value) {
        return isNumber(value) ? Double.parseDouble(value) : 0;
    }
}
