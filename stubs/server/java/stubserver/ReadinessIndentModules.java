package stubserver;

import static stubserver.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * School readiness, work closure and indents.
 * Readiness: the categories of the user's schools (readinessCategories, their questions in
 * readinessQuestions) and the answers sent for one ("READINESS DETAILS", "READINESS CHECK DETAILS",
 * "Readiness Submission", kept in readinessSubmissions); a submitted category is not asked again.
 * Work closure: the three geotagged photos of a work still open in workClosure (the list LOGIN
 * hands out), from the HM or the FE ("WORK CLOSURE HM SUBMISSION", "WORK CLOSURE FE SUBMISSION");
 * the photos go to workClosurePhotos ("WorkClosureImage" gives one back) and the work moves to
 * workClosureClosed. Indents: the rows of a school's category in indentLimits (the list LOGIN
 * hands out) take the values sent with "Indent Submission" (no requirement, or the pull-back of a
 * submitted category) and with the multipart UploadVideoFile/INDENT_SUBMISSION (the details, and
 * the indent document where the category has a template); PULL_BACK "Y" marks a submitted
 * category, which the school may pull back to open it again. GET serves the templates
 * (/IndentTemplates) and the documents uploaded (/IndentFiles) at the addresses the rows hand out.
 */
final class ReadinessIndentModules {
    private static final String[] PHOTOS = {"First Photo", "Second Photo", "Third Photo"};
    private static final int MAX_DOCUMENT = 1024 * 1024;

