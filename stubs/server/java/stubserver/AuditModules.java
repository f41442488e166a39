/*
 * Registers six handlers on the server, and each one answers with a reply whose Response_Code is
 * "200" or "201". Every handler first checks the school against the user's schools through
 * notUsersSchool; saveSchoolDetails checks its Flag before that. The submission handlers check
 * every entry and rule before they call store.add, so a refused request stores nothing. A bill
 * without its own PKInvoiceID gets the key 5001 plus its index in "bills", so reordering that
 * collection changes those keys. Once a bill's key is in saBillVerifications, it drops out of the
 * list and the image reply. A bill with no Image is drawn as a 480 by 640 JPEG and sent as base64.
 */
package stubserver;

import static stubserver.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Social audit and parent committee Modules. The SA verifies the bills of his schools ("SA BILLS",
 * "SA BILLS IMAGE", "SA BILLS SUBMISSION": the school's bills of the phase from the collection
 * "bills", which the HM's submissions join, less those verified; "billItems" tells what the seed
 * bills were for) and submits a school's check list
 * with photos ("SA CHECK LIST SUBMISSION", which marks the school's CheckListStatus "Y" for the
 * next login). The HM downloads the parent committee lists and the school's children
 * ("GetPCMemberDetails") and submits the committee ("SaveSchoolDetails", Flag PCMeeting), once.
 */
final class AuditModules {

