/*
 * Drives the HM's material transfer flow. The HM searches a destination school by id, sets the TEO
 * date and number, picks a supply type, and adds materials row by row on the add screen. They then
 * proceed to a photo screen and submit. Each added material returns the app to a new details
 * screen, so tests keep following the chain of next() activities. The final test reads the
 * transfer from the server's teoTransfers collection by TEO number. Other tests check each
 * validation message in the order the app raises them, plus refusals that come from the server and
 * from an expired session.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ap.mycollege.EntryOrder.EntryOrderDashboard;
import com.ap.mycollege.EntryOrder.TransferAddMaterials;
import com.ap.mycollege.EntryOrder.TransferDetailsActivity;
import com.ap.mycollege.EntryOrder.TransferImageCaptureActivity;
import com.ap.mycollege.stms.LoginActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

/** The HM transfers materials of the school to another school. */
public class TransferMaterialsTest extends EntryOrderTest {

    @Test
    public void hmTransfersMaterialsToAnotherSchool() {
        EntryOrderDashboard dashboard = dashboard(HM1, HM1_PASSWORD);
        Activity details = tile(dashboard, R.id.transferMaterials);
        type(details.getWindow().getDecorView(), R.id.search, HM2);
        details.findViewById(R.id.searchBtn).performClick();
        // The search fills in the school name and phase from the server. The wait holds until the
        // name for HM2 is on screen.
        waitFor(() -> text(details, R.id.tv_schoolName).equals("MPPS PUNADIPADU"));
        assertEquals("Phase - II", text(details, R.id.tv_phase));
        // Today's date is picked here and is later expected in the stored TEO_DATE in ISO form
        // (TODAY.toString()).
        pickDate(details.findViewById(R.id.teo_date_tv), TODAY.getYear(), TODAY.getMonthValue(), TODAY.getDayOfMonth());
        type(details.getWindow().getDecorView(), R.id.teo_name_et, "TEO/KNK/2024/07");

        // steel from a local supplier: 100 kg at 68, paid 7000 with GST
        details.findViewById(R.id.supply_type).performClick();
        // The type chosen before Add decides which list opens. supply_type gives the local
        // supplier rows, with steel first. cp_type gives central procurement rows, with cement
        // first.
        details.findViewById(R.id.add_btn).performClick();
        TransferAddMaterials add = (TransferAddMaterials) next(details);
        View steelRow = row(add.listView, 0);
        assertEquals("Steel (TMT)", ((TextView) steelRow.findViewById(R.id.tv_matName)).getText().toString());
        type(steelRow, R.id.et_quan, "100");
        type(steelRow, R.id.et_rate, "68");
        // 100 × 68 = 6800. The typed 7000 is accepted as that plus GST and is stored as typed.
        type(steelRow, R.id.et_amt, "7000");
        steelRow.findViewById(R.id.update_btn).performClick();
        assertEquals("Materials added Successfully", awaitAlert());
        answerAlert();
        // Answering the alert lands on a new details screen, which now lists the one material.
        TransferDetailsActivity listed = (TransferDetailsActivity) next(add);
        assertEquals(1, ((ListView) listed.findViewById(R.id.listview)).getAdapter().getCount());

        // cement from central procurement: 10 bags at 245
        listed.findViewById(R.id.cp_type).performClick();
        listed.findViewById(R.id.add_btn).performClick();
        TransferAddMaterials central = (TransferAddMaterials) next(listed);
        View cement = row(central.listView, 0);
        type(cement, R.id.et_quan, "10");
        type(cement, R.id.et_rate, "245");
        // For a central material the amount is worked out, not typed: 10 × 245 = 2450, shown as
        // the double "2450.0".
        assertEquals("2450.0", ((TextView) cement.findViewById(R.id.tv_amt)).getText().toString());
        cement.findViewById(R.id.update_btn).performClick();
        answerAlert();
        TransferDetailsActivity both = (TransferDetailsActivity) next(central);
        ListView list = both.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is still the steel entry with its typed 7000, so the list keeps materials in the
        // order they were added.
        assertEquals("7000", ((TextView) row(list, 0).findViewById(R.id.tv_amt)).getText().toString());

        both.findViewById(R.id.proceed).performClick();
        TransferImageCaptureActivity photos = (TransferImageCaptureActivity) next(both);
        geoPhoto(photos, photos.findViewById(R.id.addImage));
        photos.findViewById(R.id.submitImages).performClick();
        // The first alert after submitting images is answered before the success message comes.
        // The test then awaits that second alert.
        answerAlert();
        assertEquals("Transfer entry details submitted successfully", awaitAlert());
        answerAlert();
        assertEquals(EntryOrderDashboard.class, next(photos).getClass());

        // Checks the stored transfer: source school HM1, destination HM2, both materials in the
        // order added, steel's sub-category code and supplier from the local list, and the one
        // image.
        JsonObject transfer = server.store.first("teoTransfers", "TEO_NUMBER", "TEO/KNK/2024/07");
        assertEquals(HM1, transfer.get("SCHOOL_ID").getAsString());
        assertEquals(HM2, transfer.get("DES_SCHOOL_ID").getAsString());
        assertEquals(TODAY.toString(), transfer.get("TEO_DATE").getAsString());
        JsonArray materials = transfer.getAsJsonArray("Materials");
        assertEquals(2, materials.size());
        JsonObject steel = materials.get(0).getAsJsonObject();
        assertEquals("100", steel.get("QUANTITY").getAsString());
        assertEquals("7000", steel.get("AMOUNT").getAsString());
        assertEquals("0301", steel.get("SUB_CATEGORY_CODE").getAsString());
        assertEquals("Sri Sai Steels", steel.get("SUPPLIER_NAME").getAsString());
        assertEquals(1, transfer.getAsJsonArray("Images").size());
    }

