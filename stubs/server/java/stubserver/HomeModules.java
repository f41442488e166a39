package stubserver;

import static stubserver.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The HM/FE drawer reports: "bills report", "invoice report cement", "invoice report sand" and
 * "CPM BILLS". Each answers the rows of its collection that belong to one of the user's schools and
 * to the phase the user logged in with (SCH_Phase), newest first; none is a refusal.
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
        server.on("bills report", call -> report(store, call, "bills", "UDISE_Code", "BillDate",
                "BillsReport", BILL_FIELDS));
        server.on("invoice report cement", call -> report(store, call, "cementInvoices", "UDISE_CODE",
                "InvoiceDate", "InvoiceReport", INVOICE_FIELDS));
        server.on("invoice report sand", call -> report(store, call, "sandInvoices", "UDISE_CODE",
                "InvoiceDate", "InvoiceReport", INVOICE_FIELDS));
        server.on("CPM BILLS", call -> report(store, call, "cpmBills", "UDISE_CODE", "InvoiceDate",
                "InvoiceReport", INVOICE_FIELDS));
    }

    /**
     * The collection's rows of the user's schools and phase, sorted by date (dd-MM-yyyy) newest
     * first, with the fields the app reads, under the reply field.
     */
    private static JsonObject report(Store store, Call call, String collection, String schoolField,
                                     String dateField, String replyField, String[] fields) {
        JsonObject user = store.user(call.user());
        if (user == null) {
            return Call.reply("201", "Invalid user");
        }
        List<String> schools = store.schoolsOf(user);
        String phase = call.str("SCH_Phase");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : store.rows(collection)) {
            JsonObject row = element.getAsJsonObject();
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

    /** dd-MM-yyyy as yyyyMMdd, so dates compare as text. */
    private static String sortable(String date) {
        String[] parts = date.split("-");
        return parts.length == 3 ? parts[2] + parts[1] + parts[0] : date;
    }
}