    private AuditModules() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.on("SA BILLS", call -> bills(store, call));
        server.on("SA BILLS IMAGE", call -> billImage(store, call));
        server.on("SA BILLS SUBMISSION", call -> billSubmission(store, call));
        server.on("SA CHECK LIST SUBMISSION", call -> checkListSubmission(store, call));
        server.on("GetPCMemberDetails", call -> pcMemberDetails(store, call));
        server.on("SaveSchoolDetails", call -> saveSchoolDetails(store, call));
    }

    // ---------------------------------------------------------------- SA bills

    /** The school's bills of the phase that no one has verified yet. */
    private static JsonObject bills(Store store, Call call) {
        String school = call.str("UDISE_Code");
        JsonObject refusal = notUsersSchool(store, call, school);
        if (refusal != null) {
            return refusal;
        }
        JsonArray rows = new JsonArray();
        JsonArray bills = store.rows("bills");
        for (int i = 0; i < bills.size(); i++) {
            JsonObject bill = bills.get(i).getAsJsonObject();
            if (school.equals(text(bill, "UDISE_Code")) && call.str("SCH_Phase").equals(text(bill, "SCH_Phase"))
                    && store.first("saBillVerifications", "PKInvoiceID", key(bill, i)) == null) {
                rows.add(shown(store, bill, i));
            }
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add("SABillsDetails", rows);
        return reply;
    }

    /**
     * The picture of a bill still to verify (the one the HM uploaded, else the bill drawn from its
     * fields) and the reasons a bill can be wrong.
     */
    private static JsonObject billImage(Store store, Call call) throws IOException {
        String school = call.str("UDISE_Code");
        JsonObject refusal = notUsersSchool(store, call, school);
        if (refusal != null) {
            return refusal;
        }
        int index = billIndex(store, school, call.str("PKInvoiceID"));
        if (index < 0) {
            return Call.reply("201", "No bill " + call.str("PKInvoiceID") + " for school " + school);
        }
        JsonObject bill = store.rows("bills").get(index).getAsJsonObject();
        if (store.first("saBillVerifications", "PKInvoiceID", call.str("PKInvoiceID")) != null) {
            return Call.reply("201", "Bill " + text(bill, "BillNo") + " is already verified");
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.addProperty("Image", text(bill, "Image").isEmpty() ? draw(store, bill) : text(bill, "Image"));
        reply.add("SAReasonDetails", store.rows("saReasons"));
        return reply;
    }

    /** Stores the SA's verdict on each bill; a wrong bill needs a known reason and remarks. */
    private static JsonObject billSubmission(Store store, Call call) {
        String school = call.str("UDISE_Code");
        JsonObject refusal = notUsersSchool(store, call, school);
        if (refusal != null) {
            return refusal;
        }
        JsonArray verdicts = call.body.has("SABillSubmission") ? call.body.getAsJsonArray("SABillSubmission") : new JsonArray();
        if (verdicts.size() == 0) {
            return Call.reply("201", "No bill verification received");
        }
        List<JsonObject> accepted = new ArrayList<>();
        for (JsonElement element : verdicts) {
            JsonObject verdict = element.getAsJsonObject();
            String key = text(verdict, "PKInvoiceID");
            String status = text(verdict, "BillStatus");
            if (billIndex(store, school, key) < 0) {
                return Call.reply("201", "No bill " + key + " for school " + school);
            }
            if (store.first("saBillVerifications", "PKInvoiceID", key) != null) {
                return Call.reply("201", "Bill " + text(verdict, "BillNumber") + " is already verified");
            }
            if (!status.equals("yes") && !status.equals("no")) {
                return Call.reply("201", "Please say whether bill " + text(verdict, "BillNumber") + " is correct");
            }
            if (status.equals("no") && (store.first("saReasons", "ID", text(verdict, "Reason")) == null
                    || text(verdict, "Remarks").trim().isEmpty() || text(verdict, "Remarks").equals("NA"))) {
                return Call.reply("201", "A wrong bill needs a reason and remarks");
            }
            JsonObject row = verdict.deepCopy();
            row.addProperty("UDISE_Code", school);
            row.addProperty("SCH_Phase", call.str("SCH_Phase"));
            row.addProperty("VerifiedBy", call.user());
            row.addProperty("VerifiedOn", LocalDateTime.now().toString());
            accepted.add(row);
        }
        accepted.forEach(row -> store.add("saBillVerifications", row));
        return Call.reply("200", "Bill verification submitted successfully");
    }

    // ---------------------------------------------------------------- SA check list

    /**
     * Every category of the check list answered, one to four photos with their place; the school's
     * audit is taken once.
     */
    private static JsonObject checkListSubmission(Store store, Call call) {
        String school = call.str("UDISE_Code");
        JsonObject refusal = notUsersSchool(store, call, school);
        if (refusal != null) {
            return refusal;
        }
        if (store.first("saCheckListSubmissions", "UDISE_Code", school) != null) {
            return Call.reply("201", "Social audit is already submitted for school " + school);
        }
        JsonArray answers = call.body.has("SACheckListSubmission") ? call.body.getAsJsonArray("SACheckListSubmission") : new JsonArray();
        List<String> missing = new ArrayList<>();
        for (JsonElement element : store.rows("saCheckList")) {
            String category = text(element.getAsJsonObject(), "CategoryID");
            boolean answered = false;
            for (JsonElement answer : answers) {
                answered |= category.equals(text(answer.getAsJsonObject(), "CategoryID"));
            }
            if (!answered) {
                missing.add(text(element.getAsJsonObject(), "CategoryName"));
            }
        }
        if (!missing.isEmpty()) {
            return Call.reply("201", "Please fill the check list of " + String.join(", ", missing));
        }
        JsonArray images = call.body.has("SAImagesSubmission") ? call.body.getAsJsonArray("SAImagesSubmission") : new JsonArray();
        if (images.size() == 0 || images.size() > 4) {
            return Call.reply("201", "Please send one to four photos of the school");
        }
        for (JsonElement image : images) {
            JsonObject photo = image.getAsJsonObject();
            if (text(photo, "Image").isEmpty() || text(photo, "Latitude").isEmpty() || text(photo, "Longitude").isEmpty()) {
                return Call.reply("201", "Each photo needs its image and location");
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("UDISE_Code", school);
        row.addProperty("SCH_Phase", call.str("SCH_Phase"));
        row.addProperty("SubmittedBy", call.user());
        row.addProperty("SubmittedOn", LocalDateTime.now().toString());
        row.add("SACheckListSubmission", answers);
        row.add("SAImagesSubmission", images);
        store.add("saCheckListSubmissions", row);
        store.first("schools", "UidCode", school).addProperty("CheckListStatus", "Y");
        return Call.reply("200", "Social audit details submitted successfully");
    }

    // ---------------------------------------------------------------- parent committee

    /** The committee's categories and lists, and the children of the school. */
    private static JsonObject pcMemberDetails(Store store, Call call) {
        String school = call.str("UDISE_Code");
        JsonObject refusal = notUsersSchool(store, call, school);
        if (refusal != null) {
            return refusal;
        }
        JsonArray children = new JsonArray();
        for (JsonObject child : store.where("students", "UDISE_Code", school)) {
            JsonObject shown = new JsonObject();
            for (String field : new String[]{"ChildID", "ChildName", "Class"}) {
                shown.addProperty(field, text(child, field));
            }
            children.add(shown);
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add("PC_MobileApp_Master_Details", store.rows("pcMaster"));
        reply.add("School_Children_Details", children);
        return reply;
    }

    /**
     * The committee of the school, once: with an election, both meeting photos and every member's
     * name and mobile number; without one, the remarks and the head master.
     */
    private static JsonObject saveSchoolDetails(Store store, Call call) {
        if (!call.str("Flag").equals("PCMeeting")) {
            return Call.reply("201", "Unknown flag " + call.str("Flag"));
        }
        String school = call.str("UDISE_Code");
        JsonObject refusal = notUsersSchool(store, call, school);
        if (refusal != null) {
            return refusal;
        }
        if (store.first("parentCommittees", "UDISE_Code", school) != null) {
            return Call.reply("201", "Parent committee is already submitted for ");
        }
        JsonArray members = call.body.has("PCCapturingDetails") ? call.body.getAsJsonArray("PCCapturingDetails") : new JsonArray();
        if (members.size() == 0) {
            return Call.reply("201", "No committee members received for ");
        }
        if (call.str("ElectionConducted").equals("Y")) {
            if (call.str("Image1Name").equals("NA") || call.str("Image1Name").isEmpty()
                    || call.str("Image2Name").equals("NA") || call.str("Image2Name").isEmpty()) {
                return Call.reply("201", "Both election photos are needed for ");
            }
        } else if (call.str("Remarks").trim().isEmpty()) {
            return Call.reply("201", "Remarks are needed when no election is held, for ");
        }
        for (JsonElement element : members) {
            JsonObject member = element.getAsJsonObject();
            if (text(member, "Name").trim().isEmpty() || !text(member, "MobileNumber").matches("[6-9][0-9]{9}")) {
                return Call.reply("201", "Name or mobile number of a member is not valid, for ");
            }
        }
        JsonObject row = call.body.deepCopy();
        row.addProperty("SubmittedOn", LocalDateTime.now().toString());
        store.add("parentCommittees", row);
        return Call.reply("200", "Submitted Successfully");
    }

    // ---------------------------------------------------------------- helpers

    /** A refusal when the school is not one of the user's, else null. */
    private static JsonObject notUsersSchool(Store store, Call call, String school) {
        JsonObject user = store.user(call.user());
        if (user == null || !store.schoolsOf(user).contains(school)) {
            return Call.reply("201", "School " + school + " is not assigned to you");
        }
        return null;
    }

    /** The bill's key: its own PKInvoiceID, else one made from its place in the collection. */
    private static String key(JsonObject bill, int index) {
        return text(bill, "PKInvoiceID").isEmpty() ? String.valueOf(5001 + index) : text(bill, "PKInvoiceID");
    }

    private static int billIndex(Store store, String school, String key) {
        JsonArray bills = store.rows("bills");
        for (int i = 0; i < bills.size(); i++) {
            JsonObject bill = bills.get(i).getAsJsonObject();
            if (school.equals(text(bill, "UDISE_Code")) && key.equals(key(bill, i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A bill as the SA's list shows it. What it was for (type, materials, description) comes from
     * its lines and bill category when the HM submitted it, else from the bill's items on record.
     */
    private static JsonObject shown(Store store, JsonObject bill, int index) {
        JsonObject items = null;
        for (JsonObject row : store.where("billItems", "BillNo", text(bill, "BillNo"))) {
            if (text(row, "UDISE_Code").equals(text(bill, "UDISE_Code"))) {
                items = row;
            }
        }
        JsonObject about = items != null ? items : bill;
        JsonObject category = store.first("materialBillCategories", "CategoryCode", text(bill, "CategoryID"));
        List<String> materials = new ArrayList<>();
        if (bill.has("Material_Bills")) {
            for (JsonElement line : bill.getAsJsonArray("Material_Bills")) {
                materials.add(text(line.getAsJsonObject(), "MaterialName"));
            }
        }
        JsonObject shown = new JsonObject();
        shown.addProperty("BillNumber", text(bill, "BillNo"));
        shown.addProperty("BillType", category != null ? text(category, "CategoryName")
                : text(about, "BillType").isEmpty() ? "Material Bill" : text(about, "BillType"));
        shown.addProperty("BillDate", text(bill, "BillDate"));
        shown.addProperty("BillAmount", text(bill, "BillAmount"));
        shown.addProperty("MaterialName", materials.isEmpty() ? text(about, "MaterialName") : String.join(", ", materials));
        shown.addProperty("Description", text(about, "Description"));
        shown.addProperty("InvoiceID", text(bill, "BillNo"));
        shown.addProperty("PKInvoiceID", key(bill, index));
        shown.addProperty("ShopName", text(bill, "ShopName"));
        shown.addProperty("Type", "Bill");
        return shown;
    }

    /** The bill drawn as a printed shop bill, from its fields, as a base64 JPEG. */
    private static String draw(Store store, JsonObject bill) throws IOException {
        JsonObject school = store.first("schools", "UidCode", text(bill, "UDISE_Code"));
        BufferedImage image = new BufferedImage(480, 640, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(new Color(0xFFFDF5));
        g.fillRect(0, 0, 480, 640);
        g.setColor(new Color(0x263238));
        g.setFont(new Font(Font.SERIF, Font.BOLD, 26));
        g.drawString(text(bill, "ShopName"), 30, 60);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 18));
        String[][] lines = {{"Bill No", text(bill, "BillNo")}, {"Date", text(bill, "BillDate")},
                {"GST No", text(bill, "GST_NO")}, {"To", "The Headmaster"},
                {"", text(school, "SchoolName")}, {"", text(bill, "VillageName")},
                {"For", text(shown(store, bill, 0), "MaterialName")}, {"Payment", text(bill, "Payment_Mode")}};
        int y = 120;
        for (String[] line : lines) {
            if (line[1].isEmpty()) {
                continue;
            }
            g.drawString(line[0], 30, y);
            g.drawString(line[1], 150, y);
            y += 36;
        }
        g.drawLine(30, y, 450, y);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
        g.drawString("Total  Rs. " + text(bill, "BillAmount"), 30, y + 44);
        g.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        return Base64.getEncoder().encodeToString(jpeg.toByteArray());
    }
}
