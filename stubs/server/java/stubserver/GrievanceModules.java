package stubserver;

import static stubserver.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * CPM grievance Modules. A school's CPM materials (seed "cpmMaterials") each have the agency that
 * supplied them; the HM of the school, or an inspection officer (MEO) for one of his schools, raises
 * a grievance on a material with a remark and a photo; while it is pending, the material takes no
 * new grievance. The agency sees its pending grievances district > mandal > school > material and
 * resolves each with a remark and a photo, which frees the material again. The district rows also
 * carry the agency's total and completed counts, which the district report shows.
 */
final class GrievanceModules {
    private static final String PENDING = "Pending";
    private static final String RESOLVED = "Resolved";
    /** The remark that takes the user's own text (OTHER_REMARKS). */
    private static final String OTHER_REMARK = "04";

    private GrievanceModules() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.on("GET CPM MAINTENANCE", call -> maintenance(store, call));
        server.on("SAVE CPM MAINTENANCE", call -> raise(store, call));
        server.on("GET MEO GRIEVANCE SCHOOLS", call -> officerSchools(store, call));
        server.on("SUPPLIER CPM GRIEVANCE DISTRICTS", call -> districts(store, call));
        server.on("SUPPLIER CPM GRIEVANCE MANDALS", call -> mandals(store, call));
        server.on("SUPPLIER CPM GRIEVANCE SCHOOLS", call -> schools(store, call));
        server.on("SUPPLIER CPM GRIEVANCE MATERIALS", call -> materials(server, call));
        server.on("SUPPLIER CPM GRIEVANCE MATERIALS SUBMISSION", call -> resolve(store, call));
    }

    // ---- raising (HM, MEO) ----

    /** The school's materials, each with STATUS "NA" or its pending grievance's status, and their remarks. */
    private static JsonObject maintenance(Store store, Call call) {
        String school = call.str("SCHOOL_ID");
        JsonObject refusal = store.refuseSchool(call, school);
        if (refusal != null) {
            return refusal;
        }
        List<JsonObject> materials = store.where("cpmMaterials", "SCHOOL_ID", school);
        if (materials.isEmpty()) {
            return Call.reply("201", "No CPM materials found for the school");
        }
        JsonArray rows = new JsonArray();
        JsonArray remarks = new JsonArray();
        for (JsonObject material : materials) {
            JsonObject row = new JsonObject();
            for (String field : new String[]{"AGENCY_NAME", "CATEGORY_NAME", "LOGIN_ID", "MATERIAL_CODE", "MATERIAL_NAME"}) {
                row.addProperty(field, text(material, field));
            }
            JsonObject pending = pending(store, school, text(material, "MATERIAL_CODE"));
            row.addProperty("STATUS", pending == null ? "NA" : text(pending, "STATUS"));
            rows.add(row);
            for (JsonObject remark : store.where("cpmRemarks", "SUB_CATEGORY_CODE", text(material, "MATERIAL_CODE"))) {
                if (!remarks.contains(remark)) {
                    remarks.add(remark);
                }
            }
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add("Get_cpm_Maintenance_List", rows);
        reply.add("Get_CPM_REMARKS_List", remarks);
        return reply;
    }

    /** Stores a grievance on each submitted material of the school that has none pending. */
    private static JsonObject raise(Store store, Call call) {
        String school = call.str("UDISE_Code");
        JsonObject refusal = store.refuseSchool(call, school);
        if (refusal != null) {
            return refusal;
        }
        JsonArray submitted = call.body.has("CPM_MAINTENANCE_SUBMISSION")
                ? call.body.getAsJsonArray("CPM_MAINTENANCE_SUBMISSION") : new JsonArray();
        if (submitted.size() == 0) {
            return Call.reply("201", "No material submitted");
        }
        List<JsonObject> raised = new ArrayList<>();
        for (JsonElement element : submitted) {
            JsonObject row = element.getAsJsonObject();
            String code = text(row, "SUB_CATEGORY_CODE");
            JsonObject material = null;
            for (JsonObject candidate : store.where("cpmMaterials", "SCHOOL_ID", school)) {
                if (text(candidate, "MATERIAL_CODE").equals(code)) {
                    material = candidate;
                }
            }
            if (material == null) {
                return Call.reply("201", "Material " + code + " is not supplied to school " + school);
            }
            if (pending(store, school, code) != null) {
                return Call.reply("201", "Pending request exists for " + text(material, "MATERIAL_NAME"));
            }
            JsonObject remark = null;
            for (JsonObject candidate : store.where("cpmRemarks", "SUB_CATEGORY_CODE", code)) {
                if (text(candidate, "REMARK_ID").equals(text(row, "REMARK_ID"))) {
                    remark = candidate;
                }
            }
            if (remark == null) {
                return Call.reply("201", "Please select remarks");
            }
            if (OTHER_REMARK.equals(text(remark, "REMARK_ID")) && text(row, "OTHER_REMARKS").trim().isEmpty()) {
                return Call.reply("201", "Please enter remarks");
            }
            if (text(row, "ISSUE_IMAGE_NAME").trim().isEmpty()) {
                return Call.reply("201", "Please capture photo");
            }
            if (text(row, "LATITUDE").isEmpty() || text(row, "LONGITUDE").isEmpty()) {
                return Call.reply("201", "Geo Coordinates are not captured");
            }
            JsonObject grievance = new JsonObject();
            grievance.addProperty("GRIEVANCE_ID", "GRV" + (1001 + store.rows("grievances").size() + raised.size()));
            grievance.addProperty("SCHOOL_ID", school);
            grievance.addProperty("SCH_PHASE", call.str("SCH_Phase"));
            grievance.addProperty("SUB_CATEGORY_CODE", code);
            grievance.addProperty("SUB_CATEGORY_NAME", text(material, "MATERIAL_NAME"));
            grievance.addProperty("REMARK_ID", text(remark, "REMARK_ID"));
            grievance.addProperty("ISSUE_REMARKS", text(remark, "REMARK_NAME"));
            grievance.addProperty("OTHER_REMARKS", text(row, "OTHER_REMARKS").trim());
            grievance.addProperty("ISSUE_IMAGE", text(row, "ISSUE_IMAGE_NAME"));
            grievance.addProperty("LATITUDE", text(row, "LATITUDE"));
            grievance.addProperty("LONGITUDE", text(row, "LONGITUDE"));
            grievance.addProperty("ACCURACY", text(row, "ACCURACY"));
            // the agency is the material's, whatever the request names
            grievance.addProperty("SUPPLIER_ID", text(material, "LOGIN_ID"));
            grievance.addProperty("AGENCY_NAME", text(material, "AGENCY_NAME"));
            grievance.addProperty("RAISED_BY", call.user());
            grievance.addProperty("STATUS", PENDING);
            raised.add(grievance);
        }
        List<String> ids = new ArrayList<>();
        for (JsonObject grievance : raised) {
            store.add("grievances", grievance);
            ids.add(text(grievance, "GRIEVANCE_ID"));
        }
        return Call.reply("200", "Grievance raised successfully (" + String.join(", ", ids) + ")");
    }

    /** The schools of the officer's jurisdiction (the user's Schools). */
    private static JsonObject officerSchools(Store store, Call call) {
        JsonObject user = store.user(call.user());
        if (user == null) {
            return Call.reply("201", "Invalid user");
        }
        JsonArray rows = new JsonArray();
        for (String id : store.schoolsOf(user)) {
            JsonObject row = new JsonObject();
            row.addProperty("SCHOOL_NAME", text(store.first("schools", "UidCode", id), "SchoolName"));
            row.addProperty("SCHOOL_ID", id);
            rows.add(row);
        }
        if (rows.size() == 0) {
            return Call.reply("201", "No schools are mapped to you");
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add("GrievanceSchoolsList", rows);
        return reply;
    }

    // ---- resolving (agency) ----

    /** The districts of the agency's grievances: pending, total and completed counts. */
    private static JsonObject districts(Store store, Call call) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : store.rows("grievanceDistricts")) {
            JsonObject district = element.getAsJsonObject();
            int total = 0;
            int completed = 0;
            for (JsonObject grievance : store.where("grievances", "SUPPLIER_ID", call.user())) {
                if (text(school(store, grievance), "DistrictName").equalsIgnoreCase(text(district, "DISTRICT_NAME"))) {
                    total++;
                    completed += RESOLVED.equals(text(grievance, "STATUS")) ? 1 : 0;
                }
            }
            if (total > 0) {
                JsonObject row = new JsonObject();
                row.addProperty("DISTRICT_NAME", text(district, "DISTRICT_NAME"));
                row.addProperty("DISTRICT_CODE", text(district, "DISTRICT_CODE"));
                row.addProperty("PENDING_REQUESTS", String.valueOf(total - completed));
                row.addProperty("TOTAL_REQUESTS", String.valueOf(total));
                row.addProperty("COMPLETED_REQUESTS", String.valueOf(completed));
                rows.add(row);
            }
        }
        if (rows.size() == 0) {
            return Call.reply("201", "No grievances raised on your materials");
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add("GET_SUPPLIERCPMGRIEVANCE_DISTRICTS", rows);
        return reply;
    }

    /** The district's mandals with a pending grievance of the agency. */
    private static JsonObject mandals(Store store, Call call) {
        JsonObject district = store.first("grievanceDistricts", "DISTRICT_CODE", call.str("DistrictID"));
        if (district == null) {
            return Call.reply("201", "Invalid district " + call.str("DistrictID"));
        }
        JsonArray rows = new JsonArray();
        for (JsonObject mandal : store.where("grievanceMandals", "DISTRICT_CODE", text(district, "DISTRICT_CODE"))) {
            if (!pendingIn(store, call, district, mandal, null).isEmpty()) {
                JsonObject row = new JsonObject();
                row.addProperty("BLOCK_NAME", text(mandal, "BLOCK_NAME"));
                row.addProperty("BLOCK_CODE", text(mandal, "BLOCK_CODE"));
                rows.add(row);
            }
        }
        if (rows.size() == 0) {
            return Call.reply("201", "No pending grievances in the district");
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add("GET_SUPPLIERCPMGRIEVANCE_MANDALS", rows);
        return reply;
    }

    /** The mandal's schools with a pending grievance of the agency. */
    private static JsonObject schools(Store store, Call call) {
        JsonObject district = store.first("grievanceDistricts", "DISTRICT_CODE", call.str("DistrictID"));
        JsonObject mandal = store.first("grievanceMandals", "BLOCK_CODE", call.str("MandalID"));
        if (district == null || mandal == null || !text(mandal, "DISTRICT_CODE").equals(text(district, "DISTRICT_CODE"))) {
            return Call.reply("201", "Please select a mandal of the district");
        }
        JsonArray rows = new JsonArray();
        List<String> ids = new ArrayList<>();
        for (JsonObject grievance : pendingIn(store, call, district, mandal, null)) {
            String id = text(grievance, "SCHOOL_ID");
            if (!ids.contains(id)) {
                ids.add(id);
                JsonObject row = new JsonObject();
                row.addProperty("SCHOOL_NAME", text(school(store, grievance), "SchoolName"));
                row.addProperty("SCHOOL_ID", id);
                rows.add(row);
            }
        }
        if (rows.size() == 0) {
            return Call.reply("201", "No pending grievances in the mandal");
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add("GET_SUPPLIERCPMGRIEVANCE_SCHOOLS", rows);
        return reply;
    }

    /** The school's pending grievances of the agency, one row a material. */
    private static JsonObject materials(StubServer server, Call call) {
        Store store = server.store;
        JsonObject district = store.first("grievanceDistricts", "DISTRICT_CODE", call.str("DistrictID"));
        JsonObject mandal = store.first("grievanceMandals", "BLOCK_CODE", call.str("MandalID"));
        if (district == null || mandal == null) {
            return Call.reply("201", "Please select a mandal of the district");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject grievance : pendingIn(store, call, district, mandal, call.str("SCHOOL_ID"))) {
            JsonObject row = new JsonObject();
            row.addProperty("SUB_CATEGORY_NAME", text(grievance, "SUB_CATEGORY_NAME"));
            row.addProperty("SUB_CATEGORY_CODE", text(grievance, "SUB_CATEGORY_CODE"));
            String other = text(grievance, "OTHER_REMARKS");
            row.addProperty("ISSUE_REMARKS", text(grievance, "ISSUE_REMARKS") + (other.isEmpty() ? "" : ": " + other));
            row.addProperty("GRIEVANCE_ID", text(grievance, "GRIEVANCE_ID"));
            row.addProperty("ISSUE_IMAGE_NAME", server.photoUrl(grievance, "ISSUE_IMAGE"));
            JsonObject contact = store.first("grievanceContacts", "User_Name", text(grievance, "RAISED_BY"));
            row.addProperty("ISSUE_RAISED_BY", contact == null ? text(grievance, "RAISED_BY") : text(contact, "Name"));
            row.addProperty("MOBILE_NO", text(contact, "Mobile"));
            rows.add(row);
        }
        if (rows.size() == 0) {
            return Call.reply("201", "No pending grievances in the school");
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add("GET_SUPPLIERCPMGRIEVANCE_MATERIALS", rows);
        return reply;
    }

    /** Resolves each submitted grievance that is the agency's and still pending. */
    private static JsonObject resolve(Store store, Call call) {
        JsonArray submitted = call.body.has("CPM_GRIEVANCE_MATERIALS_SUBMISSION")
                ? call.body.getAsJsonArray("CPM_GRIEVANCE_MATERIALS_SUBMISSION") : new JsonArray();
        if (submitted.size() == 0) {
            return Call.reply("201", "No grievance submitted");
        }
        List<JsonObject> grievances = new ArrayList<>();
        for (JsonElement element : submitted) {
            JsonObject row = element.getAsJsonObject();
            JsonObject grievance = store.first("grievances", "GRIEVANCE_ID", text(row, "GRIEVANCE_ID"));
            if (grievance == null || !text(grievance, "SUPPLIER_ID").equals(call.user())
                    || !text(grievance, "SCHOOL_ID").equals(text(row, "SCHOOL_ID"))
                    || !text(grievance, "SUB_CATEGORY_CODE").equals(text(row, "SUB_CATEGORY_CODE"))) {
                return Call.reply("201", "Grievance " + text(row, "GRIEVANCE_ID") + " not found");
            }
            if (!PENDING.equals(text(grievance, "STATUS"))) {
                return Call.reply("201", "Grievance " + text(row, "GRIEVANCE_ID") + " is already resolved");
            }
            if (text(row, "RESOLVED_REMARKS").trim().isEmpty()) {
                return Call.reply("201", "Please enter remarks");
            }
            if (text(row, "RESOLVED_IMAGE_NAME").trim().isEmpty()) {
                return Call.reply("201", "Please capture photo");
            }
            grievances.add(grievance);
        }
        for (int i = 0; i < grievances.size(); i++) {
            JsonObject row = submitted.get(i).getAsJsonObject();
            JsonObject grievance = grievances.get(i);
            grievance.addProperty("STATUS", RESOLVED);
            grievance.addProperty("RESOLVED_REMARKS", text(row, "RESOLVED_REMARKS").trim());
            grievance.addProperty("RESOLVED_IMAGE", text(row, "RESOLVED_IMAGE_NAME"));
            grievance.addProperty("RESOLVED_LATITUDE", text(row, "LATITUDE"));
            grievance.addProperty("RESOLVED_LONGITUDE", text(row, "LONGITUDE"));
            grievance.addProperty("RESOLVED_ACCURACY", text(row, "ACCURACY"));
        }
        return Call.reply("200", "Grievance resolved successfully");
    }

    // ---- helpers ----

    /** The material's pending grievance at the school, or null. */
    private static JsonObject pending(Store store, String school, String material) {
        for (JsonObject grievance : store.where("grievances", "SCHOOL_ID", school)) {
            if (text(grievance, "SUB_CATEGORY_CODE").equals(material) && PENDING.equals(text(grievance, "STATUS"))) {
                return grievance;
            }
        }
        return null;
    }

    /** The agency's pending grievances in the mandal of the district (and the school, when given). */
    private static List<JsonObject> pendingIn(Store store, Call call, JsonObject district, JsonObject mandal, String school) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject grievance : store.where("grievances", "SUPPLIER_ID", call.user())) {
            JsonObject where = school(store, grievance);
            if (PENDING.equals(text(grievance, "STATUS"))
                    && text(where, "DistrictName").equalsIgnoreCase(text(district, "DISTRICT_NAME"))
                    && text(where, "MandalName").equalsIgnoreCase(text(mandal, "BLOCK_NAME"))
                    && (school == null || school.equals(text(grievance, "SCHOOL_ID")))) {
                found.add(grievance);
            }
        }
        return found;
    }

    private static JsonObject school(Store store, JsonObject grievance) {
        return store.first("schools", "UidCode", text(grievance, "SCHOOL_ID"));
    }

    /** Where the app reaches this server (the port the server runs on). */
}
