/*
 * Drives the SLO's dispatch to a godown through the app's screens against the test server. The
 * flow runs from vehicle details and an estimated time on SLOMainActivity to the godown list, then
 * the Vijayawada godown's materials with a quantity typed in each row, then the preview and the
 * submit. The private helpers build on one another: godowns opens the list, materials picks the
 * first godown and types three quantities, and preview goes on to the preview screen, so each test
 * starts at the step it checks. Results are checked on screen, in the rows MasterDB keeps under
 * the lower-case vehicle number, and in the server's "godownSupplies" rows.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.StockMonitoring.SLO.GodownListActivity;
import com.ap.mycollege.StockMonitoring.SLO.SLODisplayActivity;
import com.ap.mycollege.StockMonitoring.SLO.SLOGodownMaterialsActivity;
import com.ap.mycollege.StockMonitoring.SLO.SLOGodownPreviewActivity;
import com.ap.mycollege.StockMonitoring.SLO.SLOMainActivity;
import com.ap.mycollege.stms.LoginActivity;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;

/** The SLO loads a vehicle for godowns; the godown's GLO then has the supply to receive. */
public class SloGodownDispatchTest extends StockTest {

    /**
     * Enters the vehicle with the godown button and answers the time dialog with "5 hours". It
     * then waits until the list's adapter is set, because the godown rows load after the screen
     * opens and row lookups made earlier could find nothing.
     */
    private GodownListActivity godowns(SLOMainActivity main) {
        vehicle(main, "ap39tb7788", "Prasad", "7093012345", R.id.godown_btn);
        time(latestDialog(), "5 hours");
        GodownListActivity godowns = (GodownListActivity) next(main);
        waitFor(() -> godowns.listView.getAdapter() != null);
        return godowns;
    }

    /** The Vijayawada godown's materials, with the quantities typed. */
    private SLOGodownMaterialsActivity materials(String cement, String paint, String fans) {
        return materials(sloVehicleScreen(sloDashboard()), cement, paint, fans);
    }

    /**
     * The first godown row must be Vijayawada Godown. The three typed rows are taken as cement,
     * paint and fans in list order, so a change in that order gives each material a different
     * value.
     */
    private SLOGodownMaterialsActivity materials(SLOMainActivity main, String cement, String paint, String fans) {
        GodownListActivity godowns = godowns(main);
        View godown = row(godowns.listView, 0);
        assertEquals("Vijayawada Godown", text(godown, R.id.fto_tv));
        godown.performClick();
        SLOGodownMaterialsActivity materials = (SLOGodownMaterialsActivity) next(godowns);
        waitFor(() -> materials.materialsList.getAdapter() != null);
        type(row(materials.materialsList, 0), R.id.et_disQuan, cement);
        type(row(materials.materialsList, 1), R.id.et_disQuan, paint);
        type(row(materials.materialsList, 2), R.id.et_disQuan, fans);
        return materials;
    }

    /**
     * Unlike the other screens, the preview's adapter is asserted at once rather than waited for,
     * so the test relies on the preview list being filled when the screen opens.
     */
    private SLOGodownPreviewActivity preview(String cement, String paint, String fans) {
        SLOGodownMaterialsActivity materials = materials(cement, paint, fans);
        click(materials, R.id.preview_btn);
        SLOGodownPreviewActivity preview = (SLOGodownPreviewActivity) next(materials);
        assertTrue(preview.listView.getAdapter() != null);
        return preview;
    }

    @Test
    public void sloDispatchesToAGodown() {
        // The first vehicle entry uses a mistyped number. Finishing the godown list returns to the
        // same SLOMainActivity, and materials(main, ...) then enters the correct "ap39tb7788",
        // which is the number the later MasterDB check uses.
        SLOMainActivity main = sloVehicleScreen(sloDashboard());
        // a mistyped vehicle number, mended after going back from the godown list
        vehicle(main, "ap39tb7878", "Prasad", "7093012345", R.id.godown_btn);
        time(latestDialog(), "5 hours");
        next(main).finish();
        SLOGodownMaterialsActivity materials = materials(main, "500", "200", "0");
        View cement = row(materials.materialsList, 0);
        // Before dispatch, cement shows 13700 available, the figure the dashboard test also shows.
        assertEquals("13700", text(cement, R.id.tv_sAvail));
        assertEquals("300", text(cement, R.id.tv_dQuant));
        click(materials, R.id.preview_btn);
        SLOGodownPreviewActivity preview = (SLOGodownPreviewActivity) next(materials);
        assertEquals("Vijayawada Godown", text(row(preview.listView, 0), R.id.tv_gName));
        assertEquals("500", ((android.widget.EditText) row(preview.listView, 0).findViewById(R.id.et_disQuan)).getText().toString());
        click(preview, R.id.submit_btn);
        awaitAlert("Dispatch details submitted successfully");
        answerAlert();
        // A successful submit answers the alert and lands on the dashboard with the vehicle's
        // local rows cleared.
        SLODisplayActivity dashboard = (SLODisplayActivity) next(preview);
        assertEquals(0, new MasterDB(preview).getSLOGodown("ap39tb7788").size());
        waitFor(() -> dashboard.listView.getAdapter() != null);
        // The dispatched 500 bags are added and subtracted on the dashboard: 6300 + 500 = 6800
        // dispatched and 13700 − 500 = 13200 available.
        assertEquals("6800", text(row(dashboard.listView, 0), R.id.tv_dQuant));
        assertEquals("13200", text(row(dashboard.listView, 0), R.id.tv_sAvail));
        // one supply to the godown, with the two materials: the GLO's stock register lists it
        List<JsonObject> supply = stored("godownSupplies", "VehicleNumber", "AP39TB7788");
        assertEquals(2, supply.size());
        assertEquals("GD01", supply.get(0).get("GodownID").getAsString());
        assertEquals(supply.get(0).get("SupplyID"), supply.get(1).get("SupplyID"));
    }

