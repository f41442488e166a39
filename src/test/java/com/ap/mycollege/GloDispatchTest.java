/*
 * Tests the GLO's dispatch of godown stock to schools against the fake server and the app's
 * MasterDB. The helpers chain the screens in the app's order. display logs in and opens the stock
 * list, districts enters a vehicle and an estimated time to reach the district list, and school
 * walks the district, mandal and school rows to a materials list. preview types two quantities and
 * opens the preview. Quantities typed for a vehicle are kept in MasterDB until the server accepts
 * the dispatch, and tests read that table back through getGLOSchool. Server-side results are
 * counted in schoolDispatches, which holds one row before any dispatch.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.StockMonitoring.GLO.GLODisplayActivity;
import com.ap.mycollege.StockMonitoring.GLO.GLODistrictList;
import com.ap.mycollege.StockMonitoring.GLO.GLOMainActivity;
import com.ap.mycollege.StockMonitoring.GLO.GLOMandalList;
import com.ap.mycollege.StockMonitoring.GLO.GLOSchoolMaterialsActivity;
import com.ap.mycollege.StockMonitoring.GLO.GLOSchoolsList;
import com.ap.mycollege.StockMonitoring.GLO.GLOSchoolsPreviewActivity;
import com.ap.mycollege.stms.LoginActivity;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;

/** The GLO loads a vehicle for schools from the godown's stock and submits the dispatch. */
public class GloDispatchTest extends StockTest {

    private GLODisplayActivity display() {
        // For this user, login returns GLOMainActivity.
        return display((GLOMainActivity) login(startApp(), "glo_krishna", "Glo@12345", null));
    }

    private GLODisplayActivity display(GLOMainActivity main) {
        click(main, R.id.dispatch_btn);
        GLODisplayActivity display = (GLODisplayActivity) next(main);
        // The stock list is filled after the server answers, so the adapter is awaited.
        waitFor(() -> display.listView.getAdapter() != null);
        return display;
    }

    private GLODistrictList districts() {
        return districts(display());
    }

    private GLODistrictList districts(GLODisplayActivity display) {
        // The vehicle, driver and phone are checked first; the estimated time asked in the
        // following dialog must be answered before the district list opens.
        vehicle(display, "ap16bc4321", "Venkat", "9848012345", R.id.dispatch_btn);
        time(latestDialog(), "3 hours");
        return (GLODistrictList) next(display);
    }

    /** District KRISHNA, mandal KANKIPADU, the school row at the position. */
    private GLOSchoolMaterialsActivity school(GLODistrictList districts, int position) {
        waitFor(() -> districts.districtListView.getAdapter() != null);
        // The helper expects the first district and mandal to be these, so every school it returns
        // lies under them.
        assertEquals("KRISHNA", text(row(districts.districtListView, 0), R.id.fto_tv));
        row(districts.districtListView, 0).performClick();
        GLOMandalList mandals = (GLOMandalList) next(districts);
        waitFor(() -> mandals.mandalListView.getAdapter() != null);
        assertEquals("KANKIPADU", text(row(mandals.mandalListView, 0), R.id.fto_tv));
        row(mandals.mandalListView, 0).performClick();
        GLOSchoolsList schools = (GLOSchoolsList) next(mandals);
        waitFor(() -> schools.listView.getAdapter() != null);
        row(schools.listView, position).performClick();
        GLOSchoolMaterialsActivity materials = (GLOSchoolMaterialsActivity) next(schools);
        waitFor(() -> materials.listView.getAdapter() != null);
        return materials;
    }

    /** The first school's indent: cement and fans, with the quantities typed, then Preview. */
    private GLOSchoolsPreviewActivity preview(String cement, String fans) {
        GLOSchoolMaterialsActivity materials = school(districts(), 0);
        type(row(materials.listView, 0), R.id.et_disQuan, cement);
        type(row(materials.listView, 1), R.id.et_disQuan, fans);
        click(materials, R.id.preview_btn);
        GLOSchoolsPreviewActivity preview = (GLOSchoolsPreviewActivity) next(materials);
        assertTrue(preview.listView.getAdapter() != null);
        return preview;
    }

