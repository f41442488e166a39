/*
 * Registers handlers on a StubServer for school works requests: project closure, work-wise photos,
 * Smart TV / IFP, physical stage status and DWS barcodes. Each lookup reads seed rows from the
 * shared Store, limited to the schools that store.schoolsOf gives for the caller, and overlays
 * what earlier submissions stored. Each save checks the caller's school and then the fields, and
 * answers a 201 reply at the first refusal; rows are added to the Store only after every check has
 * passed. Photos (decoded Base64 JPEGs) and videos (the first non-empty multipart file) are
 * written with store.saveFile and recorded by the address server.fileUrl gives. The shared
 * multipart route goes to smartTvVideo when the Module field is Submit_SmartTV_IFP_Video, and to
 * saveSmartTv otherwise.
 */
package stubserver;

import static stubserver.Store.text;
import static stubserver.Store.array;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The HM's works Modules: project closure (GET / SAVE PROJECT CLOSURE DETAILS), work-wise photos
 * (GET_WORKLIST, SAVE_WORKLIST_DETAILS), Smart TV / IFP (Get_SmartTV_IFP_PHOTO and the multipart
 * UploadVideoFile/Submit_SmartTV_IFP_Video), physical stages (GET WORK COMPLETION DETAILS and the
 * multipart UploadVideoFile/SUBMIT_PHYSICAL_STAGE_WORK_STATUS_VIDEO) and DWS barcodes
 * (Get_DWS_Barcode_List, Submit_DWS_Barcode_Data). Lookups answer the seed rows of the user's
 * schools merged with what was submitted since; photos and videos are kept as files that GET
 * serves, and the lookups hand out their addresses.
 */
final class HmWorksModules {

    /** Photos a project closure needs, by image type. */
    private static final String[][] CLOSURE_PHOTOS = {{"Nedu Photo", "4"}, {"Nadu Photo", "4"}, {"Wall Art Photo", "2"}};

    /** The yes/no answers of a Smart TV / IFP submission. */
    private static final String[] SMART_TV_ANSWERS = {"Is_Installation_Completed", "Is_Lan_Available",
            "Is_StorageBox_Available", "Is_Socket_Available", "Is_Power_Connection_Available",
            "Is_Green_Chalkboards_Available", "Is_Router_Supplied"};

    /** Stage work types whose status does not decide whether a video is needed. */
    private static final List<String> STAGES_WITHOUT_VIDEO = List.of("W002", "W007");