    @Test
    public void vehicleDriverPhoneAndTimeRulesAreChecked() {
        SLOMainActivity main = sloVehicleScreen(sloDashboard());
        // Each case lists the vehicle, driver, phone and expected alert. They cover empty fields,
        // a phone of a single space, an eight-digit phone, a phone with every digit the same, a
        // phone starting with 1, and vehicle numbers with a short district part or a short last
        // part.
        String[][] cases = {
                {"", "Prasad", "7093012345", "Please enter the Vehicle Number"},
                {"AP39TB7788", "", "7093012345", "Please enter the Driver Name"},
                {"AP39TB7788", "Prasad", " ", "Please enter the Driver Phone Number"},
                {"AP39TB7788", "Prasad", "70930123", "Please enter valid Driver Phone Number"},
                {"AP39TB7788", "Prasad", "7777777777", "All numbers can not be same in Mobile number"},
                {"AP39TB7788", "Prasad", "1093012345", "Mobile number must start with 9 or 8 or 7 or 6"},
                {"AP3TB7788", "Prasad", "7093012345", "Please enter the valid Vehicle number"},
                {"AP39TB778", "Prasad", "7093012345", "Please enter the valid Vehicle number"},
        };
        // Every bad case is entered on the same main screen; answering the alert keeps the user
        // there for the next case.
        for (String[] c : cases) {
            vehicle(main, c[0], c[1], c[2], R.id.godown_btn);
            awaitAlert(c[3]);
            answerAlert();
        }
        // "AP39T7788", with a single series letter, passes the vehicle check and reaches the time
        // dialog.
        vehicle(main, "AP39T7788", "Prasad", "7093012345", R.id.godown_btn);
        android.app.Dialog question = latestDialog();
        // An empty time is refused with an alert and the dialog stays open, so "5 hours" can be
        // typed into the same dialog to go on to the godown list.
        time(question, "");
        awaitAlert("Please enter the estimated time");
        answerAlert();
        assertTrue(question.isShowing());
        time(question, "5 hours");
        assertEquals(GodownListActivity.class, next(main).getClass());
    }

    @Test
    public void emptyAndExcessQuantitiesAreRefused() {
        // Cement is left empty, so preview is refused. Then 13701, one more than the 13700
        // available, is refused through the continue button. Neither attempt saves a local row.
        SLOGodownMaterialsActivity materials = materials("", "200", "0");
        click(materials, R.id.preview_btn);
        awaitAlert(" Dispatch quantity cannot be empty");
        answerAlert();
        type(row(materials.materialsList, 0), R.id.et_disQuan, "13701");
        click(materials, R.id.continue_btn);
        awaitAlert("Cement (Bags) Quantity should not be more than available stock");
        answerAlert();
        assertEquals(0, new MasterDB(materials).getSLOGodown("ap39tb7788").size());
    }

    @Test
    public void nothingToDispatchIsRefusedByTheServer() {
        // Zero in every row passes the screen checks but the server refuses it. The godownSupplies
        // count of 2 is unchanged by the refused submit.
        SLOGodownPreviewActivity preview = preview("0", "0", "0");
        click(preview, R.id.submit_btn);
        awaitAlert("No quantities to submit");
        answerAlert();
        assertEquals(2, count("godownSupplies"));
    }

    @Test
    public void updateSavesTheTappedRow() {
        // Update works on the tapped row only. The row's new 450 replaces the cement quantity,
        // which is the first field of the first local row for the vehicle.
        SLOGodownPreviewActivity preview = preview("500", "200", "0");
        View cement = row(preview.listView, 0);
        type(cement, R.id.et_disQuan, "450");
        cement.findViewById(R.id.update_btn).performClick();
        awaitAlert("Updated Successfully");
        answerAlert();
        assertEquals("450", new MasterDB(preview).getSLOGodown("ap39tb7788").get(0).get(0));
    }

    @Test
    public void previewingAgainKeepsTheSavedSupplyAndUpdateSkipsAClearedQuantity() {
        // The first preview saves the quantities locally. Going back and previewing again still
        // shows the saved 7000 for cement. Clearing cement and updating the paint row stores 150
        // in the second local row.
        SLOGodownMaterialsActivity materials = materials("7000", "200", "0");
        click(materials, R.id.preview_btn);
        next(materials).finish();
        click(materials, R.id.preview_btn);
        SLOGodownPreviewActivity preview = (SLOGodownPreviewActivity) next(materials);
        assertEquals("7000", new MasterDB(preview).getSLOGodown("ap39tb7788").get(0).get(0));
        type(row(preview.listView, 0), R.id.et_disQuan, "");
        View paint = row(preview.listView, 1);
        type(paint, R.id.et_disQuan, "150");
        paint.findViewById(R.id.update_btn).performClick();
        awaitAlert("Updated Successfully");
        answerAlert();
        assertEquals("150", new MasterDB(preview).getSLOGodown("ap39tb7788").get(1).get(0));
    }

    @Test
    public void expiredSessionGoesBackToLogin() {
        SLOMainActivity main = sloVehicleScreen(sloDashboard());
        // Closing the "slo_ap" session on the server makes the godown list's load answer with the
        // session-expired alert, and answering it opens LoginActivity.
        server.store.closeSession("slo_ap");
        vehicle(main, "ap39tb7788", "Prasad", "7093012345", R.id.godown_btn);
        time(latestDialog(), "5 hours");
        GodownListActivity godowns = (GodownListActivity) next(main);
        awaitAlert("Session expired. Please login again");
        answerAlert();
        assertEquals(LoginActivity.class, next(godowns).getClass());
    }
}
