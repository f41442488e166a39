package stubserver;

import static stubserver.Store.array;
import static stubserver.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stock monitoring Modules: the FLO's production register, the HM's receipt of dispatched stock,
 * the GLO's godown (receipt of supplies, dispatch to schools) and the SLO's stock (dispatch to
 * godowns and schools). Quantities are computed from the seed (stock.json) and the submissions
 * stored since: an SLO dispatch to a godown is a supply the godown's GLO receives; a GLO or SLO
 * dispatch to a school is a supply the school's HM receives.
 */
final class StockModules {
    private static final String VEHICLE = "^[A-Z]{2}[0-9]{2}[A-Z]{1,2}[0-9]{4}$";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private StockModules() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.on("FLO Stock details", call -> floStock(store, call));
        server.on("FLO Stock Submission", call -> floSubmission(store, call));
        server.on("HM Stock Details", call -> hmStock(store, call));
        server.on("HM STOCK SUBMISSION", call -> hmSubmission(store, call));
        server.on("GLO Stock details", call -> gloStock(store, call));
        server.on("GLO Godown Stock Submission", call -> gloReceipt(store, call));
        server.on("GLO District details", call -> districts(store, call, "GLO"));
        server.on("GLO Mandal details", call -> mandals(store, call, "GLO"));
        server.on("GLO School details", call -> schools(store, call, "GLO"));
        server.on("GLO School Material details", call -> schoolMaterials(store, call, "GLO"));
        server.on("GLO School Submission", call -> schoolSubmission(store, call, "GLO"));
        server.on("SLO Godown details", call -> sloGodowns(store, call));
        server.on("SLO Godown Material details", call -> godownMaterials(store, call));
        server.on("SLO Godown Submission", call -> godownSubmission(store, call));
        server.on("SLO District details", call -> districts(store, call, "SLO"));
        server.on("SLO Mandal details", call -> mandals(store, call, "SLO"));
        server.on("SLO School details", call -> schools(store, call, "SLO"));
        server.on("SLO School Material details", call -> schoolMaterials(store, call, "SLO"));
        server.on("SLO School Submission", call -> schoolSubmission(store, call, "SLO"));
    }

    // ---------------------------------------------------------------- FLO

    /** The FLO's materials: produced (seed + submissions), dispatched, available. */
    private static JsonObject floStock(Store store, Call call) {
        JsonObject refusal = role(store, call, "FLO");
        if (refusal != null) {
            return refusal;
        }
        JsonArray rows = new JsonArray();
        for (JsonObject stock : store.where("floStock", "User_Name", call.user())) {
            String material = text(stock, "MaterialID");
            int produced = num(stock, "ProducedQuantity") + sum(store, "floStockSubmissions", call.user(), material);
            int dispatched = num(stock, "DispatchedQuantity");
            JsonObject row = new JsonObject();
            row.addProperty("MaterialID", material);
            row.addProperty("MaterialName", materialName(store, material));
            row.addProperty("ProducedQuantity", String.valueOf(produced));
            row.addProperty("StockAvailable", String.valueOf(produced - dispatched));
            row.addProperty("DispatchedQuantity", String.valueOf(dispatched));
            // The first entry is the production till yesterday; after it, only the day's production.
            row.addProperty("SubmissionStatus", sum(store, "floStockSubmissions", call.user(), material) > 0
                    ? "New" : text(stock, "SubmissionStatus"));
            rows.add(row);
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add("StockProductionDetails", rows);
        return reply;
    }

    private static JsonObject floSubmission(Store store, Call call) {
        JsonObject refusal = role(store, call, "FLO");
        if (refusal != null) {
            return refusal;
        }
        JsonArray details = array(call.body, "FLO_Stock_Details");
        if (details.size() == 0) {
            return Call.reply("201", "No quantities to submit");
        }
        for (JsonElement element : details) {
            JsonObject row = element.getAsJsonObject();
            if (floRow(store, call.user(), text(row, "MaterialID")) == null) {
                return Call.reply("201", "Material " + text(row, "MaterialID") + " is not produced by this unit");
            }
            if (quantity(text(row, "Quantity")) <= 0) {
                return Call.reply("201", "Invalid quantity for " + materialName(store, text(row, "MaterialID")));
            }
        }
        for (JsonElement element : details) {
            JsonObject row = element.getAsJsonObject();
            JsonObject stored = new JsonObject();
            stored.addProperty("User_Name", call.user());
            stored.addProperty("MaterialID", text(row, "MaterialID"));
            stored.addProperty("Quantity", String.valueOf(quantity(text(row, "Quantity"))));
            stored.addProperty("SubmissionStatus", text(row, "SubmissionStatus"));
            stored.addProperty("Date", today());
            store.add("floStockSubmissions", stored);
        }
        return Call.reply("200", "Stock details submitted successfully");
    }

    private static JsonObject floRow(Store store, String user, String material) {
        for (JsonObject stock : store.where("floStock", "User_Name", user)) {
            if (text(stock, "MaterialID").equals(material)) {
                return stock;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- HM

    /** The supplies dispatched to the HM's school that it has not received yet. */
    private static JsonObject hmStock(Store store, Call call) {
        JsonObject user = store.user(call.user());
        List<String> schools = user == null ? new ArrayList<>() : store.schoolsOf(user);
        if (schools.isEmpty()) {
            return Call.reply("201", "No school is mapped to this user");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement element : store.rows("schoolDispatches")) {
            JsonObject supply = element.getAsJsonObject();
            if (schools.contains(text(supply, "SchoolID")) && received(store, text(supply, "SUPPLY_ID")) == null) {
                JsonObject row = new JsonObject();
                row.addProperty("DriverName", text(supply, "DriverName"));
                row.addProperty("DriverNumber", text(supply, "DriverMobile"));
                row.addProperty("IndentID", text(supply, "IndentID"));
                row.addProperty("IndentQuantity", String.valueOf(indentQuantity(store, text(supply, "IndentID"), text(supply, "MaterialID"))));
                row.addProperty("MaterialID", text(supply, "MaterialID"));
                row.addProperty("MaterialName", materialName(store, text(supply, "MaterialID")));
                row.addProperty("DispatchedQuantity", text(supply, "Quantity"));
                row.addProperty("SchoolID", text(supply, "SchoolID"));
                row.addProperty("VehicleNumber", text(supply, "VehicleNumber"));
                row.addProperty("SUPPLY_ID", text(supply, "SUPPLY_ID"));
                rows.add(row);
            }
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add("HM_Stock_details", rows);
        return reply;
    }

    private static JsonObject hmSubmission(Store store, Call call) {
        JsonObject user = store.user(call.user());
        List<String> schools = user == null ? new ArrayList<>() : store.schoolsOf(user);
        JsonArray details = array(call.body, "HM_CPM_Submission_Details");
        if (details.size() == 0) {
            return Call.reply("201", "No received quantities to submit");
        }
        for (JsonElement element : details) {
            JsonObject row = element.getAsJsonObject();
            JsonObject supply = store.first("schoolDispatches", "SUPPLY_ID", text(row, "SUPPLY_ID"));
            if (supply == null || !schools.contains(text(row, "SchoolID")) || !text(supply, "SchoolID").equals(text(row, "SchoolID"))
                    || !text(supply, "IndentID").equals(text(row, "IndentID"))) {
                return Call.reply("201", "Supply " + text(row, "SUPPLY_ID") + " was not dispatched to your school");
            }
            if (received(store, text(row, "SUPPLY_ID")) != null) {
                return Call.reply("201", "Supply " + text(row, "SUPPLY_ID") + " is already received");
            }
            int quantity = quantity(text(row, "ReceivedQuantity"));
            if (quantity <= 0 || quantity > num(supply, "Quantity")) {
                return Call.reply("201", "Received quantity of " + materialName(store, text(supply, "MaterialID"))
                        + " cannot be more than the dispatched quantity " + text(supply, "Quantity"));
            }
        }
        for (JsonElement element : details) {
            JsonObject row = element.getAsJsonObject();
            JsonObject stored = new JsonObject();
            stored.addProperty("SUPPLY_ID", text(row, "SUPPLY_ID"));
            stored.addProperty("IndentID", text(row, "IndentID"));
            stored.addProperty("SchoolID", text(row, "SchoolID"));
            stored.addProperty("VehicleNumber", text(row, "VehicleNumber"));
            stored.addProperty("ReceivedQuantity", String.valueOf(quantity(text(row, "ReceivedQuantity"))));
            stored.addProperty("User_Name", call.user());
            stored.addProperty("Date", today());
            store.add("schoolReceipts", stored);
        }
        return Call.reply("200", "Received stock details submitted successfully");
    }

    private static JsonObject received(Store store, String supplyId) {
        return store.first("schoolReceipts", "SUPPLY_ID", supplyId);
    }

    // ---------------------------------------------------------------- GLO godown

    /**
     * The supplies on their way to the GLO's godowns (GLO_Stock_details) and the godowns' stock
     * (GLO_Stock_Material_details): the stock register and the dispatch screen read one each.
     */
    private static JsonObject gloStock(Store store, Call call) {
        JsonObject refusal = role(store, call, "GLO");
        if (refusal != null) {
            return refusal;
        }
        List<String> godowns = godownsOf(store, call.user());
        JsonArray supplies = new JsonArray();
        for (JsonElement element : store.rows("godownSupplies")) {
            JsonObject supply = element.getAsJsonObject();
            if (godowns.contains(text(supply, "GodownID")) && godownReceipt(store, supply) == null) {
                JsonObject row = new JsonObject();
                row.addProperty("DispatchedQuantity", text(supply, "Quantity"));
                row.addProperty("DriverMobile", text(supply, "DriverMobile"));
                row.addProperty("DriverName", text(supply, "DriverName"));
                row.addProperty("MaterialID", text(supply, "MaterialID"));
                row.addProperty("MaterialName", materialName(store, text(supply, "MaterialID")));
                row.addProperty("SupplyDate", text(supply, "SupplyDate"));
                row.addProperty("SupplyID", text(supply, "SupplyID"));
                row.addProperty("VehicleNumber", text(supply, "VehicleNumber"));
                supplies.add(row);
            }
        }
        JsonArray stock = new JsonArray();
        for (JsonElement element : store.rows("stockMaterials")) {
            String material = text(element.getAsJsonObject(), "MaterialID");
            int received = 0;
            int dispatched = 0;
            for (String godown : godowns) {
                received += godownReceived(store, godown, material);
                dispatched += godownDispatched(store, godown, material);
            }
            JsonObject row = new JsonObject();
            row.addProperty("DispatchedQuantity", String.valueOf(dispatched));
            row.addProperty("MaterialID", material);
            row.addProperty("MaterialName", materialName(store, material));
            row.addProperty("StockAvailable", String.valueOf(received - dispatched));
            row.addProperty("ReceivedQuantity", String.valueOf(received));
            stock.add(row);
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add("GLO_Stock_details", supplies);
        reply.add("GLO_Stock_Material_details", stock);
        return reply;
    }

    /** The GLO confirms a supply's materials as received (Status Y) at the godown. */
    private static JsonObject gloReceipt(Store store, Call call) {
        JsonObject refusal = role(store, call, "GLO");
        if (refusal != null) {
            return refusal;
        }
        List<String> godowns = godownsOf(store, call.user());
        JsonArray details = array(call.body, "GLO_Godown_Details");
        if (details.size() == 0) {
            return Call.reply("201", "No materials to submit");
        }
        List<JsonObject> supplies = new ArrayList<>();
        for (JsonElement element : details) {
            JsonObject row = element.getAsJsonObject();
            JsonObject supply = null;
            for (JsonObject candidate : store.where("godownSupplies", "SupplyID", text(row, "SupplyID"))) {
                if (text(candidate, "MaterialID").equals(text(row, "MaterialID")) && godowns.contains(text(candidate, "GodownID"))) {
                    supply = candidate;
                }
            }
            if (supply == null) {
                return Call.reply("201", "Supply " + text(row, "SupplyID") + " is not for your godown");
            }
            if (godownReceipt(store, supply) != null) {
                return Call.reply("201", "Supply " + text(row, "SupplyID") + " is already received");
            }
            supplies.add(supply);
        }
        for (int i = 0; i < details.size(); i++) {
            JsonObject row = details.get(i).getAsJsonObject();
            JsonObject stored = new JsonObject();
            stored.addProperty("SupplyID", text(row, "SupplyID"));
            stored.addProperty("MaterialID", text(row, "MaterialID"));
            stored.addProperty("GodownID", text(supplies.get(i), "GodownID"));
            stored.addProperty("Status", text(row, "Status"));
            stored.addProperty("User_Name", call.user());
            stored.addProperty("Date", today());
            store.add("godownReceipts", stored);
        }
        return Call.reply("200", "Godown stock details submitted successfully");
    }

    /** The receipt (Status Y) of one material of a godown supply, or null. */
    private static JsonObject godownReceipt(Store store, JsonObject supply) {
        for (JsonObject receipt : store.where("godownReceipts", "SupplyID", text(supply, "SupplyID"))) {
            if (text(receipt, "MaterialID").equals(text(supply, "MaterialID")) && text(receipt, "Status").equalsIgnoreCase("Y")) {
                return receipt;
            }
        }
        return null;
    }

    private static List<String> godownsOf(Store store, String user) {
        List<String> ids = new ArrayList<>();
        for (JsonObject godown : store.where("godowns", "GLO", user)) {
            ids.add(text(godown, "GodownID"));
        }
        return ids;
    }

    /** Opening stock of the godown plus the supplies it received. */
    private static int godownReceived(Store store, String godown, String material) {
        int received = 0;
        for (JsonObject stock : store.where("godownStock", "GodownID", godown)) {
            if (text(stock, "MaterialID").equals(material)) {
                received += num(stock, "ReceivedQuantity");
            }
        }
        for (JsonObject supply : store.where("godownSupplies", "GodownID", godown)) {
            if (text(supply, "MaterialID").equals(material) && godownReceipt(store, supply) != null) {
                received += num(supply, "Quantity");
            }
        }
        return received;
    }

    /** What the godown's GLOs dispatched to schools. */
    private static int godownDispatched(Store store, String godown, String material) {
        int dispatched = 0;
        for (JsonObject supply : store.where("schoolDispatches", "GodownID", godown)) {
            if (text(supply, "MaterialID").equals(material)) {
                dispatched += num(supply, "Quantity");
            }
        }
        return dispatched;
    }

    // ---------------------------------------------------------------- SLO

    /**
     * The SLO's stock (SLO_Godown_Material_details, for the dashboard) and the godowns it
     * dispatches to (SLO_Godown_details).
     */
    private static JsonObject sloGodowns(Store store, Call call) {
        JsonObject refusal = role(store, call, "SLO");
        if (refusal != null) {
            return refusal;
        }
        JsonArray stock = new JsonArray();
        for (JsonObject row : store.where("sloStock", "User_Name", call.user())) {
            String material = text(row, "MaterialID");
            int dispatched = sloDispatched(store, call.user(), material);
            JsonObject out = new JsonObject();
            out.addProperty("DispatchedQuantity", String.valueOf(dispatched));
            out.addProperty("MaterialID", material);
            out.addProperty("MaterialName", materialName(store, material));
            out.addProperty("StockAvailable", String.valueOf(num(row, "StockProcured") - dispatched));
            out.addProperty("StockProcured", text(row, "StockProcured"));
            stock.add(out);
        }
        JsonArray godowns = new JsonArray();
        for (JsonElement element : store.rows("godowns")) {
            JsonObject godown = element.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.addProperty("GodownID", text(godown, "GodownID"));
            out.addProperty("GodownName", text(godown, "GodownName"));
            godowns.add(out);
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add("SLO_Godown_Material_details", stock);
        reply.add("SLO_Godown_details", godowns);
        return reply;
    }

    /** Opening dispatches plus what the SLO sent to godowns and schools. */
    private static int sloDispatched(Store store, String user, String material) {
        int dispatched = 0;
        for (JsonObject row : store.where("sloStock", "User_Name", user)) {
            if (text(row, "MaterialID").equals(material)) {
                dispatched += num(row, "DispatchedQuantity");
            }
        }
        for (String collection : new String[]{"godownSupplies", "schoolDispatches"}) {
            for (JsonObject supply : store.where(collection, "From", user)) {
                if (text(supply, "MaterialID").equals(material)) {
                    dispatched += num(supply, "Quantity");
                }
            }
        }
        return dispatched;
    }

    private static int sloAvailable(Store store, String user, String material) {
        for (JsonObject row : store.where("sloStock", "User_Name", user)) {
            if (text(row, "MaterialID").equals(material)) {
                return num(row, "StockProcured") - sloDispatched(store, user, material);
            }
        }
        return 0;
    }

    /** For one godown: the SLO's available stock, what it dispatched there and what arrived. */
    private static JsonObject godownMaterials(Store store, Call call) {
        JsonObject refusal = role(store, call, "SLO");
        if (refusal != null) {
            return refusal;
        }
        String godown = call.str("GodownID");
        if (store.first("godowns", "GodownID", godown) == null) {
            return Call.reply("201", "Godown " + godown + " not found");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject stock : store.where("sloStock", "User_Name", call.user())) {
            String material = text(stock, "MaterialID");
            int dispatched = 0;
            int received = 0;
            for (JsonObject supply : store.where("godownSupplies", "GodownID", godown)) {
                if (text(supply, "MaterialID").equals(material) && text(supply, "From").equals(call.user())) {
                    dispatched += num(supply, "Quantity");
                    received += godownReceipt(store, supply) != null ? num(supply, "Quantity") : 0;
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("MaterialID", material);
            row.addProperty("MaterialName", materialName(store, material));
            row.addProperty("StockAvailable", String.valueOf(sloAvailable(store, call.user(), material)));
            row.addProperty("DispatchedQuantity", String.valueOf(dispatched));
            row.addProperty("ReceivedQuantity", String.valueOf(received));
            rows.add(row);
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add("SLO_Godown_Material_details", rows);
        return reply;
    }

    /** One vehicle to godowns: a supply per godown, which the godown's GLO then receives. */
    private static JsonObject godownSubmission(Store store, Call call) {
        JsonObject refusal = role(store, call, "SLO");
        if (refusal != null) {
            return refusal;
        }
        JsonObject vehicle = vehicle(call, "SLO_Vehicle_Details");
        if (vehicle == null) {
            return Call.reply("201", "Please enter valid vehicle and driver details");
        }
        JsonArray details = array(call.body, "SLO_Submission_Details");
        if (details.size() == 0) {
            return Call.reply("201", "No quantities to submit");
        }
        for (JsonElement element : details) {
            JsonObject row = element.getAsJsonObject();
            if (store.first("godowns", "GodownID", text(row, "GodownID")) == null) {
                return Call.reply("201", "Godown " + text(row, "GodownID") + " not found");
            }
            if (quantity(text(row, "Quantity")) <= 0) {
                return Call.reply("201", "Invalid quantity for " + materialName(store, text(row, "MaterialID")));
            }
        }
        String shortage = shortage(store, call.user(), details);
        if (shortage != null) {
            return Call.reply("201", shortage + " quantity should not be more than available stock");
        }
        // One supply per godown on the vehicle, each with the materials for that godown.
        Map<String, String> supplyIds = new HashMap<>();
        Set<String> known = new HashSet<>();
        for (JsonElement element : store.rows("godownSupplies")) {
            known.add(text(element.getAsJsonObject(), "SupplyID"));
        }
        for (JsonElement element : details) {
            JsonObject row = element.getAsJsonObject();
            String supplyId = supplyIds.computeIfAbsent(text(row, "GodownID"),
                    godown -> "GS" + (1001 + known.size() + supplyIds.size()));
            JsonObject stored = dispatch(vehicle, call.user(), row);
            stored.addProperty("SupplyID", supplyId);
            stored.addProperty("GodownID", text(row, "GodownID"));
            stored.addProperty("SupplyDate", today());
            store.add("godownSupplies", stored);
        }
        return Call.reply("200", "Dispatch details submitted successfully");
    }

    // ---------------------------------------------------------------- districts, mandals, schools

    /** The GLO's godown districts; for the SLO, every district. */
    private static JsonObject districts(Store store, Call call, String role) {
        JsonObject refusal = role(store, call, role);
        if (refusal != null) {
            return refusal;
        }
        JsonArray rows = new JsonArray();
        for (JsonElement element : store.rows("stockDistricts")) {
            JsonObject district = element.getAsJsonObject();
            boolean mine = role.equals("SLO");
            for (JsonObject godown : store.where("godowns", "GLO", call.user())) {
                mine |= text(godown, "DistrictID").equals(text(district, "DistrictID"));
            }
            if (mine) {
                JsonObject row = new JsonObject();
                row.addProperty("DistrictID", text(district, "DistrictID"));
                row.addProperty("DistrictName", text(district, "DistrictName"));
                rows.add(row);
            }
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add(role + "_District_details", rows);
        return reply;
    }

    private static JsonObject mandals(Store store, Call call, String role) {
        JsonObject refusal = role(store, call, role);
        if (refusal != null) {
            return refusal;
        }
        if (store.first("stockDistricts", "DistrictID", call.str("DistrictID")) == null) {
            return Call.reply("201", "Please select a district");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject mandal : store.where("stockMandals", "DistrictID", call.str("DistrictID"))) {
            JsonObject row = new JsonObject();
            row.addProperty("MandalID", text(mandal, "MandalID"));
            row.addProperty("MandalName", text(mandal, "MandalName"));
            rows.add(row);
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add(role + "_Mandal_details", rows);
        return reply;
    }

    /** The mandal's schools with an indent that still has a balance to dispatch, one row per indent. */
    private static JsonObject schools(Store store, Call call, String role) {
        JsonObject refusal = role(store, call, role);
        if (refusal != null) {
            return refusal;
        }
        JsonObject mandal = store.first("stockMandals", "MandalID", call.str("MandalID"));
        if (mandal == null || !text(mandal, "DistrictID").equals(call.str("DistrictID"))) {
            return Call.reply("201", "Please select a mandal of the district");
        }
        JsonObject district = store.first("stockDistricts", "DistrictID", call.str("DistrictID"));
        JsonArray rows = new JsonArray();
        for (JsonElement element : store.rows("schools")) {
            JsonObject school = element.getAsJsonObject();
            if (!text(school, "DistrictName").equalsIgnoreCase(text(district, "DistrictName"))
                    || !text(school, "MandalName").equalsIgnoreCase(text(mandal, "MandalName"))) {
                continue;
            }
            List<String> indents = new ArrayList<>();
            for (JsonObject indent : store.where("stockIndents", "SchoolID", text(school, "UidCode"))) {
                if (!indents.contains(text(indent, "IndentID"))
                        && balance(store, text(indent, "IndentID"), text(indent, "MaterialID")) > 0) {
                    indents.add(text(indent, "IndentID"));
                }
            }
            for (String indent : indents) {
                JsonObject row = new JsonObject();
                row.addProperty("SchoolID", text(school, "UidCode"));
                row.addProperty("SchoolName", text(school, "SchoolName"));
                row.addProperty("IndentID", indent);
                rows.add(row);
            }
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add(role + "_School_details", rows);
        return reply;
    }

    /** An indent's materials: the dispatcher's stock, the indent, what arrived and what is left to send. */
    private static JsonObject schoolMaterials(Store store, Call call, String role) {
        JsonObject refusal = role(store, call, role);
        if (refusal != null) {
            return refusal;
        }
        List<JsonObject> indent = indentRows(store, call.str("IndentID"), call.str("UDISE_Code"));
        if (indent.isEmpty()) {
            return Call.reply("201", "Indent " + call.str("IndentID") + " not found for the school");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject item : indent) {
            String material = text(item, "MaterialID");
            int received = 0;
            for (JsonObject supply : store.where("schoolDispatches", "IndentID", call.str("IndentID"))) {
                JsonObject receipt = received(store, text(supply, "SUPPLY_ID"));
                if (text(supply, "MaterialID").equals(material) && receipt != null) {
                    received += num(receipt, "ReceivedQuantity");
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("MaterialID", material);
            row.addProperty("MaterialName", materialName(store, material));
            row.addProperty("StockAvailable", String.valueOf(available(store, call.user(), role, material)));
            row.addProperty("IndentQuantity", text(item, "IndentQuantity"));
            row.addProperty("ReceivedQuantity", String.valueOf(received));
            row.addProperty("BalanceIndentQuantity", String.valueOf(balance(store, call.str("IndentID"), material)));
            rows.add(row);
        }
        JsonObject reply = Call.reply("200", "Success");
        reply.add(role + "_School_Material_details", rows);
        return reply;
    }

    /** One vehicle to schools: a supply per indent material, which the school's HM then receives. */
    private static JsonObject schoolSubmission(Store store, Call call, String role) {
        JsonObject refusal = role(store, call, role);
        if (refusal != null) {
            return refusal;
        }
        JsonObject vehicle = vehicle(call, role + "_Vehicle_Details");
        if (vehicle == null) {
            return Call.reply("201", "Please enter valid vehicle and driver details");
        }
        JsonArray details = array(call.body, role + "_Submission_Details");
        if (details.size() == 0) {
            return Call.reply("201", "No quantities to submit");
        }
        for (JsonElement element : details) {
            JsonObject row = element.getAsJsonObject();
            String material = text(row, "MaterialID");
            if (indentRows(store, text(row, "IndentID"), text(row, "SchoolID")).stream()
                    .noneMatch(item -> text(item, "MaterialID").equals(material))) {
                return Call.reply("201", "Indent " + text(row, "IndentID") + " of school " + text(row, "SchoolID")
                        + " has no " + materialName(store, material));
            }
            int quantity = quantity(text(row, "Quantity"));
            if (quantity <= 0 || quantity > balance(store, text(row, "IndentID"), material)) {
                return Call.reply("201", materialName(store, material) + " quantity should not be more than the balance indent quantity "
                        + balance(store, text(row, "IndentID"), material));
            }
        }
        String godown = role.equals("GLO") ? godownsOf(store, call.user()).get(0) : "";
        for (JsonElement stock : store.rows("stockMaterials")) {
            String material = text(stock.getAsJsonObject(), "MaterialID");
            int total = 0;
            for (JsonElement element : details) {
                if (text(element.getAsJsonObject(), "MaterialID").equals(material)) {
                    total += quantity(text(element.getAsJsonObject(), "Quantity"));
                }
            }
            if (total > available(store, call.user(), role, material)) {
                return Call.reply("201", materialName(store, material) + " quantity should not be more than available stock");
            }
        }
        for (JsonElement element : details) {
            JsonObject stored = dispatch(vehicle, call.user(), element.getAsJsonObject());
            stored.addProperty("SUPPLY_ID", "SS" + (2001 + store.rows("schoolDispatches").size()));
            stored.addProperty("SchoolID", text(element.getAsJsonObject(), "SchoolID"));
            stored.addProperty("IndentID", text(element.getAsJsonObject(), "IndentID"));
            stored.addProperty("GodownID", godown);
            stored.addProperty("Role", role);
            store.add("schoolDispatches", stored);
        }
        return Call.reply("200", "Dispatch details submitted successfully");
    }

    /** The stock the dispatcher has now: the GLO's godown stock, or the SLO's. */
    private static int available(Store store, String user, String role, String material) {
        if (role.equals("SLO")) {
            return sloAvailable(store, user, material);
        }
        int available = 0;
        for (String godown : godownsOf(store, user)) {
            available += godownReceived(store, godown, material) - godownDispatched(store, godown, material);
        }
        return available;
    }

    private static List<JsonObject> indentRows(Store store, String indentId, String schoolId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject item : store.where("stockIndents", "IndentID", indentId)) {
            if (text(item, "SchoolID").equals(schoolId)) {
                rows.add(item);
            }
        }
        return rows;
    }

    private static int indentQuantity(Store store, String indentId, String material) {
        for (JsonObject item : store.where("stockIndents", "IndentID", indentId)) {
            if (text(item, "MaterialID").equals(material)) {
                return num(item, "IndentQuantity");
            }
        }
        return 0;
    }

    /** The indent quantity less everything dispatched against it. */
    private static int balance(Store store, String indentId, String material) {
        int balance = indentQuantity(store, indentId, material);
        for (JsonObject supply : store.where("schoolDispatches", "IndentID", indentId)) {
            if (text(supply, "MaterialID").equals(material)) {
                balance -= num(supply, "Quantity");
            }
        }
        return balance;
    }

    /** The first material whose total in the submission is more than the SLO has, or null. */
    private static String shortage(Store store, String user, JsonArray details) {
        for (JsonObject stock : store.where("sloStock", "User_Name", user)) {
            String material = text(stock, "MaterialID");
            int total = 0;
            for (JsonElement element : details) {
                if (text(element.getAsJsonObject(), "MaterialID").equals(material)) {
                    total += quantity(text(element.getAsJsonObject(), "Quantity"));
                }
            }
            if (total > sloAvailable(store, user, material)) {
                return materialName(store, material);
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- helpers

    /** 201 unless the user has the role. */
    private static JsonObject role(Store store, Call call, String role) {
        JsonObject user = store.user(call.user());
        if (user == null || !text(user, "Role").equals(role)) {
            return Call.reply("201", "This service is only for the " + role);
        }
        return null;
    }

    /**
     * The vehicle of a dispatch, with its number in capitals, or null when a field is missing or
     * the vehicle number or the driver's mobile number is not valid.
     */
    private static JsonObject vehicle(Call call, String field) {
        JsonArray vehicles = array(call.body, field);
        if (vehicles.size() != 1) {
            return null;
        }
        JsonObject vehicle = vehicles.get(0).getAsJsonObject().deepCopy();
        String number = text(vehicle, "Vehiclenumber").trim().toUpperCase();
        String mobile = text(vehicle, "DriverMobileNumber");
        if (!number.matches(VEHICLE) || text(vehicle, "DriverName").trim().isEmpty() || !mobile.matches("^[6-9][0-9]{9}$")
                || text(vehicle, "TransitTime").trim().isEmpty()) {
            return null;
        }
        vehicle.addProperty("Vehiclenumber", number);
        return vehicle;
    }

    /** One dispatched material: the vehicle, its driver, the quantity and who sent it. */
    private static JsonObject dispatch(JsonObject vehicle, String user, JsonObject row) {
        JsonObject stored = new JsonObject();
        stored.addProperty("From", user);
        stored.addProperty("VehicleNumber", text(vehicle, "Vehiclenumber"));
        stored.addProperty("DriverName", text(vehicle, "DriverName"));
        stored.addProperty("DriverMobile", text(vehicle, "DriverMobileNumber"));
        stored.addProperty("TransitTime", text(vehicle, "TransitTime"));
        stored.addProperty("MaterialID", text(row, "MaterialID"));
        stored.addProperty("Quantity", String.valueOf(quantity(text(row, "Quantity"))));
        stored.addProperty("SubmissionStatus", text(row, "SubmissionStatus"));
        return stored;
    }

    private static int sum(Store store, String collection, String user, String material) {
        int sum = 0;
        for (JsonObject row : store.where(collection, "User_Name", user)) {
            if (text(row, "MaterialID").equals(material)) {
                sum += num(row, "Quantity");
            }
        }
        return sum;
    }

    private static String materialName(Store store, String material) {
        JsonObject row = store.first("stockMaterials", "MaterialID", material);
        return row == null ? material : text(row, "MaterialName");
    }

    /** A typed quantity as a whole number; -1 when it is not one. */
    private static int quantity(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static int num(JsonObject row, String field) {
        return Math.max(quantity(text(row, field)), 0);
    }

    private static String today() {
        return LocalDate.now().format(DATE);
    }
}
