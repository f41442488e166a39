/*
 * Drives the SLO's dispatch to a school against the test server. The path runs from a vehicle
 * entered with the school button, through district, mandal and school lists picked by position, to
 * the school's indent materials, the preview and the submit. schools, materials and preview each
 * build on the one before, so a test starts where it needs to. Outcomes are checked on screen, in
 * MasterDB's local rows for "AP16CD2468", and in the server's "schoolDispatches" rows.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.StockMonitoring.SLO.DistrictListActivity;
import com.ap.mycollege.StockMonitoring.SLO.MandalListActivity;
import com.ap.mycollege.StockMonitoring.SLO.SLODisplayActivity;
import com.ap.mycollege.StockMonitoring.SLO.SLOMainActivity;
import com.ap.mycollege.StockMonitoring.SLO.SLOSchoolMaterialsActivity;
import com.ap.mycollege.StockMonitoring.SLO.SLOSchoolsPreviewActivity;
import com.ap.mycollege.StockMonitoring.SLO.SchoolsListActivity;
import com.ap.mycollege.stms.LoginActivity;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;

/** The SLO loads a vehicle for schools; the school's HM then has the supply to receive. */
public class SloSchoolDispatchTest extends StockTest {

    /** District and mandal by position, down to the mandal's schools. */
    private SchoolsListActivity schools(SLOMainActivity main, int district, int mandal) {
        // Each list's adapter is waited for before a row is clicked, because the rows load after
        // the screen opens. The returned schools list is not waited on: callers either wait for
        // its rows or expect the "No data available" alert instead.
        vehicle(main, "AP16CD2468", "Naidu", "9440012345", R.id.school_btn);
        time(latestDialog(), "6 hours");
        DistrictListActivity districts = (DistrictListActivity) next(main);
        waitFor(() -> districts.listView.getAdapter() != null);
        row(districts.listView, district).performClick();
        MandalListActivity mandals = (MandalListActivity) next(districts);
        waitFor(() -> mandals.listView.getAdapter() != null);
        row(mandals.listView, mandal).performClick();
        return (SchoolsListActivity) next(mandals);
    }

    /** KRISHNA, GANNAVARAM, its school's indent (fans), with the quantity typed. */
    private SLOSchoolMaterialsActivity materials(SLOMainActivity main, String fans) {
        // District position 0 and mandal position 1 lead to a list whose first school must be
        // MPUPS GANNAVARAM. Its single materials row is fans, and the quantity is typed there.
        SchoolsListActivity schools = schools(main, 0, 1);
        waitFor(() -> schools.listView.getAdapter() != null);
        View school = row(schools.listView, 0);
        assertEquals("MPUPS GANNAVARAM", text(school, R.id.school_tv));
        school.performClick();
        SLOSchoolMaterialsActivity materials = (SLOSchoolMaterialsActivity) next(schools);
        waitFor(() -> materials.materialsList.getAdapter() != null);
        type(row(materials.materialsList, 0), R.id.et_disQuan, fans);
        return materials;
    }

    private SLOSchoolsPreviewActivity preview(String fans) {
        SLOSchoolMaterialsActivity materials = materials(sloVehicleScreen(sloDashboard()), fans);
        click(materials, R.id.preview_btn);
        SLOSchoolsPreviewActivity preview = (SLOSchoolsPreviewActivity) next(materials);
        assertTrue(preview.listView.getAdapter() != null);
        return preview;
    }

