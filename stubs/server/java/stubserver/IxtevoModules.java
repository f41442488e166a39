package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.List;

/**
 * HM modules under ixtevo: material bills ("Material Bill Submission"), invoice cum delivery
 * challans of cement and sand ("CEMENT INVOICES", "Capture Invoice cum Delivery Challan"), the
 * school's location ("Capture Photo"), CPM items (CPM_ITEMS, CPM_ITEMS_SUBMISSION) and material
 * receipts (MATERIAL RECEIPT CHECKING / SUBMISSION). Submissions change the seed rows that LOGIN
 * and the lookups answer from, and are kept in their own collections (a bill joins "bills").
 */
final class IxtevoModules {

    private IxtevoModules() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.on("Material Bill Submission", call -> materialBill(store, call));
        server.on("CEMENT INVOICES", call -> cementInvoices(store, call));
        server.on("Capture Invoice cum Delivery Challan", call -> "Sand".equals(call.str("SubModule"))
                ? sandChallan(store, call) : cementChallan(store, call));
        server.on("Capture Photo", call -> schoolLocation(store, call));
        server.on("CPM_ITEMS", call -> cpmItems(store, call));
        server.on("CPM_ITEMS_SUBMISSION", call -> cpmItemSubmission(server, call));
        server.on("MATERIAL RECEIPT CHECKING", call -> materialReceipt(store, call));
        server.on("MATERIAL RECEIPT SUBMISSION", call -> materialReceiptSubmission(store, call));
    }

    // ---- bills

    /**
     * A bill of the user's school: the password (or the open session), the category, a photo, a new
     * bill number, within the balance. It joins the school's bills, which the bills report and the
     * SA's verification list.
     */
    private static JsonObject materialBill(Store store, Call call) {
        JsonObject user = store.user(call.user());
        String school = call.str("UDISE_Code");
        if (!store.knows(user, call)) {
            return Call.reply("205", "Invalid user details. Please login again");
        }
        if (!store.schoolsOf(user).contains(school)) {
            return Call.reply("201", "School " + school + " is not mapped to the user");
        }
        if (category(store, school, call.str("CategoryID")) == null) {
            return Call.reply("201", "Invalid bill category");
        }
        if (call.str("Image").trim().isEmpty()) {
            return Call.reply("201", "Please capture the bill image");
        }
        for (JsonObject bill : store.where("bills", "UDISE_Code", school)) {
            if (bill.get("BillNo").getAsString().equalsIgnoreCase(call.str("BillNo"))) {
                return Call.reply("201", "Bill number " + call.str("BillNo") + " is already submitted");
            }
        }
        JsonObject row = store.first("schools", "UidCode", school);
        double balance = number(row.get("BalanceAmount").getAsString());
        double amount = number(call.str("BillAmount"));
        if (amount > balance) {
            return Call.reply("201", "Bill amount " + call.str("BillAmount") + " is more than the balance amount " + row.get("BalanceAmount").getAsString());
        }
        JsonObject bill = call.body.deepCopy();
        bill.remove("Password");
        bill.addProperty("Status", "Pending");
        store.add("bills", bill);
        row.addProperty("BalanceAmount", plain(balance - amount));
        row.addProperty("Mat_Bills", String.valueOf(Integer.parseInt(row.get("Mat_Bills").getAsString()) + 1));
        return Call.reply("200", "Bill details submitted successfully");
    }

    private static JsonObject category(Store store, String school, String code) {
        for (JsonObject row : store.where("materialBillCategories", "SchoolID", school)) {
            if (row.get("CategoryCode").getAsString().equals(code)) {
                return row;
            }
        }
        return null;
    }

    // ---- cement and sand

    /** The invoices of a cement indent of the user's schools that no challan has used yet. */
    private static JsonObject cementInvoices(Store store, Call call) {
        JsonObject indent = cementIndent(store, call);
        if (indent == null) {
            return Call.reply("201", "No indent " + call.str("IndentNumber") + " for your school");
        }
        JsonArray invoices = new JsonArray();
        for (JsonObject invoice : store.where("cementInvoices", "IndentNumber", call.str("IndentNumber"))) {
            if (store.first("cementChallans", "InvoiceNumber", invoice.get("InvoiceNo").getAsString()) == null) {
                invoices.add(invoice);
            }
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add("CementInvoices", invoices);
        return reply;
    }

    private static JsonObject cementIndent(Store store, Call call) {
        JsonObject user = store.user(call.user());
        JsonObject indent = store.first("cement", "IndentNumber", call.str("IndentNumber"));
        if (user == null || indent == null
                || !store.schoolsOf(user).contains(indent.get("DeliveryUDISECode").getAsString())) {
            return null;
        }
        return indent;
    }

    /**
     * A cement delivery: an unused invoice of the indent, a photo, no more than the balance, the
     * schools' quantities adding up to the invoice quantity and each within its balance. The
     * indent and its schools keep the new received and balance quantities.
     */
    private static JsonObject cementChallan(Store store, Call call) {
        JsonObject indent = cementIndent(store, call);
        if (indent == null) {
            return Call.reply("201", "No indent " + call.str("IndentNumber") + " for your school");
        }
        String invoice = call.str("InvoiceNumber");
        JsonObject known = null;
        for (JsonObject row : store.where("cementInvoices", "IndentNumber", call.str("IndentNumber"))) {
            if (row.get("InvoiceNo").getAsString().equals(invoice)) {
                known = row;
            }
        }
        if (known == null) {
            return Call.reply("201", "Invoice " + invoice + " does not belong to the indent");
        }
        if (store.first("cementChallans", "InvoiceNumber", invoice) != null) {
            return Call.reply("201", "Invoice " + invoice + " is already captured");
        }
        if (call.str("Image").trim().isEmpty()) {
            return Call.reply("201", "Please capture the invoice cum delivery challan");
        }
        int quantity = Integer.parseInt(call.str("OPCQuan"));
        int balance = Integer.parseInt(indent.get("Balance_Qty").getAsString());
        if (quantity <= 0 || quantity > balance) {
            return Call.reply("201", "Invoice quantity should be between 1 and the balance quantity " + balance);
        }
        int total = 0;
        JsonArray quantities = call.body.getAsJsonArray("Quantity");
        for (JsonElement element : quantities) {
            JsonObject school = element.getAsJsonObject();
            JsonObject row = cementSchool(store, call.str("IndentNumber"), school.get("UDISECode").getAsString());
            int received = Integer.parseInt(school.get("QuantityReceived").getAsString());
            if (row == null || received > Integer.parseInt(row.get("Balance_Qty").getAsString())) {
                return Call.reply("201", "Received quantity of " + school.get("UDISECode").getAsString() + " is not valid");
            }
            total += received;
        }
        if (total != quantity) {
            return Call.reply("201", "Received quantities of the schools should add up to " + quantity);
        }
        for (JsonElement element : quantities) {
            JsonObject school = element.getAsJsonObject();
            JsonObject row = cementSchool(store, call.str("IndentNumber"), school.get("UDISECode").getAsString());
            int received = Integer.parseInt(school.get("QuantityReceived").getAsString());
            add(row, "Received_Qty", received);
            add(row, "Balance_Qty", -received);
        }
        add(indent, "Received_Qty", quantity);
        add(indent, "Balance_Qty", -quantity);
        JsonObject challan = call.body.deepCopy();
        challan.remove("Image");
        store.add("cementChallans", challan);
        return Call.reply("200", "Invoice cum delivery challan submitted successfully");
    }

    private static JsonObject cementSchool(Store store, String indent, String school) {
        for (JsonObject row : store.where("cementSchools", "IndentNumber", indent)) {
            if (row.get("UDISECode").getAsString().equals(school)) {
                return row;
            }
        }
        return null;
    }

    /**
     * A sand trip received (YES: received quantity up to the delivered one, date and photo) or
     * refused (NO: remarks). An answered trip leaves the trips that LOGIN hands out.
     */
    private static JsonObject sandChallan(Store store, Call call) {
        JsonObject user = store.user(call.user());
        JsonObject trip = sandTrip(store.where("sandTrips", "IndentNumber", call.str("IndentNumber")), call.str("TransitNumber"));
        if (trip == null && sandTrip(store.where("sandChallans", "IndentNumber", call.str("IndentNumber")), call.str("TransitNumber")) != null) {
            return Call.reply("201", "Trip " + call.str("TransitNumber") + " is already submitted");
        }
        if (user == null || trip == null || !store.schoolsOf(user).contains(trip.get("DeliveryUDISECode").getAsString())) {
            return Call.reply("201", "No trip " + call.str("TransitNumber") + " for your school");
        }
        if ("NO".equalsIgnoreCase(call.str("Is_Received"))) {
            if (call.str("Remarks").trim().isEmpty()) {
                return Call.reply("201", "Please enter the remarks");
            }
        } else if ("YES".equalsIgnoreCase(call.str("Is_Received"))) {
            if (call.str("Image").trim().isEmpty() || call.str("ReceivedDate").isEmpty()) {
                return Call.reply("201", "Please capture the delivery challan and the received date");
            }
            double received = number(call.str("ReceivedQuantity"));
            if (received <= 0 || received > number(trip.get("DeliveredQty").getAsString())) {
                return Call.reply("201", "Received quantity should not be more than the delivered quantity");
            }
        } else {
            return Call.reply("201", "Please select whether sand delivered or not");
        }
        JsonObject challan = call.body.deepCopy();
        challan.remove("Image");
        challan.addProperty("TransitDate", trip.get("TransitDate").getAsString());
        store.add("sandChallans", challan);
        store.rows("sandTrips").remove(trip);
        return Call.reply("200", "Sand trip details submitted successfully");
    }

    private static JsonObject sandTrip(List<JsonObject> rows, String transit) {
        for (JsonObject row : rows) {
            if (row.get("TransitNumber").getAsString().equals(transit)) {
                return row;
            }
        }
        return null;
    }

    // ---- school location

    /** The school's position as the HM captured it there, within the school's allowed distance. */
    private static JsonObject schoolLocation(Store store, Call call) {
        JsonObject user = store.user(call.user());
        String school = call.str("DeliveryUDISECode");
        if (user == null || !store.schoolsOf(user).contains(school)) {
            return Call.reply("201", "School " + school + " is not mapped to the user");
        }
        if (call.str("Latitude").isEmpty() || call.str("Longitude").isEmpty()) {
            return Call.reply("201", "Geo coordinates are not captured");
        }
        JsonObject row = store.first("schools", "UidCode", school);
        double metres = metres(number(row.get("Latitude").getAsString()), number(row.get("Longitude").getAsString()),
                number(call.str("Latitude")), number(call.str("Longitude")));
        if (metres > number(row.get("Distance").getAsString())) {
            return Call.reply("201", "Location is " + Math.round(metres) + " meters from the school; it must be within "
                    + row.get("Distance").getAsString() + " meters");
        }
        store.add("schoolPhotos", call.body.deepCopy());
        return Call.reply("200", "School location captured successfully");
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- CPM items

    private static JsonObject cpmItems(Store store, Call call) {
        JsonObject user = store.user(call.user());
        JsonArray items = new JsonArray();
        for (String school : store.schoolsOf(user)) {
            for (JsonObject item : store.where("cpmItems", "SchoolID", school)) {
                items.add(item);
            }
        }
        if (items.size() == 0) {
            return Call.reply("201", "No CPM items are allotted to your school");
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add("CPM_ItemDetails", items);
        return reply;
    }

    /**
     * Answers of one CPM item of the user's school. A photo is kept and served at a URL, which
     * becomes the item's Image.
     */
    private static JsonObject cpmItemSubmission(StubServer server, Call call) {
        Store store = server.store;
        JsonObject user = store.user(call.user());
        JsonObject item = null;
        for (String school : store.schoolsOf(user)) {
            for (JsonObject row : store.where("cpmItems", "SchoolID", school)) {
                if (row.get("CategoryID").getAsString().equals(call.str("CategoryID"))) {
                    item = row;
                }
            }
        }
        if (item == null) {
            return Call.reply("201", "Invalid CPM item");
        }
        if (!"Y".equalsIgnoreCase(item.get("IsEditable").getAsString())) {
            return Call.reply("201", "Details of " + item.get("CategoryName").getAsString() + " cannot be edited");
        }
        String q1 = call.str("Q1Value");
        if (!q1.equals("Y") && !q1.equals("N")) {
            return Call.reply("201", "Please select whether invoice upload material received or not");
        }
        if ("Y".equals(call.str("Q3Value")) && call.str("Image").trim().isEmpty()) {
            return Call.reply("201", "Please capture the cpm items photo");
        }
        item.addProperty("Q1Value", q1);
        item.addProperty("Q2Value", call.str("Q2Value"));
        item.addProperty("Q3Value", call.str("Q3Value"));
        if (!call.str("Image").trim().isEmpty()) {
            String path = "images/cpm/" + item.get("SchoolID").getAsString() + "_" + item.get("CategoryID").getAsString() + ".jpg";
            store.putFile(path, Base64.getMimeDecoder().decode(call.str("Image")));
            item.addProperty("Image", server.url(path));
        }
        JsonObject submission = call.body.deepCopy();
        submission.remove("Image");
        submission.addProperty("SchoolID", item.get("SchoolID").getAsString());
        store.add("cpmItemSubmissions", submission);
        return Call.reply("200", "CPM item details submitted successfully");
    }

    // ---- material receipt

    private static JsonObject materialReceipt(Store store, Call call) {
        JsonObject user = store.user(call.user());
        JsonArray rows = new JsonArray();
        for (String school : store.schoolsOf(user)) {
            for (JsonObject row : store.where("materialReceipt", "UDISECode", school)) {
                rows.add(row);
            }
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add("Painting_Details", rows);
        return reply;
    }

    /** Received quantities of the school's materials, each within its maximum value. */
    private static JsonObject materialReceiptSubmission(Store store, Call call) {
        JsonObject user = store.user(call.user());
        String school = call.str("UDISE_Code");
        if (user == null || !store.schoolsOf(user).contains(school)) {
            return Call.reply("201", "School " + school + " is not mapped to the user");
        }
        List<JsonObject> materials = store.where("materialReceipt", "UDISECode", school);
        JsonArray details = call.body.getAsJsonArray("Painting_Details");
        if (details == null || details.size() == 0) {
            return Call.reply("201", "Please enter the received quantities");
        }
        for (JsonElement element : details) {
            JsonObject detail = element.getAsJsonObject();
            JsonObject material = material(materials, detail.get("Material_Id").getAsString());
            if (material == null) {
                return Call.reply("201", "Invalid material " + detail.get("Material_Id").getAsString());
            }
            double max = number(material.get("Maximum_Value").getAsString());
            if (max > 0 && number(detail.get("Received_Qty").getAsString()) > max) {
                return Call.reply("201", material.get("Material_Name").getAsString() + " value has to be less than "
                        + material.get("Maximum_Value").getAsString());
            }
        }
        for (JsonElement element : details) {
            JsonObject detail = element.getAsJsonObject();
            material(materials, detail.get("Material_Id").getAsString())
                    .addProperty("Received_Qty", detail.get("Received_Qty").getAsString());
        }
        store.add("materialReceipts", call.body.deepCopy());
        return Call.reply("200", "Material receipt details submitted successfully");
    }

    private static JsonObject material(List<JsonObject> materials, String id) {
        for (JsonObject material : materials) {
            if (material.get("Material_Id").getAsString().equals(id)) {
                return material;
            }
        }
        return null;
    }

    // ---- numbers

    private static double number(String text) {
        return text == null || text.trim().isEmpty() ? 0 : Double.parseDouble(text.trim());
    }

    /** A whole number without ".0", else the number as it is. */
    static String plain(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private static void add(JsonObject row, String field, int amount) {
        row.addProperty(field, String.valueOf(Integer.parseInt(row.get(field).getAsString()) + amount));
    }
}