    @Test
    public void gloDispatchesGodownStockToASchool() {
        GLODisplayActivity display = display();
        assertEquals("Cement (Bags)", text(row(display.listView, 0), R.id.tv_matName));
        // The godown starts with 1150 bags of cement.
        assertEquals("1150", text(row(display.listView, 0), R.id.tv_sAvail));
        // a mistyped vehicle number, mended after going back from the district list
        vehicle(display, "ap16bc4312", "Venkat", "9848012345", R.id.dispatch_btn);
        time(latestDialog(), "3 hours");
        // Finishing the district list returns to the stock list, where the vehicle details can be
        // entered again.
        next(display).finish();
        vehicle(display, "ap16bc4321", "Venkat", "9848012345", R.id.dispatch_btn);
        time(latestDialog(), "3 hours");
        GLOSchoolMaterialsActivity materials = school((GLODistrictList) next(display), 0);
        View cement = row(materials.listView, 0);
        assertEquals("Cement (Bags)", text(cement, R.id.tv_matName));
        assertEquals("1150", text(cement, R.id.tv_sAvail));
        // tv_biQuant shows the indent balance of 100 for cement, the limit the server enforces on
        // submit.
        assertEquals("100", text(cement, R.id.tv_biQuant));
        type(cement, R.id.et_disQuan, "100");
        type(row(materials.listView, 1), R.id.et_disQuan, "10");
        click(materials, R.id.preview_btn);
        GLOSchoolsPreviewActivity preview = (GLOSchoolsPreviewActivity) next(materials);
        assertEquals("ZPHS KANKIPADU", text(row(preview.listView, 0), R.id.tv_sName));
        assertEquals("IND1001", text(row(preview.listView, 0), R.id.tv_iNum));
        click(preview, R.id.submit_btn);
        awaitAlert("Dispatch details submitted successfully");
        answerAlert();
        GLOMainActivity main = (GLOMainActivity) next(preview);
        // Once the server accepts, the vehicle's saved rows in MasterDB are cleared.
        assertEquals(0, new MasterDB(preview).getGLOSchool("ap16bc4321").size());
        // The server holds the vehicle number in capitals, so ap16bc4321 is found as AP16BC4321.
        List<JsonObject> sent = stored("schoolDispatches", "VehicleNumber", "AP16BC4321");
        assertEquals(2, sent.size());
        assertEquals("100", sent.get(0).get("Quantity").getAsString());
        // The first row is the cement line: the 100 typed, from godown GD01.
        assertEquals("GD01", sent.get(0).get("GodownID").getAsString());
        // the godown's stock went down, and the indent is fully dispatched: the mandal lists only
        // the other school now
        display = display(main);
        // The stock drops by the dispatched amount: 1150 - 100 = 1050.
        assertEquals("1050", text(row(display.listView, 0), R.id.tv_sAvail));
        GLODistrictList districts = districts(display);
        waitFor(() -> districts.districtListView.getAdapter() != null);
        row(districts.districtListView, 0).performClick();
        GLOMandalList mandals = (GLOMandalList) next(districts);
        waitFor(() -> mandals.mandalListView.getAdapter() != null);
        row(mandals.mandalListView, 0).performClick();
        GLOSchoolsList schools = (GLOSchoolsList) next(mandals);
        waitFor(() -> schools.listView.getAdapter() != null);
        assertEquals(1, schools.listView.getAdapter().getCount());
        assertEquals("Indent ID: IND1002", text(row(schools.listView, 0), R.id.indent_tv));
    }

    @Test
    public void vehicleDriverPhoneAndTimeRulesAreChecked() {
        GLODisplayActivity display = display();
        // Each case holds vehicle, driver, phone and the expected alert. The phone must have ten
        // digits, not all the same, and start with 6 to 9, and a vehicle with a one-digit district
        // part or three series letters is refused.
        String[][] cases = {
                {"", "Venkat", "9848012345", "Please enter the Vehicle Number"},
                {"AP16BC4321", " ", "9848012345", "Please enter the Driver Name"},
                {"AP16BC4321", "Venkat", "", "Please enter the Driver Phone Number"},
                {"AP16BC4321", "Venkat", "984801234", "Please enter valid Driver Phone Number"},
                {"AP16BC4321", "Venkat", "8888888888", "All numbers can not be same in Mobile number"},
                {"AP16BC4321", "Venkat", "5848012345", "Mobile number must start with 9 or 8 or 7 or 6"},
                {"AP1BC4321", "Venkat", "9848012345", "Please enter the valid Vehicle number"},
                {"AP16BCD4321", "Venkat", "9848012345", "Please enter the valid Vehicle number"},
        };
        for (String[] c : cases) {
            vehicle(display, c[0], c[1], c[2], R.id.dispatch_btn);
            awaitAlert(c[3]);
            answerAlert();
        }
        // Lower case, a single series letter and a phone starting with 6 all pass, so the time
        // dialog opens.
        vehicle(display, "ap16b4321", "Venkat", "6848012345", R.id.dispatch_btn);
        Dialog question = latestDialog();
        assertTrue(question.findViewById(R.id.et_time) != null);
        // An empty time raises an alert but leaves the time dialog open for another try.
        time(question, "");
        awaitAlert("Please enter the estimated time");
        answerAlert();
        assertTrue(question.isShowing());
        time(question, "45 minutes");
        assertEquals(GLODistrictList.class, next(display).getClass());
    }