    @Test
    public void sloDispatchesToASchool() {
        // Ceiling fans show 1200 available and an indent balance of 12, so 12 dispatches the whole
        // indent.
        SLOMainActivity main = sloVehicleScreen(sloDashboard());
        SLOSchoolMaterialsActivity materials = materials(main, "12");
        View fans = row(materials.materialsList, 0);
        assertEquals("Ceiling Fans", text(fans, R.id.tv_matName));
        assertEquals("1200", text(fans, R.id.tv_sAvail));
        assertEquals("12", text(fans, R.id.tv_biQuant));
        click(materials, R.id.preview_btn);
        SLOSchoolsPreviewActivity preview = (SLOSchoolsPreviewActivity) next(materials);
        assertEquals("IND1003", text(row(preview.listView, 0), R.id.tv_iNum));
        click(preview, R.id.submit_btn);
        awaitAlert("Dispatch details submitted successfully");
        answerAlert();
        SLODisplayActivity dashboard = (SLODisplayActivity) next(preview);
        // After the submit, the vehicle's local rows are cleared.
        assertEquals(0, new MasterDB(preview).getSLOSchool("AP16CD2468").size());
        waitFor(() -> dashboard.listView.getAdapter() != null);
        // The dashboard's third row is fans, now 1200 − 12 = 1188 available.
        assertEquals("1188", text(row(dashboard.listView, 2), R.id.tv_sAvail));
        // Exactly one dispatch row is stored for the school, with the 12 fans and the vehicle
        // number.
        List<JsonObject> sent = stored("schoolDispatches", "SchoolID", "28160200303");
        assertEquals(1, sent.size());
        assertEquals("12", sent.get(0).get("Quantity").getAsString());
        assertEquals("AP16CD2468", sent.get(0).get("VehicleNumber").getAsString());
        // the indent is fully dispatched: the mandal has no school left to supply
        SchoolsListActivity schools = schools(sloVehicleScreen(dashboard), 0, 1);
        awaitAlert("No data available");
        answerAlert();
        assertTrue(schools.isFinishing());
    }

    @Test
    public void emptyAndExcessQuantitiesAreRefused() {
        // An empty quantity is refused at preview. Then 1201, one more than the 1200 available, is
        // refused at continue, and nothing is saved locally.
        SLOSchoolMaterialsActivity materials = materials(sloVehicleScreen(sloDashboard()), "");
        click(materials, R.id.preview_btn);
        awaitAlert(" Dispatch quantity cannot be empty");
        answerAlert();
        type(row(materials.materialsList, 0), R.id.et_disQuan, "1201");
        click(materials, R.id.continue_btn);
        awaitAlert("Ceiling Fans Quantity should not be more than available stock");
        answerAlert();
        assertEquals(0, new MasterDB(materials).getSLOSchool("AP16CD2468").size());
    }

    @Test
    public void moreThanTheIndentBalanceIsRefusedByTheServer() {
        // 15 is within the 1200 stock, so the screen passes it, but the server refuses it against
        // the indent balance of 12. The schoolDispatches count stays at 1.
        SLOSchoolsPreviewActivity preview = preview("15");
        click(preview, R.id.submit_btn);
        awaitAlert("Ceiling Fans quantity should not be more than the balance indent quantity 12");
        answerAlert();
        assertEquals(1, count("schoolDispatches"));
    }

    @Test
    public void updateSavesTheTappedRow() {
        // The tapped row's new 10 replaces the first field of the first local row for the vehicle.
        SLOSchoolsPreviewActivity preview = preview("12");
        View fans = row(preview.listView, 0);
        type(fans, R.id.et_disQuan, "10");
        fans.findViewById(R.id.update_btn).performClick();
        awaitAlert("Updated Successfully");
        answerAlert();
        assertEquals("10", new MasterDB(preview).getSLOSchool("AP16CD2468").get(0).get(0));
    }

    @Test
    public void previewingAgainKeepsTheSavedIndentAndUpdateSkipsAClearedQuantity() {
        // The quantity saved by the first preview survives going back and previewing again.
        // Tapping update on a cleared quantity shows no alert and leaves the saved 700 unchanged.
        SLOSchoolMaterialsActivity materials = materials(sloVehicleScreen(sloDashboard()), "700");
        click(materials, R.id.preview_btn);
        next(materials).finish();
        click(materials, R.id.preview_btn);
        SLOSchoolsPreviewActivity preview = (SLOSchoolsPreviewActivity) next(materials);
        assertEquals("700", new MasterDB(preview).getSLOSchool("AP16CD2468").get(0).get(0));
        View fans = row(preview.listView, 0);
        type(fans, R.id.et_disQuan, "");
        fans.findViewById(R.id.update_btn).performClick();
        assertEquals("700", new MasterDB(preview).getSLOSchool("AP16CD2468").get(0).get(0));
    }

    @Test
    public void expiredSessionGoesBackToLogin() {
        // The session is closed after the preview is built, so the submit itself gets the expired
        // answer and leads to LoginActivity.
        SLOSchoolsPreviewActivity preview = preview("12");
        server.store.closeSession("slo_ap");
        click(preview, R.id.submit_btn);
        awaitAlert("Session expired. Please login again");
        answerAlert();
        assertEquals(LoginActivity.class, next(preview).getClass());
    }
}