    @Test
    public void searchRefusesAnEmptyShortOrOwnSchoolId() {
        Activity details = tile(dashboard(HM1, HM1_PASSWORD), R.id.transferMaterials);
        View search = details.findViewById(R.id.searchBtn);
        // Three refusals in turn: an empty id, a short 7-digit id, and the HM's own school id.
        assertEquals("Please enter the School Id", tapAndRead(search));
        type(details.getWindow().getDecorView(), R.id.search, "2816010");
        assertEquals("Please enter the proper School Id", tapAndRead(search));
        type(details.getWindow().getDecorView(), R.id.search, HM1);
        assertEquals("Please enter the different School Id", tapAndRead(search));
    }

    @Test
    public void serverRefusesAnUnknownSchool() {
        EntryOrderDashboard dashboard = dashboard(HM1, HM1_PASSWORD);
        Activity details = tile(dashboard, R.id.transferMaterials);
        type(details.getWindow().getDecorView(), R.id.search, "28169999999");
        // An 11-digit id passes the screen's own checks, so this refusal names the id. Answering
        // it leaves the transfer screen for the dashboard.
        assertEquals("School ID 28169999999 is not found", tapAndRead(details.findViewById(R.id.searchBtn)));
        answerAlert();
        assertEquals(EntryOrderDashboard.class, next(details).getClass());
    }

    @Test
    public void expiredSessionLeadsToLogin() {
        Activity details = tile(dashboard(HM1, HM1_PASSWORD), R.id.transferMaterials);
        // The session is closed before searching, so the search itself meets the expiry.
        server.store.closeSession(HM1);
        type(details.getWindow().getDecorView(), R.id.search, HM2);
        assertEquals("Session expired. Please login again", tapAndRead(details.findViewById(R.id.searchBtn)));
        answerAlert();
        assertEquals(LoginActivity.class, next(details).getClass());
    }

