/*
 * Each request name given to register is bound to a handler that reads the Call, limits the user
 * to the schools Store.schoolsOf returns, and answers with Call.reply code 200 on success or 201
 * with a message. A material transfer is stored as Pending in teoTransfers, and the receiving
 * school's save turns it into Approved or Rejected. The stock a school has left is its seeded
 * amount and quantity minus the sum over every transfer that is not Rejected, so pending ones
 * already reduce it. An annexure stays unpaid until a row with its Annexure_Number exists in
 * fundTransferPayments, and a receipt can only be saved for such a payment, once per annexure. The
 * PDF handlers build a one-page document from stored rows and return null when no record matches
 * the requested name.
 */
package stubserver;

import static stubserver.Store.text;
import static stubserver.Store.array;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Entry order Modules of the HM: transfer of materials to another school (TRANSFER ENTRY ...),
 * their receipt by that school (TEO RECEIVE ...), payment of the fund-transfer proceedings
 * (FUND TRANSFER ..., SAVE FUND TRANSFER DETAILS), the receipt of such a payment (TRANSFER
 * DETAILS, TRANSFER RECEIVING DETAILS, SAVE TRANSFER RECEIVING DETAILS) and the surplus amount
 * (TEO FUND SUBMISSION). The proceeding and annexure PDFs are made here and served by GET under
 * /Proceedings and /Annexures.
 *
 * Seed (entryorder.json): teoMaterials (what each school can transfer), teoUnits, schoolPhases,
 * fundTransferProceedings, fundTransferAnnexures, fundTransferPayments. Stored: teoTransfers,
 * fundTransferPayments, fundTransferReceipts, teoFundSurplus.
 */
final class EntryOrderModules {
    static final String SUPPLIERS = "Purchased from Local Suppliers";
    static final String CENTRAL = "Purchased through Central Procurement";