    private ReadinessIndentModules() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.on("READINESS DETAILS", call -> readinessCategories(store, call));
        server.on("READINESS CHECK DETAILS", call -> readinessQuestions(store, call));
        server.on("Readiness Submission", call -> readinessSubmission(store, call));
        server.on("WORK CLOSURE HM SUBMISSION", call -> workClosure(store, call, "HM", "WORKCLOSUREHMSubmission"));
        server.on("WORK CLOSURE FE SUBMISSION", call -> workClosure(store, call, "FE", "WORKCLOSUREFESubmission"));
        server.on("WorkClosureImage", call -> workClosureImage(store, call));
        server.on("Indent Submission", call -> indentRequirement(store, call));
        server.on("UploadVideoFile/INDENT_SUBMISSION", call -> indentDetails(server, call));
        // the seed names a category's template by its path here; the rows hand out its address
        for (JsonElement row : store.rows("indentLimits")) {
            String template = text(row.getAsJsonObject(), "FileUrl");
            if (!template.isEmpty()) {
                row.getAsJsonObject().addProperty("FileUrl", server.url(template));
            }
        }
        server.onGet("IndentTemplates", name -> template(store, server.url("IndentTemplates/" + name)));
    }

    // ---------------------------------------------------------------- readiness

    /** Every readiness category of the user's schools; Remarks tells whether it is submitted. */
    private static JsonObject readinessCategories(Store store, Call call) {
        List<String> schools = store.schoolsOf(call);
        JsonArray details = new JsonArray();
        for (JsonElement element : store.rows("readinessCategories")) {
            JsonObject category = element.getAsJsonObject();
            String school = text(category, "UDISECode");
            if (schools.contains(school)) {
                JsonObject detail = new JsonObject();
                detail.addProperty("SchoolName", text(store.first("schools", "UidCode", school), "SchoolName"));
                detail.addProperty("UDISECode", school);
                detail.addProperty("CategoryName", text(category, "CategoryName"));
                detail.addProperty("CategoryId", text(category, "CategoryId"));
                detail.addProperty("Remarks", readinessSubmission(store, school, text(category, "CategoryId")) == null
                        ? "Pending" : "Submitted");
                details.add(detail);
            }
        }
        if (details.size() == 0) {
            return Call.reply("201", "No readiness categories are assigned to your schools");
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add("Readiness_Details", details);
        return reply;
    }

    /** The questions of an open category of the user's school. */
    private static JsonObject readinessQuestions(Store store, Call call) {
        String school = call.str("UDISE_Code");
        JsonObject refused = readinessRefusal(store, call, school, call.str("CategoryID"));
        if (refused != null) {
            return refused;
        }
        JsonArray details = new JsonArray();
        for (JsonObject question : store.where("readinessQuestions", "CategoryId", call.str("CategoryID"))) {
            JsonObject detail = new JsonObject();
            for (String field : new String[]{"InputType", "Is_Mandatory", "QuestionID", "QuestionName"}) {
                detail.addProperty(field, text(question, field));
            }
            detail.addProperty("UDISECode", school);
            details.add(detail);
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add("Readiness_Check_Details", details);
        return reply;
    }

    /** Y or N for every question of an open category; the school is then ready for delivery. */
    private static JsonObject readinessSubmission(Store store, Call call) {
        String school = call.str("UDISE_Code");
        String categoryId = call.str("CategoryID");
        JsonObject refused = readinessRefusal(store, call, school, categoryId);
        if (refused != null) {
            return refused;
        }
        JsonArray answers = call.body.has("Readiness_Checklist_Questions_Details")
                ? call.body.getAsJsonArray("Readiness_Checklist_Questions_Details") : new JsonArray();
        for (JsonObject question : store.where("readinessQuestions", "CategoryId", categoryId)) {
            String value = "";
            for (JsonElement answer : answers) {
                if (text(answer.getAsJsonObject(), "QuestionID").equals(text(question, "QuestionID"))) {
                    value = text(answer.getAsJsonObject(), "Value");
                }
            }
            if (!value.equals("Y") && !value.equals("N")) {
                return Call.reply("201", "Please answer: " + text(question, "QuestionName"));
            }
        }
        JsonObject submission = new JsonObject();
        submission.addProperty("UDISECode", school);
        submission.addProperty("CategoryId", categoryId);
        submission.addProperty("IS_ReadyforDelivery", call.str("IS_ReadyforDelivery"));
        submission.add("Answers", answers);
        submission.addProperty("Submitted_By", call.user());
        store.add("readinessSubmissions", submission);
        return Call.reply("200", "Readiness details submitted successfully");
    }

    private static JsonObject readinessRefusal(Store store, Call call, String school, String categoryId) {
        if (!store.schoolsOf(call).contains(school)) {
            return Call.reply("201", "School " + school + " is not assigned to you");
        }
        JsonObject category = null;
        for (JsonObject row : store.where("readinessCategories", "UDISECode", school)) {
            if (text(row, "CategoryId").equals(categoryId)) {
                category = row;
            }
        }
        if (category == null) {
            return Call.reply("201", "No readiness check list for this category");
        }
        if (readinessSubmission(store, school, categoryId) != null) {
            return Call.reply("201", "Readiness details of " + text(category, "CategoryName") + " are already submitted");
        }
        return null;
    }

    private static JsonObject readinessSubmission(Store store, String school, String categoryId) {
        for (JsonObject submission : store.where("readinessSubmissions", "UDISECode", school)) {
            if (text(submission, "CategoryId").equals(categoryId)) {
                return submission;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- work closure

    /** The three photos of an open work of the user's school; the work is then closed. */
    private static JsonObject workClosure(Store store, Call call, String role, String listField) {
        JsonObject user = store.user(call.user());
        if (!text(user, "Role").equalsIgnoreCase(role)) {
            return Call.reply("201", "This service is not available for your role");
        }
        String school = call.str("UDISE_Code");
        if (!store.schoolsOf(user).contains(school)) {
            return Call.reply("201", "School " + school + " is not assigned to you");
        }
        JsonArray photos = call.body.has(listField) ? call.body.getAsJsonArray(listField) : new JsonArray();
        if (photos.size() != PHOTOS.length) {
            return Call.reply("201", "Please send the three photos of the work");
        }
        String workId = text(photos.get(0).getAsJsonObject(), "WorkCode");
        JsonObject work = null;
        for (JsonObject row : store.where("workClosure", "SchoolID", school)) {
            if (text(row, "WorkID").equals(workId)) {
                work = row;
            }
        }
        if (work == null) {
            JsonObject closed = store.first("workClosureClosed", "WorkID", workId);
            return Call.reply("201", closed != null && text(closed, "SchoolID").equals(school)
                    ? "Work closure photos of " + text(closed, "WorkName") + " are already submitted"
                    : "Work " + workId + " is not a work of school " + school);
        }
        for (int i = 0; i < PHOTOS.length; i++) {
            JsonObject photo = photos.get(i).getAsJsonObject();
            if (!text(photo, "ImagePath").equals(PHOTOS[i]) || !text(photo, "WorkCode").equals(workId)) {
                return Call.reply("201", "Please send the first, second and third photo of the work");
            }
            if (StubServer.jpeg(text(photo, "Image")) == null) {
                return Call.reply("201", PHOTOS[i] + " is not a photo");
            }
            if (text(photo, "Latitude").isEmpty() || text(photo, "Longitude").isEmpty()) {
                return Call.reply("201", PHOTOS[i] + " has no location");
            }
        }
        for (JsonElement element : photos) {
            JsonObject photo = element.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("SchoolID", school);
            row.addProperty("WorkID", workId);
            row.addProperty("PhotoName", text(photo, "ImagePath"));
            for (String field : new String[]{"Image", "Latitude", "Longitude", "Accuracy"}) {
                row.addProperty(field, text(photo, field));
            }
            row.addProperty("Submitted_By", call.user());
            store.add("workClosurePhotos", row);
        }
        store.rows("workClosure").remove(work);
        JsonObject closed = work.deepCopy();
        closed.addProperty("Closed_By", call.user());
        closed.addProperty("Role", role);
        store.add("workClosureClosed", closed);
        return Call.reply("200", "Work closure photos of " + text(work, "WorkName") + " submitted successfully");
    }

    /** One submitted photo of a work of the user's school. */
    private static JsonObject workClosureImage(Store store, Call call) {
        String school = call.str("SchoolID");
        if (!store.schoolsOf(call).contains(school)) {
            return Call.reply("201", "School " + school + " is not assigned to you");
        }
        for (JsonObject photo : store.where("workClosurePhotos", "SchoolID", school)) {
            if (text(photo, "WorkID").equals(call.str("WorkID")) && text(photo, "PhotoName").equals(call.str("PhotoName"))) {
                JsonObject reply = Call.reply("200", "Success");
                reply.addProperty("Image", text(photo, "Image"));
                return reply;
            }
        }
        return Call.reply("201", call.str("PhotoName") + " of work " + call.str("WorkID") + " is not submitted");
    }

    // ---------------------------------------------------------------- indents

    /**
     * From the category list: no requirement for an open category (its rows are submitted
     * without values), or the pull-back of a submitted one (Requirement "Y" with the user's "Y"),
     * which opens it again with the values it had.
     */
    private static JsonObject indentRequirement(Store store, Call call) {
        List<JsonObject> rows = indentRows(store, call.str("UDISE_Code"), call.str("CategoryID"));
        JsonObject refused = indentRefusal(store, call, rows);
        if (refused != null) {
            return refused;
        }
        String category = text(rows.get(0), "CATEGORY_NAME");
        boolean submitted = text(rows.get(0), "PULL_BACK").equals("Y");
        if (call.str("Requirement").equals("N")) {
            if (submitted) {
                return Call.reply("201", "Indent details of " + category + " are already submitted");
            }
            for (JsonObject row : rows) {
                row.addProperty("INDENT_VALUE", "");
                row.addProperty("PULL_BACK", "Y");
            }
            logIndent(store, call, "indentSubmissions");
            return Call.reply("200", "Indent details of " + category + " submitted successfully");
        }
        if (call.str("Requirement").equals("Y") && call.str("UserResponseFlag").equals("Y")) {
            if (!submitted) {
                return Call.reply("201", "Indent details of " + category + " are not submitted");
            }
            for (JsonObject row : rows) {
                row.addProperty("PULL_BACK", "N");
            }
            logIndent(store, call, "indentPullBacks");
            return Call.reply("200", "Indent details of " + category + " pulled back successfully");
        }
        return Call.reply("201", "Please enter the indent details of " + category);
    }

    /**
     * The details of an open category: the value of each row (a choice row takes the code of the
     * choice sent, a Yes/No row of drinking water follows the requirement, another Yes/No row is
     * Yes when sent), and the indent document when the category has a template.
     */
    private static JsonObject indentDetails(StubServer server, Call call) {
        Store store = server.store;
        String school = call.str("UDISE_Code");
        String categoryId = call.str("CategoryID");
        List<JsonObject> rows = indentRows(store, school, categoryId);
        JsonObject refused = indentRefusal(store, call, rows);
        if (refused != null) {
            return refused;
        }
        String category = text(rows.get(0), "CATEGORY_NAME");
        if (text(rows.get(0), "PULL_BACK").equals("Y")) {
            return Call.reply("201", "Indent details of " + category + " are already submitted");
        }
        String fileName = null;
        byte[] document = null;
        for (Map.Entry<String, byte[]> file : call.files.entrySet()) {
            fileName = file.getKey();
            document = file.getValue();
        }
        if (!text(rows.get(0), "FileUrl").isEmpty()) {
            if (document == null || document.length == 0) {
                return Call.reply("201", "Please upload the indent document");
            }
            if (!new String(document, 0, Math.min(5, document.length)).equals("%PDF-")) {
                return Call.reply("201", "The indent document must be a PDF file");
            }
            if (document.length > MAX_DOCUMENT) {
                return Call.reply("201", "The indent document must be below 1 MB");
            }
        }
        JsonArray details = call.body.has("IndentsDetails") ? call.body.getAsJsonArray("IndentsDetails") : new JsonArray();
        boolean required = call.str("Requirement").equals("Y");
        String[] values = new String[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            JsonObject row = rows.get(i);
            String type = text(row, "INPUT_TYPE").toLowerCase();
            String label = text(row, "SUB_CATEGORY_NAME") + " (" + text(row, "PROJECT_NAME") + ")";
            if (type.equals("radio")) {
                values[i] = categoryId.equals("07") ? (required ? "Yes" : "No")
                        : (sent(details, text(row, "SUB_CATEGORY_CODE"), text(row, "PROJECT_NAME")) != null ? "Yes" : "No");
            } else if (type.startsWith("spinner")) {
                values[i] = choice(store, details, row);
            } else {
                String value = sent(details, text(row, "SUB_CATEGORY_CODE"), text(row, "PROJECT_NAME"));
                if (value == null || value.isEmpty()) {
                    if (required && text(row, "IS_MANDATORY").equals("Y")) {
                        return Call.reply("201", label + " cannot be empty");
                    }
                    value = "";
                } else {
                    BigDecimal number;
                    try {
                        number = new BigDecimal(value);
                    } catch (NumberFormatException e) {
                        return Call.reply("201", label + " must be a number");
                    }
                    if (number.signum() < 0 || number.compareTo(new BigDecimal(text(row, "MAXIMUM_VALUE"))) > 0) {
                        return Call.reply("201", label + " must be between 0 and " + text(row, "MAXIMUM_VALUE"));
                    }
                    value = number.stripTrailingZeros().toPlainString();
                }
                values[i] = value;
            }
        }
        String documentPath = "IndentFiles/" + school + "_" + categoryId + ".pdf";
        if (document != null && document.length > 0) {
            store.putFile(documentPath, document);
        }
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("INDENT_VALUE", values[i]);
            rows.get(i).addProperty("PULL_BACK", "Y");
            if (document != null && document.length > 0) {
                rows.get(i).addProperty("UploadedFileUrl", server.url(documentPath));
            }
        }
        JsonObject submission = logIndent(store, call, "indentSubmissions");
        if (document != null && document.length > 0) {
            submission.addProperty("FileName", fileName);
            submission.addProperty("File", Base64.getEncoder().encodeToString(document));
        }
        return Call.reply("200", "Indent details of " + category + " submitted successfully");
    }

    /** The user (by the password the request carries, or its open session), the school and the category. */
    private static JsonObject indentRefusal(Store store, Call call, List<JsonObject> rows) {
        JsonObject user = store.user(call.user());
        if (!store.knows(user, call)) {
            return Call.reply("201", "Invalid username or password");
        }
        if (!text(user, "Role").equalsIgnoreCase(call.str("Designation"))) {
            return Call.reply("201", "This service is not available for your role");
        }
        if (!store.schoolsOf(user).contains(call.str("UDISE_Code"))) {
            return Call.reply("201", "School " + call.str("UDISE_Code") + " is not assigned to you");
        }
        if (rows.isEmpty()) {
            return Call.reply("201", "No indent details for this category");
        }
        return null;
    }

    /** The template at the address: the category's rows, each with its project, to fill in. */
    private static byte[] template(Store store, String address) {
        List<JsonObject> rows = store.where("indentLimits", "FileUrl", address);
        if (rows.isEmpty()) {
            return null;
        }
        List<String> lines = new ArrayList<>();
        String school = text(rows.get(0), "UDISECode");
        for (JsonObject row : rows) {
            if (text(row, "UDISECode").equals(school)) {
                lines.add(text(row, "SUB_CATEGORY_NAME") + " (" + text(row, "PROJECT_NAME") + "): ______");
            }
        }
        return EntryOrderModules.pdf("Indent of " + text(rows.get(0), "CATEGORY_NAME"), lines);
    }

    private static List<JsonObject> indentRows(Store store, String school, String categoryId) {
        List<JsonObject> rows = store.where("indentLimits", "UDISECode", school);
        rows.removeIf(row -> !text(row, "CATEGORY_CODE").equals(categoryId));
        return rows;
    }

    /** The value sent for a sub category and project, or null. */
    private static String sent(JsonArray details, String code, String project) {
        for (JsonElement element : details) {
            JsonObject detail = element.getAsJsonObject();
            if (text(detail, "SUB_CATEGORY_CODE").equals(code) && text(detail, "PROJECT_NAME").equals(project)) {
                return text(detail, "Value");
            }
        }
        return null;
    }

    /** The code of the choice sent for a choice row (a choice of the school names its row in HINT). */
    private static String choice(Store store, JsonArray details, JsonObject row) {
        for (JsonElement element : details) {
            JsonObject detail = element.getAsJsonObject();
            for (JsonObject option : store.where("indentSpinner", "SUB_CATEGORY_CODE", text(detail, "SUB_CATEGORY_CODE"))) {
                if (text(option, "UDISECode").equals(text(row, "UDISECode"))
                        && text(option, "HINT").equals(text(row, "SUB_CATEGORY_NAME"))
                        && text(detail, "PROJECT_NAME").equals(text(row, "PROJECT_NAME"))) {
                    return text(option, "SUB_CATEGORY_CODE");
                }
            }
        }
        return "";
    }

    private static JsonObject logIndent(Store store, Call call, String collection) {
        JsonObject entry = new JsonObject();
        entry.addProperty("UDISECode", call.str("UDISE_Code"));
        entry.addProperty("CATEGORY_CODE", call.str("CategoryID"));
        entry.addProperty("Requirement", call.str("Requirement"));
        if (call.body.has("IndentsDetails")) {
            entry.add("IndentsDetails", call.body.get("IndentsDetails"));
        }
        entry.addProperty("Submitted_By", call.user());
        store.add(collection, entry);
        return entry;
    }
}