    @Test
    public void localSupplierMaterialNeedsQuantityRateAndAnAmountWithinGst() {
        Activity details = search(HM2);
        // Add is refused until a supply type is chosen.
        assertEquals("Please select the type", tapAndRead(details.findViewById(R.id.add_btn)));
        details.findViewById(R.id.supply_type).performClick();
        details.findViewById(R.id.add_btn).performClick();
        TransferAddMaterials add = (TransferAddMaterials) next(details);
        View steel = row(add.listView, 0);
        View update = steel.findViewById(R.id.update_btn);
        // The checks come in this order: quantity, then amount, then rate. With quantity and rate
        // but no amount, the amount message is the one shown.
        assertEquals("Quantity should not be empty", tapAndRead(update));
        type(steel, R.id.et_quan, "100");
        type(steel, R.id.et_rate, "68");
        assertEquals("Amount should not be empty", tapAndRead(update));
        // A rate of 0 is treated like an empty rate.
        type(steel, R.id.et_rate, "0");
        type(steel, R.id.et_amt, "7000");
        assertEquals("Rate should not be empty", tapAndRead(update));
        type(steel, R.id.et_rate, "68");
        // 100 × 68 = 6800, and 6700 is below it. 8900 gets the same refusal, so the GST margin
        // over 6800 stays below 8900, while 7000 passes in the first test.
        type(steel, R.id.et_amt, "6700");
        assertEquals("Amount entered should be (quantity*rate)+gst", tapAndRead(update));
        type(steel, R.id.et_amt, "8900");
        assertEquals("Amount entered should be (quantity*rate)+gst", tapAndRead(update));
        // bricks: 9500 of 45000 went to another school before
        View bricks = row(add.listView, 1);
        // Available is what remains of 45000 after the 9500 sent earlier: 45000 − 9500 = 35500.
        assertEquals("35500", ((TextView) bricks.findViewById(R.id.tv_availAmt)).getText().toString());
        assertEquals("9500", ((TextView) bricks.findViewById(R.id.tv_preAmt)).getText().toString());
        type(bricks, R.id.et_quan, "4000");
        type(bricks, R.id.et_rate, "9");
        // 4000 × 9 = 36000, and the typed 37000 is above the 35500 available, so the amount check
        // against availability refuses it.
        type(bricks, R.id.et_amt, "37000");
        assertEquals("Amount entered should be not be more than Available Amount", tapAndRead(bricks.findViewById(R.id.update_btn)));
    }

    @Test
    public void centralMaterialNeedsAvailableQuantityCementRateAndSandAmount() {
        Activity details = search(HM2);
        details.findViewById(R.id.cp_type).performClick();
        details.findViewById(R.id.add_btn).performClick();
        TransferAddMaterials add = (TransferAddMaterials) next(details);
        View cement = row(add.listView, 0);
        type(cement, R.id.et_quan, "250");
        type(cement, R.id.et_rate, "245");
        // 250 is above this school's available cement quantity, and that check is the one
        // reported.
        assertEquals("Quantity entered should not be more than available quantity", tapAndRead(cement.findViewById(R.id.update_btn)));
        type(cement, R.id.et_quan, "20");
        // 20 is within the quantity, so the rate is judged next. 250 is refused, while 245 passes
        // in the first test.
        type(cement, R.id.et_rate, "250");
        assertEquals("Entered rate for the cement is not correct", tapAndRead(cement.findViewById(R.id.update_btn)));
        View sand = row(add.listView, 1);
        type(sand, R.id.et_quan, "20");
        type(sand, R.id.et_rate, "1600");
        // Sand's amount is derived from quantity and rate. 20 at 1600 gives an amount the app
        // refuses.
        assertEquals("Entered amount for the sand is not correct", tapAndRead(sand.findViewById(R.id.update_btn)));
    }

