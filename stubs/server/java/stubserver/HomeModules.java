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
 * The HM/FE drawer reports: "bills report", "invoice report cement", "invoice report sand" and
 * "CPM BILLS". Each answers the rows of its report that belong to one of the user's schools and
 * to the phase the user logged in with (SCH_Phase), newest first; none is a refusal. A report's
 * rows are the seed's and, in the same fields, what the app submitted since: the bills (which
 * join "bills"), the cement challans, the sand trips answered and the HM's CPM receipts.
 */
final class HomeModules {

    /** Bill fields of the bills report, in the order BillsResponseListener reads them. */
    private static final String[] BILL_FIELDS = {"BillNo", "BillDate", "BillAmount", "ShopName", "VillageName",
            "Payment_Mode", "GST_NO", "Status", "UDISE_Code"};

    /** Invoice fields of the cement, sand and CPM reports. */
    private static final String[] INVOICE_FIELDS = {"IndentNumber", "InvoiceID", "InvoiceDate", "Amount",
            "ReceivedQuantity", "ReceivedDate", "Status", "Description", "UDISE_CODE"};

    private HomeModules() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.on("bills report", call -> report(store, call, rows(store, "bills"), "UDISE_Code", "BillDate",
                "BillsReport", BILL_FIELDS));
        server.on("invoice report cement", call -> report(store, call, cementRows(store), "UDISE_CODE",
                "InvoiceDate", "InvoiceReport", INVOICE_FIELDS));
        server.on("invoice report sand", call -> report(store, call, sandRows(store), "UDISE_CODE",
                "InvoiceDate", "InvoiceReport", INVOICE_FIELDS));
        server.on("CPM BILLS", call -> report(store, call, cpmRows(store), "UDISE_CODE", "InvoiceDate",
                "InvoiceReport", INVOICE_FIELDS));
    }

    private static List<JsonObject> rows(Store store, String collection) {
        List<JsonObject> rows = new ArrayList<>();
        store.rows(collection).forEach(row -> rows.add(row.getAsJsonObject()));
        return rows;
    }

    /** A submission as a row of an invoice report (values in the order of INVOICE_FIELDS). */
    private static JsonObject invoiceRow(String school, String phase, String indent, String invoice, String date,
                                         String amount, String quantity, String receivedDate, String status,
                                         String description) {
        JsonObject row = new JsonObject();
        String[] values = {indent, invoice, date, amount, quantity, receivedDate, status, description, school};
        for (int i = 0; i < values.length; i++) {
            row.addProperty(INVOICE_FIELDS[i], values[i]);
        }
        row.addProperty("SCH_Phase", phase);
        return row;
    }

    private static List<JsonObject> cementRows(Store store) {
        List<JsonObject> rows = rows(store, "cementInvoices");
        for (JsonObject challan : rows(store, "cementChallans")) {
            rows.add(invoiceRow(text(challan, "DeliveryUDISECode"), text(challan, "SCH_Phase"),
                    text(challan, "IndentNumber"), text(challan, "InvoiceNumber"), text(challan, "InvoiceDate"),
                    text(challan, "InvoiceAmount"), text(challan, "OPCQuan"), text(challan, "ReceivedDate"),
                    "Received", "Cement, " + text(challan, "OPCQuan") + " bags, vehicle " + text(challan, "VehicleNumber")));
        }
        return rows;
    }

    private static List<JsonObject> sandRows(Store store) {
        List<JsonObject> rows = rows(store, "sandInvoices");
        for (JsonObject trip : rows(store, "sandChallans")) {
            boolean received = "YES".equalsIgnoreCase(text(trip, "Is_Received"));
            rows.add(invoiceRow(text(trip, "DeliveryUDISECode"), text(trip, "SCH_Phase"), text(trip, "IndentNumber"),
                    text(trip, "TransitNumber"), text(trip, "TransitDate"), text(trip, "TotalAmount"),
                    text(trip, "ReceivedQuantity"), text(trip, "ReceivedDate"), received ? "Received" : "Not Received",
                    received ? "Sand, vehicle " + text(trip, "VehicleNumber") : text(trip, "Remarks")));
        }
        return rows;
    }

    /** The seed's CPM bills and each invoice the HM answered, as its last receipt left it. */
    private static List<JsonObject> cpmRows(Store store) {
        Map<String, JsonObject> receipts = new LinkedHashMap<>();
        for (JsonObject receipt : rows(store, "cpmHmSubmissions")) {
            receipts.put(text(receipt, "INVOICE_ID"), receipt);
        }
        List<JsonObject> rows = rows(store, "cpmBills");
        for (JsonObject receipt : receipts.values()) {
            JsonObject invoice = store.first("cpmInvoices", "InvoiceID", text(receipt, "INVOICE_ID"));
            double quantity = 0;
            for (JsonElement line : Store.array(receipt, "CPMHMMaterialDetails")) {
                quantity += Double.parseDouble(text(line.getAsJsonObject(), "ReceivedQty"));
            }
            rows.add(invoiceRow(text(invoice, "SchoolID"), text(receipt, "SCH_Phase"), text(invoice, "IndentID"),
                    text(invoice, "InvoiceID"), text(invoice, "InvoiceDate"), text(invoice, "InvoiceAmount"),
                    IxtevoModules.plain(quantity),
                    text(receipt, "ReceivedDate"), text(invoice, "Status"), text(invoice, "CategoryName")));
        }
        return rows;
    }

    /**
     * The report's rows of the user's schools and phase, sorted by date (dd-MM-yyyy or yyyy-MM-dd)
     * newest first, with the fields the app reads, under the reply field.
     */
    private static JsonObject report(Store store, Call call, List<JsonObject> all, String schoolField,
                                     String dateField, String replyField, String[] fields) {
        JsonObject user = store.user(call.user());
        if (user == null) {
            return Call.reply("201", "Invalid user");
        }
        List<String> schools = store.schoolsOf(user);
        String phase = call.str("SCH_Phase");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : all) {
            if (schools.contains(text(row, schoolField)) && phase.equals(text(row, "SCH_Phase"))) {
                JsonObject shown = new JsonObject();
                for (String field : fields) {
                    shown.addProperty(field, text(row, field));
                }
                found.add(shown);
            }
        }
        if (found.isEmpty()) {
            return Call.reply("201", "No records found");
        }
        found.sort((a, b) -> sortable(text(b, dateField)).compareTo(sortable(text(a, dateField))));
        JsonArray rows = new JsonArray();
        found.forEach(rows::add);
        JsonObject reply = Call.reply("200", "Success");
        reply.add(replyField, rows);
        return reply;
    }

    /** dd-MM-yyyy (or yyyy-MM-dd) as yyyyMMdd, so dates compare as text. */
    private static String sortable(String date) {
        String[] parts = date.split("-");
        return parts.length == 3 && parts[2].length() == 4 ? parts[2] + parts[1] + parts[0] : date.replace("-", "");
    }
}
