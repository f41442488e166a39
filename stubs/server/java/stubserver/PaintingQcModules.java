package stubserver;

import static stubserver.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Painting and quality-control Modules. A CRP records the painting progress of his schools (the
 * list shows each school's last entry); an HM sends one geotagged photo per painting sub-category
 * of his school (the categories answer the photo's URL once sent, and the photo is served by GET);
 * a quality-control inspector adds a school by its code and submits a status for each of the
 * school's works with a photo. Submissions are stored and show in the next lookup.
 */
final class PaintingQcModules {
    private static final String[] PROGRESS_WORKS = {"Surface_Work", "Floor_Cleaning_Work", "Painting_Work"};
    private static final String[] QC_FIELDS = {"SchoolID", "SchoolName", "WorkCode", "WorkName", "Latitude",
            "Longitude", "AssignWeekStartDate", "AssignWeekEndDate", "InspectionDay"};

    private PaintingQcModules() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.on("CRP GET PAINTING PROGRESS DETAILS", call -> paintingProgress(store, call));
        server.on("CRP SAVE PAINTING PROGRESS DETAILS", call -> savePaintingProgress(store, call));
        server.on("GET PAINTING INVOICES CATEGORIES", call -> paintingCategories(store, call));
        server.on("SUBMIT PAINTING INVOICES", call -> submitPaintingInvoice(store, call));
        server.on("QCI ADD", call -> addQcSchool(store, call));
        server.on("QCI SUBMISSION", call -> submitQc(store, call));
    }

    // ---- CRP painting progress ----

    /** One row per school of the CRP: its last progress entry, or empty fields when none yet. */
    private static JsonObject paintingProgress(Store store, Call call) {
        List<String> schools = store.schoolsOf(call);
        if (schools.isEmpty()) {
            return Call.reply("201", "No schools are mapped to you");
        }
        JsonArray rows = new JsonArray();
        for (String id : schools) {
            List<JsonObject> entries = store.where("paintingProgress", "School_ID", id);
            JsonObject last = entries.isEmpty() ? null : entries.get(entries.size() - 1);
            JsonObject row = new JsonObject();
            for (String work : PROGRESS_WORKS) {
                row.addProperty(work, text(last, work));
            }
            row.addProperty("Labour_Cnt", text(last, "Labour_Cnt"));
            row.addProperty("Progress_Date", text(last, "Progress_Date"));
            row.addProperty("School_ID", id);
            row.addProperty("School_Name", text(store.first("schools", "UidCode", id), "SchoolName"));
            rows.add(row);
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add("Paintingworks_progress", rows);
        return reply;
    }

    /** The school is the CRP's, the labour count a number above 0, and at least one work done. */
    private static JsonObject savePaintingProgress(Store store, Call call) {
        String id = call.str("UDISE_Code");
        if (!store.schoolsOf(call).contains(id)) {
            return Call.reply("201", "School " + id + " is not mapped to you");
        }
        JsonObject progress = first(call.body, "Paintingworks_progress");
        if (progress == null || !id.equals(text(progress, "School_ID"))) {
            return Call.reply("201", "Painting progress details are missing");
        }
        if (!text(progress, "Labour_Cnt").trim().matches("0*[1-9][0-9]{0,3}")) {
            return Call.reply("201", "Please enter a valid Labour count");
        }
        boolean done = false;
        for (String work : PROGRESS_WORKS) {
            String value = text(progress, work);
            if (!value.equals("Y") && !value.equals("N")) {
                return Call.reply("201", "Invalid value of " + work);
            }
            done |= value.equals("Y");
        }
        if (!done || text(progress, "Progress_Date").isEmpty()) {
            return Call.reply("201", "Please select atleast one work");
        }
        JsonObject row = progress.deepCopy();
        row.addProperty("Labour_Cnt", text(progress, "Labour_Cnt").trim());
        row.addProperty("User_Name", call.user());
        store.add("paintingProgress", row);
        return Call.reply("200", "Painting progress details saved successfully");
    }

    // ---- HM painting invoices ----

    /** Every sub-category, with the URL of the school's photo of it when one was sent. */
    private static JsonObject paintingCategories(Store store, Call call) {
        List<String> schools = store.schoolsOf(call);
        JsonArray categories = store.rows("paintingCategories");
        if (schools.isEmpty() || categories.size() == 0) {
            return Call.reply("201", "No painting works are sanctioned for your school");
        }
        String school = schools.get(0);
        JsonArray rows = new JsonArray();
        for (int i = 0; i < categories.size(); i++) {
            JsonObject row = categories.get(i).getAsJsonObject().deepCopy();
            row.addProperty("Image", paintingInvoice(store, school, i) == null ? "" : StubServer.baseUrl() + imagePath(school, i));
            rows.add(row);
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add("PaintingCategoriesList", rows);
        return reply;
    }

    /** One photo per sub-category of the user's school, geotagged. */
    private static JsonObject submitPaintingInvoice(Store store, Call call) {
        String school = call.str("School_Id");
        if (!store.schoolsOf(call).contains(school)) {
            return Call.reply("201", "School " + school + " is not mapped to you");
        }
        int index = -1;
        JsonArray categories = store.rows("paintingCategories");
        for (int i = 0; i < categories.size(); i++) {
            JsonObject row = categories.get(i).getAsJsonObject();
            if (text(row, "ProjectName").equals(call.str("ProjectName")) && text(row, "CategoryId").equals(call.str("CategoryID"))
                    && text(row, "SubCategoryId").equals(call.str("SubCategoryId"))) {
                index = i;
            }
        }
        if (index < 0) {
            return Call.reply("201", "Invalid painting sub category");
        }
        String subCategory = text(categories.get(index).getAsJsonObject(), "SubCategoryName");
        if (paintingInvoice(store, school, index) != null) {
            return Call.reply("201", "Photo of " + subCategory + " is already submitted");
        }
        byte[] photo = StubServer.jpeg(call.str("Image"));
        if (photo == null) {
            return Call.reply("201", "Please capture the photo");
        }
        if (call.str("Latitude").isEmpty() || call.str("Longitude").isEmpty()) {
            return Call.reply("201", "Geo Coordinates are not captured");
        }
        store.putFile(imagePath(school, index), photo);
        JsonObject row = new JsonObject();
        for (String field : new String[]{"School_Id", "ProjectName", "CategoryID", "SubCategoryId", "Latitude",
                "Longitude", "Accuracy", "SCH_Phase"}) {
            row.addProperty(field, call.str(field));
        }
        row.addProperty("Index", String.valueOf(index));
        row.addProperty("ImagePath", imagePath(school, index));
        row.addProperty("User_Name", call.user());
        store.add("paintingInvoices", row);
        return Call.reply("200", "Photo of " + subCategory + " submitted successfully");
    }

    private static JsonObject paintingInvoice(Store store, String school, int index) {
        for (JsonObject row : store.where("paintingInvoices", "School_Id", school)) {
            if (text(row, "Index").equals(String.valueOf(index))) {
                return row;
            }
        }
        return null;
    }

    private static String imagePath(String school, int index) {
        return "PaintingImages/" + school + "_" + index + ".jpg";
    }

    // ---- quality control ----

    /** The works of a school that is not yet the inspector's; it may then be inspected by him. */
    private static JsonObject addQcSchool(Store store, Call call) {
        String id = call.str("UDISE_Code").trim();
        List<JsonObject> works = store.where("qcInspection", "SchoolID", id);
        if (works.isEmpty()) {
            return Call.reply("201", "No quality control works found for School Id " + id);
        }
        if (store.schoolsOf(call).contains(id)) {
            return Call.reply("201", "School " + id + " is already in your list");
        }
        if (!qcSchoolsOf(store, call).contains(id)) {
            JsonObject added = new JsonObject();
            added.addProperty("User_Name", call.user());
            added.addProperty("SchoolID", id);
            store.add("qcAddedSchools", added);
        }
        JsonArray rows = new JsonArray();
        for (JsonObject work : works) {
            JsonObject row = new JsonObject();
            for (String field : QC_FIELDS) {
                row.addProperty(field, text(work, field));
            }
            rows.add(row);
        }
        JsonObject reply = Call.reply("200", "School " + text(works.get(0), "SchoolName") + " added successfully");
        reply.add("QCInspectionDetails", rows);
        return reply;
    }

    /** A known status for every work of the school, and a geotagged photo; stored as one visit. */
    private static JsonObject submitQc(Store store, Call call) {
        String id = call.str("UDISE_Code");
        if (!qcSchoolsOf(store, call).contains(id)) {
            return Call.reply("201", "School " + id + " is not assigned to you");
        }
        JsonArray sent = call.body.has("QCIWorkDetails") ? call.body.getAsJsonArray("QCIWorkDetails") : new JsonArray();
        JsonArray works = new JsonArray();
        for (JsonObject work : store.where("qcInspection", "SchoolID", id)) {
            String status = "";
            for (JsonElement element : sent) {
                if (text(element.getAsJsonObject(), "WorkCode").equals(text(work, "WorkCode"))) {
                    status = text(element.getAsJsonObject(), "WorkStatusID");
                }
            }
            JsonObject known = store.first("qcWorkStatus", "WorkStatusID", status);
            if (known == null) {
                return Call.reply("201", "Please select the status of " + text(work, "WorkName"));
            }
            JsonObject row = new JsonObject();
            row.addProperty("WorkCode", text(work, "WorkCode"));
            row.addProperty("WorkStatusID", status);
            row.addProperty("WorkStatusName", text(known, "WorkStatusName"));
            works.add(row);
        }
        JsonObject visit = first(call.body, "QCISubmission");
        if (visit == null || StubServer.jpeg(text(visit, "Image")) == null) {
            return Call.reply("201", "Please capture the photo");
        }
        if (text(visit, "Latitude").isEmpty() || text(visit, "Longitude").isEmpty()) {
            return Call.reply("201", "Geo Coordinates are not captured");
        }
        JsonObject row = new JsonObject();
        row.addProperty("UDISE_Code", id);
        row.addProperty("User_Name", call.user());
        row.add("QCIWorkDetails", works);
        for (String field : new String[]{"Latitude", "Longitude", "Accuracy", "ImagePath"}) {
            row.addProperty(field, text(visit, field));
        }
        store.add("qcSubmissions", row);
        return Call.reply("200", "Quality control details submitted successfully");
    }

    /** The schools the user inspects: his own and the ones he added. */
    private static List<String> qcSchoolsOf(Store store, Call call) {
        List<String> schools = store.schoolsOf(call);
        for (JsonObject added : store.where("qcAddedSchools", "User_Name", call.user())) {
            schools.add(text(added, "SchoolID"));
        }
        return schools;
    }

    // ---- helpers ----

    private static JsonObject first(JsonObject body, String field) {
        if (!body.has(field) || !body.get(field).isJsonArray() || body.getAsJsonArray(field).size() == 0) {
            return null;
        }
        return body.getAsJsonArray(field).get(0).getAsJsonObject();
    }
}