    @Test
    public void otherMaterialIsNamedAndCanBeTakenOffTheList() {
        Activity details = search(HM2);
        details.findViewById(R.id.supply_type).performClick();
        details.findViewById(R.id.add_btn).performClick();
        TransferAddMaterials add = (TransferAddMaterials) next(details);
        // Row 2 of the local list is the free-text Others entry, which takes a typed name and a
        // unit from the spinner.
        View others = row(add.listView, 2);
        type(others, R.id.et_otherName, "Binding wire");
        ((Spinner) others.findViewById(R.id.spinner_unit)).setSelection(1);
        type(others, R.id.et_quan, "50");
        type(others, R.id.et_rate, "90");
        // 50 × 90 = 4500. The typed 4800 is accepted within the GST margin.
        type(others, R.id.et_amt, "4800");
        others.findViewById(R.id.update_btn).performClick();
        answerAlert();
        TransferDetailsActivity listed = (TransferDetailsActivity) next(add);
        ListView list = listed.findViewById(R.id.listview);
        View row = row(list, 0);
        // The listed name puts "Others - " before the typed name, and spinner position 1 shows as
        // "Kg".
        assertEquals("Others - Binding wire", ((TextView) row.findViewById(R.id.tv_matName)).getText().toString());
        assertEquals("Kg", ((TextView) row.findViewById(R.id.tv_unit)).getText().toString());
        row.findViewById(R.id.delete_btn).performClick();
        // Deleting the only row empties the list, and Proceed then refuses to go on.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("Please add atleast one material", tapAndRead(listed.findViewById(R.id.proceed)));
    }

    @Test
    public void proceedNeedsTeoDateNumberAndAPhoto() {
        Activity details = search(HM2);
        details.findViewById(R.id.supply_type).performClick();
        details.findViewById(R.id.add_btn).performClick();
        TransferAddMaterials add = (TransferAddMaterials) next(details);
        View steel = row(add.listView, 0);
        type(steel, R.id.et_quan, "10");
        type(steel, R.id.et_rate, "68");
        // 10 × 68 = 680, so 700 is accepted.
        type(steel, R.id.et_amt, "700");
        steel.findViewById(R.id.update_btn).performClick();
        answerAlert();
        Activity listed = next(add);
        // Proceed checks the TEO date first, then the TEO number. The photo is demanded only on
        // the next screen, at submit.
        assertEquals("Please select TEO date", tapAndRead(listed.findViewById(R.id.proceed)));
        pickDate(listed.findViewById(R.id.teo_date_tv), TODAY.getYear(), TODAY.getMonthValue(), TODAY.getDayOfMonth());
        assertEquals("Please enter the TEO number", tapAndRead(listed.findViewById(R.id.proceed)));
        type(listed.getWindow().getDecorView(), R.id.teo_name_et, "TEO/KNK/2024/09");
        listed.findViewById(R.id.proceed).performClick();
        Activity photos = next(listed);
        assertEquals("Please capture atleast one image before you proceed", tapAndRead(photos.findViewById(R.id.submitImages)));
    }

    @Test
    public void serverRefusesATeoNumberSubmittedBefore() {
        assertEquals("TEO number TEO/KNK/2024/03 is already submitted", transferSteelToHm2("TEO/KNK/2024/03"));
        // The count staying at 1 for that TEO number shows the refused transfer stored nothing.
        assertEquals(1, server.store.where("teoTransfers", "TEO_NUMBER", "TEO/KNK/2024/03").size());
    }

    /** Opens the transfer screen as HM1 and finds HM2's school. */
    private Activity search(String school) {
        // Always starts as HM1. The given id is the destination searched for.
        Activity details = tile(dashboard(HM1, HM1_PASSWORD), R.id.transferMaterials);
        type(details.getWindow().getDecorView(), R.id.search, school);
        details.findViewById(R.id.searchBtn).performClick();
        // Waits until the shown school number equals the searched id, so the server's answer is on
        // screen before the test goes on.
        waitFor(() -> text(details, R.id.tv_schoolNo).equals(school));
        return details;
    }
}
