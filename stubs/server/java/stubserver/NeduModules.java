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
 * NEDU Modules: Login (a school's works by its UDISE code), Photo (stage photos of a school's
 * works), and the physical stages ones: PHYSICAL_STAGES_DISTRICTS_AND_MANDALS,
 * PHYSICAL_STAGES_SCHOOL_DETAILS and Physical_Stages_Submission.
 *
 * A work's stage photos are its rows in "works" (one per sub type); a submitted photo sets the
 * row's CaptureStatus to "Y", which LOGIN and Login answer from then on. Physical stages works are
 * in "stageWorks", the radio questions, stages and ACR floors of each work type in
 * "workTypeDetails"; a submitted stage (Physical_Stages_Submission, or Photo from the background
 * upload of a saved one) is stored in "physicalStages" and no longer offered.
 */
final class NeduModules {

    private NeduModules() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.on("Login", call -> schoolByCode(store, call));
        server.on("Photo", call -> photo(store, call));
        server.on("PHYSICAL_STAGES_DISTRICTS_AND_MANDALS", call -> districtsAndMandals(store, call));
        server.on("PHYSICAL_STAGES_SCHOOL_DETAILS", call -> stagesSchools(store, call));
        server.on("Physical_Stages_Submission", call -> stageSubmission(store, call));
    }

    /**
     * The works of the school with the UDISE code, in LOGIN's FE_School_Details shape. The school
     * is then one of the user's, so LOGIN hands it out too.
     */
    private static JsonObject schoolByCode(Store store, Call call) {
        JsonObject school = store.first("schools", "UidCode", call.str("UDISE_Code"));
        if (school == null) {
            return Call.reply("201", "Invalid UDISE Code");
        }
        JsonObject user = store.user(call.user());
        if (user != null && !store.schoolsOf(user).contains(call.str("UDISE_Code"))) {
            user.getAsJsonArray("Schools").add(call.str("UDISE_Code"));
        }
        JsonArray details = new JsonArray();
        List<JsonObject> works = store.where("works", "UidCode", call.str("UDISE_Code"));
        if (works.isEmpty()) {
            details.add(school.deepCopy());
        }
        for (JsonObject work : works) {
            JsonObject row = school.deepCopy();
            work.entrySet().forEach(field -> row.add(field.getKey(), field.getValue()));
            details.add(row);
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add("FE_School_Details", details);
        return reply;
    }

    /**
     * Stage photos of a school's works: each names the work (WorkCode, WorkTypeName) and its stage,
     * a stage photo of its FE works (sub type) or one of its physical stages still to capture.
     */
    private static JsonObject photo(Store store, Call call) {
        String school = call.str("UDISE_Code");
        if (store.first("schools", "UidCode", school) == null) {
            return Call.reply("201", "Invalid UDISE Code");
        }
        if (!call.body.has("FE_Photo_Details") || call.body.getAsJsonArray("FE_Photo_Details").size() == 0) {
            return Call.reply("201", "Photo details are missing");
        }
        List<JsonObject> stages = new ArrayList<>();
        for (JsonElement element : call.body.getAsJsonArray("FE_Photo_Details")) {
            JsonObject photo = element.getAsJsonObject();
            if (text(photo, "Image").isEmpty()) {
                return Call.reply("201", "Please capture the photo");
            }
            JsonObject stage = null;
            for (JsonObject work : store.where("works", "UidCode", school)) {
                if (text(work, "WorkCode").equals(text(photo, "WorkCode"))
                        && text(work, "SubTypeName").equals(text(photo, "Stage"))) {
                    stage = work;
                }
            }
            if (stage == null && !offered(store, school, photo)) {
                return Call.reply("201", "Invalid stage " + text(photo, "Stage") + " for the work");
            }
            stages.add(stage);
        }
        for (int i = 0; i < stages.size(); i++) {
            JsonObject photo = call.body.getAsJsonArray("FE_Photo_Details").get(i).getAsJsonObject().deepCopy();
            photo.addProperty("User_Name", call.user());
            if (stages.get(i) != null) {
                store.add("photos", photo);
                stages.get(i).addProperty("CaptureStatus", "Y");
            } else {
                store.add("physicalStages", photo);
            }
        }
        return Call.reply("200", "Photo details submitted successfully");
    }

    /** The districts and mandals of the user's schools that have physical stages works. */
    private static JsonObject districtsAndMandals(Store store, Call call) {
        JsonObject user = store.user(call.user());
        Map<String, JsonObject> mandals = new LinkedHashMap<>();
        for (String id : user == null ? new ArrayList<String>() : store.schoolsOf(user)) {
            JsonObject school = store.first("schools", "UidCode", id);
            if (school != null && !store.where("stageWorks", "SchoolID", id).isEmpty()) {
                JsonObject mandal = new JsonObject();
                mandal.addProperty("DistrictCode", id.substring(0, 4));
                mandal.addProperty("DistrictName", text(school, "DistrictName"));
                mandal.addProperty("BlockCode", id.substring(0, 6));
                mandal.addProperty("BlockName", text(school, "MandalName"));
                mandals.put(id.substring(0, 6), mandal);
            }
        }
        if (mandals.isEmpty()) {
            return Call.reply("201", "No physical stages works found");
        }
        JsonObject reply = Call.reply("200", "Success");
        JsonArray list = new JsonArray();
        mandals.values().forEach(list::add);
        reply.add("DistrictMandalDetails", list);
        return reply;
    }

    /**
     * The physical stages works of the user's schools of a mandal (SchoolDetails) and the radio
     * questions, stages still to capture and ACR floors of their work types (OtherDetails).
     */
    private static JsonObject stagesSchools(Store store, Call call) {
        String mandal = call.str("MandalID");
        if (mandal.isEmpty() || !mandal.startsWith(call.str("DistrictID"))) {
            return Call.reply("201", "Please select the district and mandal");
        }
        JsonObject user = store.user(call.user());
        JsonArray schools = new JsonArray();
        JsonArray others = new JsonArray();
        for (String id : user == null ? new ArrayList<String>() : store.schoolsOf(user)) {
            JsonObject school = store.first("schools", "UidCode", id);
            if (school == null || !id.startsWith(mandal)) {
                continue;
            }
            List<String> workTypes = new ArrayList<>();
            for (JsonObject work : store.where("stageWorks", "SchoolID", id)) {
                JsonObject row = work.deepCopy();
                row.addProperty("SchoolName", text(school, "SchoolName"));
                row.addProperty("VillageName", text(school, "VillageName"));
                schools.add(row);
                if (!workTypes.contains(text(work, "WorkTypeName"))) {
                    workTypes.add(text(work, "WorkTypeName"));
                }
            }
            for (String workType : workTypes) {
                for (JsonObject detail : store.where("workTypeDetails", "WorkTypeName", workType)) {
                    JsonObject row = detail.deepCopy();
                    row.addProperty("SchoolID", id);
                    if (text(row, "DType").equals("Stage")) {
                        if (!captured(store, id, workType, "", text(row, "SubTypeName"))) {
                            others.add(row);
                        }
                    } else {
                        if (text(row, "DType").equals("ACR") && !text(row, "Col").isEmpty()) {
                            row.addProperty("Col", String.join(",", floorStages(store, id, workType, row)));
                        }
                        others.add(row);
                    }
                }
            }
        }
        if (schools.size() == 0) {
            return Call.reply("201", "No schools found in the mandal");
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add("SchoolDetails", schools);
        reply.add("OtherDetails", others);
        return reply;
    }

    /** The stages of an ACR floor (row "Col") not yet captured for the school. */
    private static List<String> floorStages(Store store, String school, String workType, JsonObject floor) {
        List<String> left = new ArrayList<>();
        for (String stage : text(floor, "Col").split(",")) {
            if (!captured(store, school, workType, text(floor, "SubTypeName"), stage)) {
                left.add(stage);
            }
        }
        return left;
    }

    private static boolean captured(Store store, String school, String workType, String floor, String stage) {
        for (JsonObject done : store.where("physicalStages", "UDISE_Code", school)) {
            if (text(done, "WorkTypeName").equals(workType) && text(done, "FloorNo").equals(floor)
                    && text(done, "Stage").equals(stage)) {
                return true;
            }
        }
        return false;
    }

    /** A stage photo of one of the user's schools: the stage must be one still to capture. */
    private static JsonObject stageSubmission(Store store, Call call) {
        JsonObject user = store.user(call.user());
        String school = call.str("UDISE_Code");
        if (user == null || !store.schoolsOf(user).contains(school)) {
            return Call.reply("201", "The school is not assigned to you");
        }
        if (!call.body.has("FE_Photo_Details") || call.body.getAsJsonArray("FE_Photo_Details").size() == 0) {
            return Call.reply("201", "Photo details are missing");
        }
        for (JsonElement element : call.body.getAsJsonArray("FE_Photo_Details")) {
            JsonObject photo = element.getAsJsonObject();
            if (text(photo, "Image").isEmpty()) {
                return Call.reply("201", "Please capture the photo");
            }
            if (!offered(store, school, photo)) {
                return Call.reply("201", "Stage " + text(photo, "Stage") + " is not open for capture");
            }
        }
        for (JsonElement element : call.body.getAsJsonArray("FE_Photo_Details")) {
            JsonObject photo = element.getAsJsonObject().deepCopy();
            photo.addProperty("User_Name", call.user());
            store.add("physicalStages", photo);
        }
        return Call.reply("200", "Stage details submitted successfully");
    }

    /** Whether the photo's stage (of its floor, if any) is one the school's work still offers. */
    private static boolean offered(Store store, String school, JsonObject photo) {
        String workType = text(photo, "WorkTypeName");
        String floor = text(photo, "FloorNo");
        boolean schoolHasWork = false;
        for (JsonObject work : store.where("stageWorks", "SchoolID", school)) {
            schoolHasWork |= text(work, "WorkTypeName").equals(workType);
        }
        if (!schoolHasWork || captured(store, school, workType, floor, text(photo, "Stage"))) {
            return false;
        }
        for (JsonObject detail : store.where("workTypeDetails", "WorkTypeName", workType)) {
            if (floor.isEmpty() && text(detail, "DType").equals("Stage")
                    && text(detail, "SubTypeName").equals(text(photo, "Stage"))) {
                return true;
            }
            if (!floor.isEmpty() && text(detail, "DType").equals("ACR") && text(detail, "SubTypeName").equals(floor)
                    && List.of(text(detail, "Col").split(",")).contains(text(photo, "Stage"))) {
                return true;
            }
        }
        return false;
    }
}