    private HmWorksModules() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.on("GET PROJECT CLOSURE DETAILS", call -> projectClosure(store, call));
        server.on("SAVE PROJECT CLOSURE DETAILS", call -> saveProjectClosure(server, call));
        server.on("GET_WORKLIST", call -> workList(store, call));
        server.on("SAVE_WORKLIST_DETAILS", call -> saveWorkList(server, call));
        server.on("Get_SmartTV_IFP_PHOTO", call -> smartTv(store, call));
        server.on("UploadVideoFile/Submit_SmartTV_IFP_Video", call -> "Submit_SmartTV_IFP_Video".equals(call.str("Module"))
                ? smartTvVideo(server, call) : saveSmartTv(server, call));
        server.on("GET WORK COMPLETION DETAILS", call -> workCompletion(store, call));
        server.on("UploadVideoFile/SUBMIT_PHYSICAL_STAGE_WORK_STATUS_VIDEO", call -> saveWorkCompletion(server, call));
        server.on("Get_DWS_Barcode_List", call -> dwsBarcodes(store, call));
        server.on("Submit_DWS_Barcode_Data", call -> saveDwsBarcode(store, call));
    }

    // ---- project closure ----

    /** The closure status of each of the user's schools; a submitted closure reads as such. */
    private static JsonObject projectClosure(Store store, Call call) {
        JsonArray details = new JsonArray();
        for (String school : store.schoolsOf(call)) {
            JsonObject closure = store.first("projectClosure", "UDISE_Code", school);
            if (closure != null) {
                JsonObject row = new JsonObject();
                row.addProperty("UDISE_Code", school);
                row.addProperty("School_Name", text(store.first("schools", "UidCode", school), "SchoolName"));
                row.addProperty("STATUS", closureStatus(store, closure));
                details.add(row);
            }
        }
        if (details.size() == 0) {
            return Call.reply("201", "No project closure details found for your school");
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add("Project_Closure_Details", details);
        return reply;
    }

    private static String closureStatus(Store store, JsonObject closure) {
        return store.first("projectClosureSubmissions", "UDISE_Code", text(closure, "UDISE_Code")) != null
                ? "Project closure submitted" : text(closure, "STATUS");
    }

    /**
     * Needs a school of the user whose components are all completed and not yet closed, and four
     * Nedu, four Nadu and two wall art photos, each with its location.
     */
    private static JsonObject saveProjectClosure(StubServer server, Call call) {
        Store store = server.store;
        String school = call.str("UDISE_Code");
        if (!store.schoolsOf(call).contains(school)) {
            return Call.reply("201", "School is not mapped to the user");
        }
        JsonObject closure = store.first("projectClosure", "UDISE_Code", school);
        String status = closure == null ? "" : closureStatus(store, closure);
        if (!status.equalsIgnoreCase("All components completed")) {
            return Call.reply("201", "Project closure is not allowed: " + (status.isEmpty() ? "no project" : status));
        }
        JsonArray photos = array(call.body, "ProjectClosure_HM_Submission");
        for (String[] needed : CLOSURE_PHOTOS) {
            int count = 0;
            for (JsonElement photo : photos) {
                if (needed[0].equals(text(photo.getAsJsonObject(), "ImageType"))) {
                    count++;
                }
            }
            if (count != Integer.parseInt(needed[1])) {
                return Call.reply("201", "Please capture " + needed[1] + " " + needed[0] + "s");
            }
        }
        JsonArray kept = new JsonArray();
        for (JsonElement element : photos) {
            JsonObject photo = element.getAsJsonObject();
            String refused = photoRefusal(photo, "Image");
            if (refused != null) {
                return Call.reply("201", refused);
            }
            kept.add(keptPhoto(server, photo, "Image"));
        }
        JsonObject row = submission(call, "UDISE_Code", school);
        row.add("Photos", kept);
        store.add("projectClosureSubmissions", row);
        return Call.reply("200", "Project closure details submitted successfully");
    }

    // ---- work-wise photos ----

    /** The works of the school; a work whose photos were submitted reads "Captured". */
    private static JsonObject workList(Store store, Call call) {
        String school = call.str("UDISE_Code");
        if (!store.schoolsOf(call).contains(school)) {
            return Call.reply("201", "School is not mapped to the user");
        }
        JsonArray works = new JsonArray();
        for (JsonObject work : store.where("workList", "UDISE_Code", school)) {
            JsonObject row = new JsonObject();
            for (String field : new String[]{"WORK_TYPE_CODE", "WORK_TYPE_NAME", "TYPE"}) {
                row.addProperty(field, text(work, field));
            }
            row.addProperty("IMAGE_STATUS", workCaptured(store, school, text(work, "WORK_TYPE_CODE")) ? "Captured" : "To be Captured");
            works.add(row);
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add("Get_Work_List", works);
        return reply;
    }

    private static boolean workCaptured(Store store, String school, String work) {
        for (JsonObject photo : store.where("workListPhotos", "UDISE_Code", school)) {
            if (work.equals(text(photo, "WorkID"))) {
                return true;
            }
        }
        return false;
    }

    /** Three located photos with descriptions of one work of the school not captured before. */
    private static JsonObject saveWorkList(StubServer server, Call call) {
        Store store = server.store;
        String school = call.str("UDISE_Code");
        if (!store.schoolsOf(call).contains(school)) {
            return Call.reply("201", "School is not mapped to the user");
        }
        JsonArray photos = array(call.body, "WorkList_HM_Submission");
        if (photos.size() != 3) {
            return Call.reply("201", "Please capture 3 photos of the work");
        }
        String work = text(photos.get(0).getAsJsonObject(), "WorkID");
        boolean known = false;
        for (JsonObject row : store.where("workList", "UDISE_Code", school)) {
            known |= work.equals(text(row, "WORK_TYPE_CODE"));
        }
        if (!known) {
            return Call.reply("201", "Work " + work + " is not sanctioned to the school");
        }
        if (workCaptured(store, school, work)) {
            return Call.reply("201", "Photos already captured for this work");
        }
        List<JsonObject> kept = new ArrayList<>();
        for (JsonElement element : photos) {
            JsonObject photo = element.getAsJsonObject();
            String refused = photoRefusal(photo, "Image");
            if (refused == null && text(photo, "Description").trim().isEmpty()) {
                refused = "Please enter photo description";
            }
            if (refused == null && !work.equals(text(photo, "WorkID"))) {
                refused = "All photos must be of one work";
            }
            if (refused != null) {
                return Call.reply("201", refused);
            }
            JsonObject row = keptPhoto(server, photo, "Image");
            row.addProperty("UDISE_Code", school);
            row.addProperty("User_Name", call.user());
            kept.add(row);
        }
        kept.forEach(row -> store.add("workListPhotos", row));
        return Call.reply("200", "Work photos submitted successfully");
    }

    // ---- Smart TV / IFP ----

    /** Each Smart TV / IFP of the user's schools, with what was submitted for it since. */
    private static JsonObject smartTv(Store store, Call call) {
        List<String> schools = store.schoolsOf(call);
        JsonArray details = new JsonArray();
        for (JsonElement element : store.rows("smartTvIfp")) {
            JsonObject device = element.getAsJsonObject();
            if (schools.contains(text(device, "SchoolId"))) {
                JsonObject row = device.deepCopy();
                JsonObject saved = smartTvSaved(store, device);
                if (saved != null) {
                    for (String answer : SMART_TV_ANSWERS) {
                        row.addProperty(answer, text(saved, answer));
                    }
                    row.addProperty("SmartTV_IFP_Make", text(saved, "SmartTV_OR_IFP_Make"));
                    row.addProperty("Serial_No", text(saved, "Serial_No"));
                    row.addProperty("Router_Provided_Sim", text(saved, "Router_Provided_Sim"));
                    row.addProperty("Photo", text(saved, "Photo"));
                    row.addProperty("Video", text(saved, "Video"));
                }
                details.add(row);
            }
        }
        if (details.size() == 0) {
            return Call.reply("201", "No Smart TV / IFP is allotted to your school");
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add("PhotoDetails", details);
        return reply;
    }

    /** The device row of the school, class, section and type a submission names, or null. */
    private static JsonObject smartTvDevice(Store store, Call call) {
        for (JsonObject device : store.where("smartTvIfp", "SchoolId", call.str("School_Id"))) {
            if (text(device, "Class").equals(call.str("ClassID")) && text(device, "Section").equals(call.str("Section"))
                    && text(device, "Type").equals(call.str("Type"))) {
                return device;
            }
        }
        return null;
    }

    private static JsonObject smartTvSaved(Store store, JsonObject device) {
        for (JsonObject saved : store.where("smartTvIfpSubmissions", "SchoolId", text(device, "SchoolId"))) {
            if (text(saved, "ClassID").equals(text(device, "Class")) && text(saved, "Section").equals(text(device, "Section"))
                    && text(saved, "Type").equals(text(device, "Type"))) {
                return saved;
            }
        }
        return null;
    }

    /**
     * SmartTV_IFP_Submission: the answers, make and serial of one device of the user's school, with
     * the photo (CapturedPhoto) and the video part when the flags ask to save them. The answers
     * replace those sent before; a saved photo or video stays.
     */
    private static JsonObject saveSmartTv(StubServer server, Call call) {
        Store store = server.store;
        if (!store.schoolsOf(call).contains(call.str("School_Id"))) {
            return Call.reply("201", "School is not mapped to the user");
        }
        JsonObject device = smartTvDevice(store, call);
        if (device == null) {
            return Call.reply("201", "No " + call.str("Type") + " is allotted to class " + call.str("ClassID") + " " + call.str("Section"));
        }
        for (String answer : SMART_TV_ANSWERS) {
            if (!call.str(answer).equals("Y") && !call.str(answer).equals("N")) {
                return Call.reply("201", "Please answer " + answer.replace('_', ' '));
            }
        }
        String make = call.str("SmartTV_OR_IFP_Make");
        String serial = call.str("Serial_No").trim();
        if (make.isEmpty() || make.equals("Select Model") || serial.isEmpty()) {
            return Call.reply("201", "Please enter the make and serial number");
        }
        for (JsonElement other : store.rows("smartTvIfpSubmissions")) {
            JsonObject row = other.getAsJsonObject();
            if (serial.equalsIgnoreCase(text(row, "Serial_No")) && !sameDevice(row, call)) {
                return Call.reply("201", "Serial number " + serial + " is already registered for another device");
            }
        }
        if (call.str("Photo_Saving_Flag").equals("Y")) {
            String refused = photoRefusal(call.body, "CapturedPhoto");
            if (refused != null) {
                return Call.reply("201", refused);
            }
        }
        byte[] video = firstFile(call);
        if (call.str("Video_Saving_Flag").equals("Y") && video == null) {
            return Call.reply("201", "Please attach the video");
        }
        JsonObject saved = smartTvSaved(store, device);
        if (saved == null) {
            saved = submission(call, "SchoolId", call.str("School_Id"));
            store.add("smartTvIfpSubmissions", saved);
        }
        for (String field : new String[]{"ClassID", "Section", "Type", "SmartTV_OR_IFP_Make", "Serial_No", "Router_Provided_Sim"}) {
            saved.addProperty(field, call.str(field).trim());
        }
        for (String answer : SMART_TV_ANSWERS) {
            saved.addProperty(answer, call.str(answer));
        }
        if (call.str("Photo_Saving_Flag").equals("Y")) {
            saved.addProperty("Photo", server.fileUrl(store.saveFile(StubServer.decode(call.str("CapturedPhoto")), ".jpg")));
            for (String field : new String[]{"Latitude", "Longitude", "Accuracy"}) {
                saved.addProperty(field, call.str(field));
            }
        }
        if (call.str("Video_Saving_Flag").equals("Y")) {
            keepVideo(server, saved, video, call, "VLatitude", "VLongitude", "VAccuracy");
        }
        return Call.reply("200", "Smart TV / IFP details submitted successfully");
    }

    private static boolean sameDevice(JsonObject saved, Call call) {
        return text(saved, "SchoolId").equals(call.str("School_Id")) && text(saved, "ClassID").equals(call.str("ClassID"))
                && text(saved, "Section").equals(call.str("Section")) && text(saved, "Type").equals(call.str("Type"));
    }

    /** Submit_SmartTV_IFP_Video: the video of a device whose photo was saved before. */
    private static JsonObject smartTvVideo(StubServer server, Call call) {
        Store store = server.store;
        if (!store.schoolsOf(call).contains(call.str("School_Id"))) {
            return Call.reply("201", "School is not mapped to the user");
        }
        JsonObject device = smartTvDevice(store, call);
        JsonObject saved = device == null ? null : smartTvSaved(store, device);
        if (saved == null || text(saved, "Photo").isEmpty()) {
            return Call.reply("201", "Please submit the photo before the video");
        }
        byte[] video = firstFile(call);
        if (video == null) {
            return Call.reply("201", "Please attach the video");
        }
        keepVideo(server, saved, video, call, "Latitude", "Longitude", "Accuracy");
        return Call.reply("200", "Video submitted successfully");
    }

    // ---- physical stages ----

    /**
     * The stage works of the user's schools, with the status submitted last; a work reported
     * completed can no longer be changed, and every work of a school carries its last video.
     */
    private static JsonObject workCompletion(Store store, Call call) {
        List<String> schools = store.schoolsOf(call);
        JsonArray details = new JsonArray();
        for (JsonElement element : store.rows("workCompletion")) {
            JsonObject work = element.getAsJsonObject();
            String school = text(work, "SchoolID");
            if (schools.contains(school)) {
                JsonObject row = work.deepCopy();
                JsonObject status = store.first("workCompletionStatus", "Work_Code", text(work, "Work_Code"));
                if (status != null) {
                    row.addProperty("Value", text(status, "VALUE"));
                    row.addProperty("Is_Editable", text(status, "VALUE").equals("Y") ? "N" : "Y");
                }
                JsonObject video = store.first("workCompletionVideos", "School_Id", school);
                row.addProperty("V_Image", video == null ? "" : text(video, "Video"));
                details.add(row);
            }
        }
        if (details.size() == 0) {
            return Call.reply("201", "No works found for your school");
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add("GetworkCompletionDetails", details);
        return reply;
    }

    /**
     * The status (Y/N) of every stage work of the user's schools; when all works that count are
     * completed, the located video of the school is needed too.
     */
    private static JsonObject saveWorkCompletion(StubServer server, Call call) {
        Store store = server.store;
        List<String> schools = store.schoolsOf(call);
        JsonArray works = array(call.body, "StageWorkDetails");
        if (works.size() == 0) {
            return Call.reply("201", "Please select the status of the works");
        }
        boolean allCompleted = true;
        String school = null;
        for (JsonElement element : works) {
            JsonObject work = element.getAsJsonObject();
            JsonObject known = store.first("workCompletion", "Work_Code", text(work, "Work_Code"));
            if (known == null || !schools.contains(text(known, "SchoolID"))) {
                return Call.reply("201", "Work " + text(work, "Work_Code") + " is not of your school");
            }
            if (!text(work, "VALUE").equals("Y") && !text(work, "VALUE").equals("N")) {
                return Call.reply("201", "Please select " + text(known, "Work_Name"));
            }
            JsonObject before = store.first("workCompletionStatus", "Work_Code", text(work, "Work_Code"));
            if (before != null && text(before, "VALUE").equals("Y") && text(work, "VALUE").equals("N")) {
                return Call.reply("201", text(known, "Work_Name") + " was already reported completed");
            }
            if (!STAGES_WITHOUT_VIDEO.contains(text(known, "Work_Type_Code")) && !text(work, "VALUE").equals("Y")) {
                allCompleted = false;
            }
            school = text(known, "SchoolID");
        }
        byte[] video = firstFile(call);
        if (allCompleted && (video == null || call.str("Latitude").isEmpty())) {
            return Call.reply("201", "Please capture the video of the completed works");
        }
        for (JsonElement element : works) {
            JsonObject work = element.getAsJsonObject();
            JsonObject status = store.first("workCompletionStatus", "Work_Code", text(work, "Work_Code"));
            if (status == null) {
                status = new JsonObject();
                status.addProperty("Work_Code", text(work, "Work_Code"));
                store.add("workCompletionStatus", status);
            }
            status.addProperty("VALUE", text(work, "VALUE"));
            status.addProperty("User_Name", call.user());
        }
        if (allCompleted) {
            JsonObject row = submission(call, "School_Id", school);
            keepVideo(server, row, video, call, "Latitude", "Longitude", "Accuracy");
            store.add("workCompletionVideos", row);
        }
        return Call.reply("200", "Work completion status submitted successfully");
    }

    // ---- DWS barcodes ----

    private static JsonObject dwsBarcodes(Store store, Call call) {
        String school = call.str("UDISE_Code");
        if (!store.schoolsOf(call).contains(school)) {
            return Call.reply("201", "School is not mapped to the user");
        }
        JsonArray list = new JsonArray();
        for (JsonObject unit : store.where("dwsBarcodes", "UDISE_Code", school)) {
            JsonObject row = new JsonObject();
            row.addProperty("Serial_No", text(unit, "Serial_No"));
            row.addProperty("Company_Name", text(unit, "Company_Name"));
            list.add(row);
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add("Barcode_List", list);
        return reply;
    }

    /** One more unit of the school: a serial not registered anywhere, and its company. */
    private static JsonObject saveDwsBarcode(Store store, Call call) {
        String school = call.str("UDISE_Code");
        String serial = call.str("Serial_No").trim();
        String company = call.str("Company_Name").trim();
        if (!store.schoolsOf(call).contains(school)) {
            return Call.reply("201", "School is not mapped to the user");
        }
        if (serial.isEmpty() || company.isEmpty()) {
            return Call.reply("201", "Serial number and company name are required");
        }
        for (JsonElement unit : store.rows("dwsBarcodes")) {
            if (serial.equalsIgnoreCase(text(unit.getAsJsonObject(), "Serial_No"))) {
                return Call.reply("201", "DWS unit " + serial + " is already registered");
            }
        }
        JsonObject row = submission(call, "UDISE_Code", school);
        row.addProperty("Serial_No", serial);
        row.addProperty("Company_Name", company);
        store.add("dwsBarcodes", row);
        return Call.reply("200", "DWS barcode details submitted successfully");
    }

    // ---- helpers ----

    /** The school ids of the user the request speaks for (none for an unknown user). */

    /** A new stored row: who sent it, in which phase, for which school. */
    private static JsonObject submission(Call call, String schoolField, String school) {
        JsonObject row = new JsonObject();
        row.addProperty(schoolField, school);
        row.addProperty("User_Name", call.user());
        row.addProperty("SCH_Phase", call.str("SCH_Phase"));
        return row;
    }

    /** Why a photo (Base64 JPEG under the field, with Latitude and Longitude) is refused, or null. */
    private static String photoRefusal(JsonObject photo, String field) {
        byte[] bytes = StubServer.decode(text(photo, field));
        if (bytes == null || bytes.length < 3 || (bytes[0] & 0xff) != 0xff || (bytes[1] & 0xff) != 0xd8) {
            return "Please capture the photo";
        }
        if (text(photo, "Latitude").isEmpty() || text(photo, "Longitude").isEmpty()) {
            return "Geo coordinates of the photo are missing";
        }
        return null;
    }

    /** The photo row as kept: its fields, with the photo saved as a file and named by address. */
    private static JsonObject keptPhoto(StubServer server, JsonObject photo, String field) {
        JsonObject row = photo.deepCopy();
        row.addProperty(field, server.fileUrl(server.store.saveFile(StubServer.decode(text(photo, field)), ".jpg")));
        return row;
    }

    private static void keepVideo(StubServer server, JsonObject row, byte[] video, Call call,
                                  String latitude, String longitude, String accuracy) {
        row.addProperty("Video", server.fileUrl(server.store.saveFile(video, ".mp4")));
        row.addProperty("VideoBytes", video.length);
        row.addProperty("VLatitude", call.str(latitude));
        row.addProperty("VLongitude", call.str(longitude));
        row.addProperty("VAccuracy", call.str(accuracy));
    }

    private static byte[] firstFile(Call call) {
        for (Map.Entry<String, byte[]> file : call.files.entrySet()) {
            if (file.getValue().length > 0) {
                return file.getValue();
            }
        }
        return null;
    }
}