    @Test
    public void emptyAndExcessQuantitiesAreRefused() {
        GLOSchoolMaterialsActivity materials = school(districts(), 0);
        // Emptying cement's quantity stops the preview; the message begins with a space, as the
        // app shows it.
        type(row(materials.listView, 0), R.id.et_disQuan, "");
        click(materials, R.id.preview_btn);
        awaitAlert(" Dispatch quantity cannot be empty");
        answerAlert();
        // 1151 is one over the 1150 in stock; continue_btn runs the same stock check, and nothing
        // is saved in MasterDB.
        type(row(materials.listView, 0), R.id.et_disQuan, "1151");
        click(materials, R.id.continue_btn);
        awaitAlert("Cement (Bags) Quantity should not be more than available stock");
        answerAlert();
        assertEquals(0, new MasterDB(materials).getGLOSchool("ap16bc4321").size());
    }

    @Test
    public void moreThanTheIndentBalanceIsRefusedByTheServer() {
        // 120 passes the app's stock check but exceeds the indent balance of 100, so the server
        // refuses it; the store keeps its single row and MasterDB keeps both saved rows.
        GLOSchoolsPreviewActivity preview = preview("120", "0");
        click(preview, R.id.submit_btn);
        awaitAlert("Cement (Bags) quantity should not be more than the balance indent quantity 100");
        answerAlert();
        assertEquals(1, count("schoolDispatches"));
        assertEquals(2, new MasterDB(preview).getGLOSchool("ap16bc4321").size());
    }

    @Test
    public void nothingToDispatchIsRefusedByTheServer() {
        // Zeros pass the app's empty check and are refused only by the server.
        GLOSchoolsPreviewActivity preview = preview("0", "0");
        click(preview, R.id.submit_btn);
        awaitAlert("No quantities to submit");
        answerAlert();
        assertEquals(1, count("schoolDispatches"));
    }

    @Test
    public void updateSavesTheTappedRow() {
        GLOSchoolsPreviewActivity preview = preview("100", "0");
        View cement = row(preview.listView, 0);
        type(cement, R.id.et_disQuan, "90");
        // Update writes the row's new quantity into the first field of that row in MasterDB.
        cement.findViewById(R.id.update_btn).performClick();
        awaitAlert("Updated Successfully");
        answerAlert();
        assertEquals("90", new MasterDB(preview).getGLOSchool("ap16bc4321").get(0).get(0));
    }

    @Test
    public void previewingAgainKeepsTheSavedIndentAndUpdateSkipsAClearedQuantity() {
        GLOSchoolMaterialsActivity materials = school(districts(), 0);
        type(row(materials.listView, 0), R.id.et_disQuan, "600");
        type(row(materials.listView, 1), R.id.et_disQuan, "10");
        click(materials, R.id.preview_btn);
        // Finishing the preview and previewing again keeps the 600 already saved for cement.
        next(materials).finish();
        click(materials, R.id.preview_btn);
        GLOSchoolsPreviewActivity preview = (GLOSchoolsPreviewActivity) next(materials);
        assertEquals("600", new MasterDB(preview).getGLOSchool("ap16bc4321").get(0).get(0));
        View cement = row(preview.listView, 0);
        type(cement, R.id.et_disQuan, "");
        // Updating with an empty quantity leaves the saved 600 unchanged.
        cement.findViewById(R.id.update_btn).performClick();
        assertEquals("600", new MasterDB(preview).getGLOSchool("ap16bc4321").get(0).get(0));
    }

    @Test
    public void expiredSessionGoesBackToLogin() {
        GLOSchoolsPreviewActivity preview = preview("100", "10");
        // The session is closed only once the preview has been built, so only the submit meets it.
        server.store.closeSession("glo_krishna");
        click(preview, R.id.submit_btn);
        awaitAlert("Session expired. Please login again");
        answerAlert();
        assertEquals(LoginActivity.class, next(preview).getClass());
    }
}