    private EntryOrderModules() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.on("TRANSFER ENTRY DETAILS", call -> transferEntryDetails(store, call));
        server.on("TRANSFER ENTRY Submission", call -> transferEntrySubmission(store, call));
        server.on("TEO RECEIVE ENTRY DETAILS", call -> receiveEntryDetails(store, call));
        server.on("TEO RECEIVE SCHOOL ENTRY DETAILS", call -> receiveSchoolEntryDetails(store, call));
        server.on("TEO RECEIVE SAVE DETAILS", call -> receiveSave(store, call));
        server.on("FUND TRANSFER PO DETAILS", call -> fundTransferPoDetails(store, call));
        server.on("FUND TRANSFER SCHOOL DETAILS", call -> fundTransferSchoolDetails(store, call));
        server.on("FUND TRANSFER DETAILS", call -> fundTransferDetails(store, call));
        server.on("SAVE FUND TRANSFER DETAILS", call -> saveFundTransfer(store, call));
        server.on("TRANSFER DETAILS", call -> transferDetails(store, call));
        server.on("TRANSFER RECEIVING DETAILS", call -> transferReceivingDetails(store, call));
        server.on("SAVE TRANSFER RECEIVING DETAILS", call -> saveTransferReceiving(store, call));
        server.on("TEO FUND SUBMISSION", call -> teoFundSubmission(store, call));
        server.onGet("Proceedings", name -> proceedingPdf(store, name));
        server.onGet("Annexures", name -> annexurePdf(store, name));
    }

    // ---------------------------------------------------------------- transfer of materials

    /** The school to transfer to, and what the user's school can still transfer, by type. */
    private static JsonObject transferEntryDetails(Store store, Call call) {
        List<String> own = store.schoolsOf(call);
        String target = call.str("UDISE_Code");
        JsonObject school = store.first("schools", "UidCode", target);
        if (own.isEmpty()) {
            return Call.reply("201", "No school is mapped to the user");
        }
        if (own.contains(target)) {
            return Call.reply("201", "Materials cannot be transferred to your own school");
        }
        if (school == null) {
            return Call.reply("201", "School ID " + target + " is not found");
        }
        if (call.str("Transfer_To").isEmpty()) {
            return Call.reply("201", "Please select where the materials are transferred to");
        }
        String from = own.get(0);
        JsonArray suppliers = new JsonArray();
        JsonArray central = new JsonArray();
        for (JsonObject material : store.where("teoMaterials", "School_ID", from)) {
            String type = text(material, "Type");
            BigDecimal[] done = transferred(store, from, type, text(material, "MaterialName"));
            BigDecimal amountLeft = number(text(material, "Amount")).subtract(done[1]);
            BigDecimal quantityLeft = number(text(material, "Quantity")).subtract(done[0]);
            if (amountLeft.signum() <= 0 || (type.equals(CENTRAL) && quantityLeft.signum() <= 0)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("MaterialName", text(material, "MaterialName"));
            row.addProperty("SUPPLIER_NAME", text(material, "SUPPLIER_NAME"));
            row.addProperty("SUB_CATEGORY_CODE", text(material, "SUB_CATEGORY_CODE"));
            row.addProperty("UDISECode", target);
            row.addProperty("Amount", plain(amountLeft));
            row.addProperty(type.equals(CENTRAL) ? "Quantity" : "AvailableQuantity", plain(quantityLeft));
            row.addProperty("Type", type);
            row.addProperty("Units", text(material, "Units"));
            row.addProperty("Rate", text(material, "Rate"));
            row.addProperty("PRE_TRANSFER_AMOUNT", plain(done[1]));
            (type.equals(CENTRAL) ? central : suppliers).add(row);
        }
        if (suppliers.size() == 0 && central.size() == 0) {
            return Call.reply("201", "No materials are available with your school for transfer");
        }
        JsonObject schoolRow = new JsonObject();
        schoolRow.addProperty("SchoolName", text(school, "SchoolName"));
        schoolRow.addProperty("UDISECode", target);
        schoolRow.addProperty("MandalName", text(school, "MandalName"));
        schoolRow.addProperty("VillageName", text(school, "VillageName"));
        JsonObject phase = store.first("schoolPhases", "UDISECode", target);
        schoolRow.addProperty("Phase", phase == null ? "" : text(phase, "Phase"));
        JsonArray schools = new JsonArray();
        schools.add(schoolRow);
        JsonObject reply = Call.reply("200", "Success");
        reply.add("TEO_Transfer_School_Details", schools);
        reply.add("TEO_Supplier_Material_Details", suppliers);
        reply.add("TEO_CP_Material_Details", central);
        reply.add("TEO_Unit_Details", store.rows("teoUnits").deepCopy());
        return reply;
    }

    /** Stores a transfer entry; it waits for the receiving school's approval. */
    private static JsonObject transferEntrySubmission(Store store, Call call) {
        String from = call.str("UDISE_Code");
        if (!store.schoolsOf(call).contains(from)) {
            return Call.reply("201", "UDISE code " + from + " is not your school");
        }
        String teoNumber = call.str("TEO_NUMBER");
        String teoDate = call.str("TEO_DATE");
        if (teoNumber.isEmpty() || parse("yyyy-MM-dd", teoDate) == null) {
            return Call.reply("201", "Please enter the TEO number and TEO date");
        }
        JsonArray materials = array(call.body, "TEO_Submission_School_Material_Details");
        JsonArray images = array(call.body, "TEO_Submission_School_Image_Details");
        if (materials.size() == 0) {
            return Call.reply("201", "Please add atleast one material");
        }
        if (images.size() == 0 || text(images.get(0).getAsJsonObject(), "Image").isEmpty()) {
            return Call.reply("201", "Please capture atleast one image");
        }
        for (JsonObject transfer : store.where("teoTransfers", "SCHOOL_ID", from)) {
            if (text(transfer, "TEO_NUMBER").equalsIgnoreCase(teoNumber)) {
                return Call.reply("201", "TEO number " + teoNumber + " is already submitted");
            }
        }
        String to = text(materials.get(0).getAsJsonObject(), "DES_SCHOOL_ID");
        if (to.equals(from) || store.first("schools", "UidCode", to) == null) {
            return Call.reply("201", "School ID " + to + " is not found");
        }
        for (JsonElement element : materials) {
            JsonObject material = element.getAsJsonObject();
            String type = text(material, "PURCHASED_TYPE");
            String name = text(material, "MATERIAL_NAME");
            JsonObject stock = material(store, from, type, name);
            if (stock == null || !text(material, "DES_SCHOOL_ID").equals(to)) {
                return Call.reply("201", name + " is not available with the school for transfer");
            }
            BigDecimal[] done = transferred(store, from, type, name);
            BigDecimal amount = number(text(material, "AMOUNT"));
            BigDecimal quantity = number(text(material, "QUANTITY"));
            if (amount.signum() <= 0 || quantity.signum() <= 0) {
                return Call.reply("201", "Please enter the quantity and amount of " + name);
            }
            if (amount.compareTo(number(text(stock, "Amount")).subtract(done[1])) > 0) {
                return Call.reply("201", "Amount of " + name + " is more than the available amount");
            }
            if (type.equals(CENTRAL) && quantity.compareTo(number(text(stock, "Quantity")).subtract(done[0])) > 0) {
                return Call.reply("201", "Quantity of " + name + " is more than the available quantity");
            }
        }
        JsonObject transfer = new JsonObject();
        transfer.addProperty("SCHOOL_ID", from);
        transfer.addProperty("SCHOOL_NAME", text(store.first("schools", "UidCode", from), "SchoolName"));
        transfer.addProperty("DES_SCHOOL_ID", to);
        transfer.addProperty("TEO_NUMBER", teoNumber);
        transfer.addProperty("TEO_DATE", teoDate);
        transfer.addProperty("Transfer_To", call.str("Transfer_To"));
        transfer.addProperty("RECEIVING_SCHOOL_PHASE", call.str("RECEIVING_SCHOOL_PHASE"));
        transfer.addProperty("CREATED_BY", call.user());
        transfer.add("Materials", materials.deepCopy());
        transfer.add("Images", images.deepCopy());
        transfer.addProperty("Status", "Pending");
        store.add("teoTransfers", transfer);
        return Call.reply("200", "Transfer entry details submitted successfully");
    }

    /** Quantity and amount of a material already transferred by the school (rejected ones return). */
    private static BigDecimal[] transferred(Store store, String school, String type, String name) {
        BigDecimal quantity = BigDecimal.ZERO;
        BigDecimal amount = BigDecimal.ZERO;
        for (JsonObject transfer : store.where("teoTransfers", "SCHOOL_ID", school)) {
            if (text(transfer, "Status").equals("Rejected")) {
                continue;
            }
            for (JsonElement element : transfer.getAsJsonArray("Materials")) {
                JsonObject material = element.getAsJsonObject();
                if (text(material, "PURCHASED_TYPE").equals(type) && text(material, "MATERIAL_NAME").equals(name)) {
                    quantity = quantity.add(number(text(material, "QUANTITY")));
                    amount = amount.add(number(text(material, "AMOUNT")));
                }
            }
        }
        return new BigDecimal[]{quantity, amount};
    }

    private static JsonObject material(Store store, String school, String type, String name) {
        for (JsonObject material : store.where("teoMaterials", "School_ID", school)) {
            if (text(material, "Type").equals(type) && text(material, "MaterialName").equals(name)) {
                return material;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- receipt of materials

    /** The transfers to the user's schools that wait for approval. */
    private static JsonObject receiveEntryDetails(Store store, Call call) {
        List<String> own = store.schoolsOf(call);
        JsonArray rows = new JsonArray();
        for (JsonElement element : store.rows("teoTransfers")) {
            JsonObject transfer = element.getAsJsonObject();
            if (own.contains(text(transfer, "DES_SCHOOL_ID")) && text(transfer, "Status").equals("Pending")) {
                BigDecimal amount = BigDecimal.ZERO;
                for (JsonElement material : transfer.getAsJsonArray("Materials")) {
                    amount = amount.add(number(text(material.getAsJsonObject(), "AMOUNT")));
                }
                JsonObject row = new JsonObject();
                row.addProperty("Amount", plain(amount));
                row.addProperty("CREATED_BY", text(transfer, "CREATED_BY"));
                row.addProperty("SCHOOL_ID", text(transfer, "DES_SCHOOL_ID"));
                row.addProperty("TEO_DATE", text(transfer, "TEO_DATE"));
                row.addProperty("TEO_NUMBER", text(transfer, "TEO_NUMBER"));
                row.addProperty("TRANSFERRED_SCHOOL_ID", text(transfer, "SCHOOL_ID"));
                row.addProperty("TRANSFERRED_SCHOOL_NAME", text(transfer, "SCHOOL_NAME"));
                rows.add(row);
            }
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add("TEO_Receive_School_Details", rows);
        return reply;
    }

    /** The materials and photos of one pending transfer to the user's school. */
    private static JsonObject receiveSchoolEntryDetails(Store store, Call call) {
        JsonObject transfer = pendingTransfer(store, call);
        if (transfer == null) {
            return Call.reply("201", "No pending transfer with TEO number " + call.str("TEO_NUMBER") + " for your school");
        }
        JsonArray materials = new JsonArray();
        for (JsonElement element : transfer.getAsJsonArray("Materials")) {
            JsonObject material = element.getAsJsonObject();
            String name = text(material, "MATERIAL_NAME");
            String other = text(material, "SUB_MATERIAL_NAME");
            JsonObject row = new JsonObject();
            row.addProperty("AMOUNT", text(material, "AMOUNT"));
            row.addProperty("MATERIAL_NAME", name.equals("Others") && !other.isEmpty() ? name + " - " + other : name);
            row.addProperty("PURCHASED_TYPE", text(material, "PURCHASED_TYPE"));
            row.addProperty("QUANTITY", text(material, "QUANTITY"));
            row.addProperty("RATE", text(material, "RATE"));
            row.addProperty("UNITS", text(material, "UNITS"));
            materials.add(row);
        }
        JsonArray images = new JsonArray();
        for (JsonElement element : transfer.getAsJsonArray("Images")) {
            JsonObject image = new JsonObject();
            image.addProperty("Image", text(element.getAsJsonObject(), "Image"));
            images.add(image);
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add("TEO_Receive_School_Material_Details", materials);
        reply.add("TEO_Submission_School_Image_Details", images);
        return reply;
    }

    /** Approves or rejects a pending transfer; a rejected transfer returns to the sender's stock. */
    private static JsonObject receiveSave(Store store, Call call) {
        JsonObject transfer = pendingTransfer(store, call);
        if (transfer == null) {
            return Call.reply("201", "No pending transfer with TEO number " + call.str("TEO_NUMBER") + " for your school");
        }
        String status = call.str("Status");
        if (!status.equals("Approve") && !status.equals("Reject")) {
            return Call.reply("201", "Please approve or reject the transfer");
        }
        transfer.addProperty("Status", status.equals("Approve") ? "Approved" : "Rejected");
        transfer.addProperty("RECEIVED_BY", call.user());
        return Call.reply("200", status.equals("Approve") ? "Transferred materials received successfully"
                : "Transfer rejected successfully");
    }

    private static JsonObject pendingTransfer(Store store, Call call) {
        String school = call.str("UDISE_Code");
        if (!store.schoolsOf(call).contains(school)) {
            return null;
        }
        for (JsonObject transfer : store.where("teoTransfers", "DES_SCHOOL_ID", school)) {
            if (text(transfer, "TEO_NUMBER").equals(call.str("TEO_NUMBER"))
                    && text(transfer, "TEO_DATE").equals(call.str("TEO_DATE"))
                    && text(transfer, "Status").equals("Pending")) {
                return transfer;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- fund transfer payments

    /** The proceedings that order the user's school to pay annexures not paid yet. */
    private static JsonObject fundTransferPoDetails(Store store, Call call) {
        List<String> own = store.schoolsOf(call);
        JsonArray rows = new JsonArray();
        for (JsonElement element : store.rows("fundTransferProceedings")) {
            JsonObject proceeding = element.getAsJsonObject();
            String number = text(proceeding, "Proceeding_Number");
            if (!own.contains(text(proceeding, "Transferring_School_ID")) || unpaidAnnexures(store, number).isEmpty()) {
                continue;
            }
            BigDecimal amount = BigDecimal.ZERO;
            for (JsonObject annexure : store.where("fundTransferAnnexures", "Proceeding_Number", number)) {
                amount = amount.add(number(text(annexure, "Amount")));
            }
            JsonObject row = new JsonObject();
            row.addProperty("Amount", plain(amount));
            row.addProperty("Proceeding_Number", number);
            row.addProperty("TEO_Number", text(proceeding, "TEO_Number"));
            row.addProperty("Proceeding_Number_Image", url("Proceedings", number + ".pdf"));
            rows.add(row);
        }
        if (rows.size() == 0) {
            return Call.reply("201", "No fund transfer proceedings are pending for your school");
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add("FundTransfer_PO_Details", rows);
        return reply;
    }

    /** The schools of the proceeding's annexures that are not paid yet. */
    private static JsonObject fundTransferSchoolDetails(Store store, Call call) {
        JsonObject proceeding = ownProceeding(store, call, call.str("PO_Number"));
        if (proceeding == null || !text(proceeding, "TEO_Number").equals(call.str("TEO_NUMBER"))) {
            return Call.reply("201", "Proceeding " + call.str("PO_Number") + " is not found for your school");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject annexure : unpaidAnnexures(store, call.str("PO_Number"))) {
            JsonObject school = store.first("schools", "UidCode", text(annexure, "Receiving_School_ID"));
            JsonObject row = new JsonObject();
            row.addProperty("Amount", text(annexure, "Amount"));
            row.addProperty("Annexure_Number", text(annexure, "Annexure_Number"));
            row.addProperty("Block_Name", text(school, "MandalName"));
            row.addProperty("District_Name", text(school, "DistrictName"));
            row.addProperty("Receiving_School_ID", text(annexure, "Receiving_School_ID"));
            row.addProperty("Receiving_School_Name", text(school, "SchoolName"));
            rows.add(row);
        }
        if (rows.size() == 0) {
            return Call.reply("201", "All annexures of proceeding " + call.str("PO_Number") + " are paid");
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add("FundTransfer_PO_School_Details", rows);
        return reply;
    }

    /** The bank details of one unpaid annexure. */
    private static JsonObject fundTransferDetails(Store store, Call call) {
        JsonObject annexure = ownAnnexure(store, call, call.str("PO_Number"), call.str("Annexure_Number"));
        if (annexure == null) {
            return Call.reply("201", "Annexure " + call.str("Annexure_Number") + " is not found for your school");
        }
        if (store.first("fundTransferPayments", "Annexure_Number", text(annexure, "Annexure_Number")) != null) {
            return Call.reply("201", "Payment of annexure " + call.str("Annexure_Number") + " is already entered");
        }
        JsonObject row = new JsonObject();
        for (String field : new String[]{"Amount", "Annexure_Number", "Receiving_Bank_Name", "Receiving_School_Account",
                "Receiving_School_IFSC", "IN_Favour_OF", "Receiving_School_Account_Holder_Name"}) {
            row.addProperty(field, text(annexure, field));
        }
        row.addProperty("Annexure_Number_Image", url("Annexures", text(annexure, "Annexure_Number") + ".pdf"));
        JsonArray rows = new JsonArray();
        rows.add(row);
        JsonObject reply = Call.reply("200", "Success");
        reply.add("FundTransfer_PO_School_Annexure_Details", rows);
        return reply;
    }

    /** Stores the payment of an annexure (DD, cheque or online). */
    private static JsonObject saveFundTransfer(Store store, Call call) {
        JsonArray details = array(call.body, "Save_FundTransfer_PO_School_Details");
        if (details.size() == 0) {
            return Call.reply("201", "Please enter the payment details");
        }
        JsonObject payment = details.get(0).getAsJsonObject();
        JsonObject annexure = ownAnnexure(store, call, text(payment, "Proceeding_Number"), text(payment, "Annexure_Number"));
        if (annexure == null || !text(annexure, "Receiving_School_ID").equals(text(payment, "Receiving_School_ID"))) {
            return Call.reply("201", "Annexure " + text(payment, "Annexure_Number") + " is not found for your school");
        }
        if (store.first("fundTransferPayments", "Annexure_Number", text(annexure, "Annexure_Number")) != null) {
            return Call.reply("201", "Payment of annexure " + text(annexure, "Annexure_Number") + " is already entered");
        }
        if (number(text(payment, "Amount")).compareTo(number(text(annexure, "Amount"))) != 0) {
            return Call.reply("201", "Amount does not match the annexure amount");
        }
        String mode = text(payment, "Payment_Mode");
        boolean online = mode.equals("online");
        if (!online && !mode.equals("dd") && !mode.equals("cheque")) {
            return Call.reply("201", "Please select the payment mode");
        }
        String paymentNumber = text(payment, online ? "UTR_NO" : "Cheque_NO");
        Date date = parse("yyyy-MM-dd", text(payment, online ? "Online_Date" : "Cheque_Date"));
        if (paymentNumber.length() < (online ? 8 : 6) || date == null || date.after(new Date())) {
            return Call.reply("201", "Please enter a valid " + (online ? "UTR" : mode.equals("dd") ? "DD" : "cheque")
                    + " number and date");
        }
        JsonObject row = payment.deepCopy();
        row.addProperty("TEO_Number", text(store.first("fundTransferProceedings", "Proceeding_Number",
                text(annexure, "Proceeding_Number")), "TEO_Number"));
        row.addProperty("Paid_By", call.user());
        store.add("fundTransferPayments", row);
        return Call.reply("200", "Fund transfer details saved successfully");
    }

    private static List<JsonObject> unpaidAnnexures(Store store, String proceedingNumber) {
        List<JsonObject> unpaid = new ArrayList<>();
        for (JsonObject annexure : store.where("fundTransferAnnexures", "Proceeding_Number", proceedingNumber)) {
            if (store.first("fundTransferPayments", "Annexure_Number", text(annexure, "Annexure_Number")) == null) {
                unpaid.add(annexure);
            }
        }
        return unpaid;
    }

    /** The proceeding, when it orders one of the user's schools to pay. */
    private static JsonObject ownProceeding(Store store, Call call, String number) {
        JsonObject proceeding = store.first("fundTransferProceedings", "Proceeding_Number", number);
        return proceeding != null && store.schoolsOf(call).contains(text(proceeding, "Transferring_School_ID"))
                ? proceeding : null;
    }

    private static JsonObject ownAnnexure(Store store, Call call, String proceedingNumber, String annexureNumber) {
        if (ownProceeding(store, call, proceedingNumber) == null) {
            return null;
        }
        for (JsonObject annexure : store.where("fundTransferAnnexures", "Proceeding_Number", proceedingNumber)) {
            if (text(annexure, "Annexure_Number").equals(annexureNumber)) {
                return annexure;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- fund receipts

    /** The payments made to the school that it has not acknowledged yet. */
    private static JsonObject transferDetails(Store store, Call call) {
        String school = call.str("UDISE_Code");
        if (!store.schoolsOf(call).contains(school)) {
            return Call.reply("201", "UDISE code " + school + " is not your school");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject payment : store.where("fundTransferPayments", "Receiving_School_ID", school)) {
            if (store.first("fundTransferReceipts", "Annexure_Number", text(payment, "Annexure_Number")) != null) {
                continue;
            }
            JsonObject proceeding = store.first("fundTransferProceedings", "Proceeding_Number", text(payment, "Proceeding_Number"));
            String from = text(proceeding, "Transferring_School_ID");
            JsonObject row = new JsonObject();
            row.addProperty("Amount", text(payment, "Amount"));
            row.addProperty("Annexure_Number", text(payment, "Annexure_Number"));
            row.addProperty("Proceeding_Number", text(payment, "Proceeding_Number"));
            row.addProperty("TEO_Number", text(proceeding, "TEO_Number"));
            row.addProperty("Transferring_School_ID", from);
            row.addProperty("Transferring_School_Name", text(store.first("schools", "UidCode", from), "SchoolName"));
            rows.add(row);
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add("FundTransfer_PO_Receive_School_Details", rows);
        return reply;
    }

    /** How an annexure was paid to the user's school. */
    private static JsonObject transferReceivingDetails(Store store, Call call) {
        JsonObject payment = paymentToOwnSchool(store, call, call.str("Annexure_Number"));
        if (payment == null) {
            return Call.reply("201", "No payment of annexure " + call.str("Annexure_Number") + " is found for your school");
        }
        if (store.first("fundTransferReceipts", "Annexure_Number", text(payment, "Annexure_Number")) != null) {
            return Call.reply("201", "Receipt of annexure " + call.str("Annexure_Number") + " is already acknowledged");
        }
        String mode = text(payment, "Payment_Mode");
        boolean online = mode.equals("online");
        JsonObject row = new JsonObject();
        row.addProperty("Amount", text(payment, "Amount"));
        row.addProperty("Annexure_Number_Image", url("Annexures", text(payment, "Annexure_Number") + ".pdf"));
        row.addProperty("Cheque_UTR_NO", text(payment, online ? "UTR_NO" : "Cheque_NO"));
        row.addProperty("Cheque_UTR_dt", format(parse("yyyy-MM-dd", text(payment, online ? "Online_Date" : "Cheque_Date")),
                "dd-MM-yyyy") + " 00:00:00");
        row.addProperty("Payment_Mode", online ? "Online" : mode.equals("dd") ? "DD" : "Cheque");
        JsonArray rows = new JsonArray();
        rows.add(row);
        JsonObject reply = Call.reply("200", "Success");
        reply.add("FundTransfer_PO_Receive_School_Payment_Details", rows);
        return reply;
    }

    /** Stores the acknowledgement of a payment: the date it was received and a photo. */
    private static JsonObject saveTransferReceiving(Store store, Call call) {
        JsonArray details = array(call.body, "FundTransfer_PO_Receive_School_Payment_Submission");
        if (details.size() == 0) {
            return Call.reply("201", "Please enter the receipt details");
        }
        JsonObject receipt = details.get(0).getAsJsonObject();
        JsonObject payment = paymentToOwnSchool(store, call, text(receipt, "Annexure_Number"));
        if (payment == null) {
            return Call.reply("201", "No payment of annexure " + text(receipt, "Annexure_Number") + " is found for your school");
        }
        JsonObject proceeding = store.first("fundTransferProceedings", "Proceeding_Number", text(payment, "Proceeding_Number"));
        if (!call.str("UDISE_Code").equals(text(proceeding, "Transferring_School_ID"))) {
            return Call.reply("201", "UDISE code " + call.str("UDISE_Code") + " did not transfer annexure "
                    + text(payment, "Annexure_Number"));
        }
        if (store.first("fundTransferReceipts", "Annexure_Number", text(payment, "Annexure_Number")) != null) {
            return Call.reply("201", "Receipt of annexure " + text(payment, "Annexure_Number") + " is already acknowledged");
        }
        boolean online = text(payment, "Payment_Mode").equals("online");
        Date paid = parse("yyyy-MM-dd", text(payment, online ? "Online_Date" : "Cheque_Date"));
        Date received = parse("dd-MM-yyyy", text(receipt, "Received_Date"));
        if (received == null || received.before(paid) || received.after(new Date())) {
            return Call.reply("201", "Received date should be between the payment date and today");
        }
        String image = text(receipt, "Image");
        if (image.isEmpty() || image.equals("NA")) {
            return Call.reply("201", "Please capture the image");
        }
        JsonObject row = receipt.deepCopy();
        row.addProperty("Receiving_School_ID", text(payment, "Receiving_School_ID"));
        row.addProperty("Received_By", call.user());
        store.add("fundTransferReceipts", row);
        return Call.reply("200", "Fund receipt details saved successfully");
    }

    private static JsonObject paymentToOwnSchool(Store store, Call call, String annexureNumber) {
        JsonObject payment = store.first("fundTransferPayments", "Annexure_Number", annexureNumber);
        return payment != null && store.schoolsOf(call).contains(text(payment, "Receiving_School_ID")) ? payment : null;
    }

    // ---------------------------------------------------------------- surplus amount

    /** Stores the surplus amount the school declares; one declaration a school. */
    private static JsonObject teoFundSubmission(Store store, Call call) {
        String school = call.str("UDISE_Code");
        if (!store.schoolsOf(call).contains(school)) {
            return Call.reply("201", "UDISE code " + school + " is not your school");
        }
        JsonArray details = array(call.body, "TEOFUND_Submission");
        if (details.size() == 0) {
            return Call.reply("201", "Please enter the surplus amount");
        }
        JsonObject surplus = details.get(0).getAsJsonObject();
        BigDecimal amount = number(text(surplus, "Amount"));
        if (amount.compareTo(new BigDecimal(1000)) < 0 || amount.compareTo(new BigDecimal(5000000)) > 0) {
            return Call.reply("201", "The Surplus amount should be between 1000 and 5000000 rupees");
        }
        if (text(surplus, "Remarks").trim().isEmpty() || text(surplus, "Image").isEmpty()) {
            return Call.reply("201", "Please enter the remarks and capture the image");
        }
        if (store.first("teoFundSurplus", "UDISE_Code", school) != null) {
            return Call.reply("201", "Surplus amount of the school is already submitted");
        }
        JsonObject row = surplus.deepCopy();
        row.addProperty("UDISE_Code", school);
        row.addProperty("Submitted_By", call.user());
        store.add("teoFundSurplus", row);
        return Call.reply("200", "Surplus amount submitted successfully");
    }

    // ---------------------------------------------------------------- PDFs

    /** The proceeding: its number, the paying school and the annexures it orders. */
    private static byte[] proceedingPdf(Store store, String name) {
        JsonObject proceeding = store.first("fundTransferProceedings", "Proceeding_Number", stripPdf(name));
        if (proceeding == null) {
            return null;
        }
        String number = text(proceeding, "Proceeding_Number");
        JsonObject from = store.first("schools", "UidCode", text(proceeding, "Transferring_School_ID"));
        List<String> lines = new ArrayList<>();
        lines.add("TEO number: " + text(proceeding, "TEO_Number") + "    Date: " + text(proceeding, "Proceeding_Date"));
        lines.add("Transferring school: " + text(from, "SchoolName") + " (" + text(proceeding, "Transferring_School_ID") + ")");
        lines.add("The school shall transfer the amounts below to the receiving schools:");
        for (JsonObject annexure : store.where("fundTransferAnnexures", "Proceeding_Number", number)) {
            JsonObject to = store.first("schools", "UidCode", text(annexure, "Receiving_School_ID"));
            lines.add("Annexure " + text(annexure, "Annexure_Number") + ": Rs. " + text(annexure, "Amount") + " to "
                    + text(to, "SchoolName") + " (" + text(annexure, "Receiving_School_ID") + ")");
        }
        return pdf("Proceeding " + number, lines);
    }

    /** The annexure: the amount and the receiving school's bank account. */
    private static byte[] annexurePdf(Store store, String name) {
        JsonObject annexure = store.first("fundTransferAnnexures", "Annexure_Number", stripPdf(name));
        if (annexure == null) {
            return null;
        }
        JsonObject to = store.first("schools", "UidCode", text(annexure, "Receiving_School_ID"));
        List<String> lines = new ArrayList<>();
        lines.add("Proceeding: " + text(annexure, "Proceeding_Number"));
        lines.add("Receiving school: " + text(to, "SchoolName") + " (" + text(annexure, "Receiving_School_ID") + ")");
        lines.add("Amount: Rs. " + text(annexure, "Amount"));
        lines.add("In favour of: " + text(annexure, "IN_Favour_OF"));
        lines.add("Bank: " + text(annexure, "Receiving_Bank_Name") + "    IFSC: " + text(annexure, "Receiving_School_IFSC"));
        lines.add("Account: " + text(annexure, "Receiving_School_Account") + " ("
                + text(annexure, "Receiving_School_Account_Holder_Name") + ")");
        return pdf("Annexure " + text(annexure, "Annexure_Number"), lines);
    }

    private static String stripPdf(String name) {
        return name.endsWith(".pdf") ? name.substring(0, name.length() - 4) : name;
    }

    /** A one-page PDF (Helvetica) with a title and lines of text. */
    static byte[] pdf(String title, List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 16 Tf 50 790 Td (").append(escape(title)).append(") Tj /F1 11 Tf");
        for (String line : lines) {
            text.append(" 0 -22 Td (").append(escape(line)).append(") Tj");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, "%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.size();
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int xref = out.size();
        StringBuilder table = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            table.append(String.format("%010d 00000 n \n", offset));
        }
        table.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        write(out, table.toString());
        return out.toByteArray();
    }

    private static String escape(String text) {
        return text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)").replaceAll("[^\\x20-\\x7e]", "?");
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        out.write(bytes, 0, bytes.length);
    }

    // ---------------------------------------------------------------- helpers

    /** Where the app fetches a served file: this server's address, as the app's base URL has it. */
    private static String url(String folder, String name) {
        return "http://127.0.0.1:" + StubServer.port() + "/" + folder + "/" + name;
    }

    /** A number the app sent or the seed holds; text that is no number counts as 0. */
    private static BigDecimal number(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String plain(BigDecimal number) {
        return number.signum() == 0 ? "0" : number.stripTrailingZeros().toPlainString();
    }

    private static Date parse(String pattern, String text) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        try {
            return text.length() == pattern.length() ? format.parse(text) : null;
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
