/*
 * Robolectric tests for a DEO recording the stage of a school's works: login lands on the
 * inspection dashboard, its tile opens the districts screen, and works() walks district, mandal
 * and school down to the project list. From there a work row opens the capture screen directly, or
 * an ACR floors screen whose stage spinner opens it. A submit sends the stage to the test server's
 * "physicalStages" rows at once, while a save keeps it on the phone for background work to upload.
 * The tests also cover a refused stage, an upgraded old database and an expired session.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ap.mycollege.Inspection.InspectionDashboard;
import com.ap.mycollege.helper.MySpinner;
import com.ap.mycollege.nedu.PhysicalStagesACRActivity;
import com.ap.mycollege.nedu.PhysicalStagesCaptureScreen;
import com.ap.mycollege.nedu.PhysicalStagesDistrictsActivity;
import com.ap.mycollege.nedu.PhysicalStagesProjectsActivity;
import com.ap.mycollege.stms.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** DEO's physical stages: district, mandal, school, project work, ACR floor, stage photo. */
public class PhysicalStagesTest extends NeduAppTest {

    /**
     * A RecyclerView binds rows only after it has an adapter and has been laid out, so this waits
     * until the adapter has more than position items and a view holder exists for that position,
     * then clicks the given child view inside the row.
     */
    private static void tapItem(RecyclerView list, int position, int row) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position
                && list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(row).performClick();
        // One more waitFor pass after the click lets the click's effects settle before the caller
        // reads the screen.
        waitFor(() -> true);
    }

    private PhysicalStagesDistrictsActivity districts(String user, String password) {
        Activity home = login(startApp(), user, password, null);
        // The DEO login must land on InspectionDashboard, the screen that carries the
        // physicalStages tile.
        assertEquals(InspectionDashboard.class, home.getClass());
        home.findViewById(R.id.physicalStages).performClick();
        return (PhysicalStagesDistrictsActivity) next(home);
    }

    /** From the districts screen to the project works of ZPHS KANKIPADU. */
    private PhysicalStagesProjectsActivity works(PhysicalStagesDistrictsActivity districts) {
        // Districts and mandals share this one list: the first tap replaces the districts with
        // mandals and changes the header, and the second tap opens the schools screen.
        RecyclerView list = districts.findViewById(R.id.rcv_list);
        tapItem(list, 0, R.id.district_linear);
        assertEquals("List of Mandals", ((TextView) districts.findViewById(R.id.header)).getText().toString());
        tapItem(list, 0, R.id.district_linear);
        Activity schools = next(districts);
        tapItem(schools.findViewById(R.id.rcv_list), 0, R.id.school_linear);
        return (PhysicalStagesProjectsActivity) next(schools);
    }

    /**
     * Opens the capture screen for the "Kitchen Shed" row, the work whose stages most of these
     * tests follow.
     */
    private PhysicalStagesCaptureScreen kitchenShed(PhysicalStagesProjectsActivity works) {
        tapRow(works.findViewById(R.id.listView), "Kitchen Shed");
        return (PhysicalStagesCaptureScreen) next(works);
    }

    /**
     * Reads the text of the view the spinner's adapter builds for a position without changing the
     * selection, so callers can see what is offered at that position.
     */
    private static String stage(PhysicalStagesCaptureScreen capture, int position) {
        MySpinner stages = capture.findViewById(R.id.stage_sp);
        return textOf(stages.getAdapter().getView(position, null, stages)).trim();
    }

    /**
     * A submitted stage disappears from the choices: after "Basement" is submitted, the same work
     * offers "Lintel" at position 1.
     */
    @Test
    public void deoSubmitsAStageWhichIsNotOfferedAgain() {
        PhysicalStagesDistrictsActivity districts = districts("deo_krishna", "Deo@12345");
        PhysicalStagesProjectsActivity works = works(districts);
        assertEquals("Nadu-Nedu Phase II", ((TextView) works.findViewById(R.id.header)).getText().toString());
        PhysicalStagesCaptureScreen capture = kitchenShed(works);
        assertEquals("Is the site handed over?", ((TextView) capture.findViewById(R.id.work1)).getText().toString());
        // A work that can still be captured shows the submit button on the capture screen.
        assertEquals(View.VISIBLE, capture.findViewById(R.id.submitThemeButton).getVisibility());
        assertEquals("Basement", stage(capture, 1));
        ((MySpinner) capture.findViewById(R.id.stage_sp)).setSelection(1);
        takePhoto(capture);
        capture.findViewById(R.id.submitThemeButton).performClick();
        // The submit is asynchronous, so the test waits for the success alert before reading the
        // stored row.
        waitFor(() -> alertMessage().equals("Stage details submitted successfully"));
        JsonObject stored = server.store.rows("physicalStages").get(0).getAsJsonObject();
        assertEquals("28160100101", stored.get("UDISE_Code").getAsString());
        assertEquals("Basement", stored.get("Stage").getAsString());
        // "13" is the work code for this row, the same code
        // aSavedStageIsUploadedByTheBackgroundWork uses when it reads the local saved photos.
        assertEquals("13", stored.get("WorkCode").getAsString());
        assertEquals("Kitchen Shed", stored.get("WorkTypeName").getAsString());
        assertEquals("Photo", stored.get("CaptureType").getAsString());
        assertEquals("deo_krishna", stored.get("User_Name").getAsString());
        // The positive button of the success alert goes back to the districts screen, from which
        // works() walks down again to the same work.
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        PhysicalStagesDistrictsActivity again = (PhysicalStagesDistrictsActivity) nextOf(capture, PhysicalStagesDistrictsActivity.class);
        assertEquals("Lintel", stage(kitchenShed(works(again)), 1));
    }

    /**
     * An additional classrooms work lists floors, and each floor's stage spinner opens the capture
     * screen with that stage fixed and the floor stored with it.
     */
    @Test
    public void anAcrFloorStageIsSubmittedWithItsFloor() {
        PhysicalStagesProjectsActivity works = works(districts("deo_krishna", "Deo@12345"));
        tapRow(works.findViewById(R.id.listView), "Additional Classrooms");
        PhysicalStagesACRActivity floors = (PhysicalStagesACRActivity) next(works);
        assertEquals("Sanctioned ACRs : ", ((TextView) floors.findViewById(R.id.header1)).getText().toString());
        assertEquals("3", ((TextView) floors.findViewById(R.id.acrs_value)).getText().toString());
        ListView list = floors.findViewById(R.id.listView);
        // Rows in a ListView exist only after layout; child 1 is the ground floor row the test
        // needs.
        waitFor(() -> list.getChildCount() > 1);
        View groundFloor = list.getChildAt(1);
        assertEquals("Ground Floor", ((TextView) groundFloor.findViewById(R.id.floor)).getText().toString());
        ((Spinner) groundFloor.findViewById(R.id.stage_selection)).setSelection(2);
        waitFor(() -> true);
        PhysicalStagesCaptureScreen capture = (PhysicalStagesCaptureScreen) next(floors);
        assertEquals("Lintel", ((TextView) capture.findViewById(R.id.tv_stage)).getText().toString());
        // The stage comes from the floor's choice, so the capture screen shows it as text and
        // hides its own stage spinner.
        assertEquals(View.GONE, capture.findViewById(R.id.stage_sp).getVisibility());
        takePhoto(capture);
        capture.findViewById(R.id.submitThemeButton).performClick();
        waitFor(() -> alertMessage().equals("Stage details submitted successfully"));
        JsonObject stored = server.store.rows("physicalStages").get(0).getAsJsonObject();
        assertEquals("Ground Floor", stored.get("FloorNo").getAsString());
        assertEquals("Lintel", stored.get("Stage").getAsString());
        assertEquals("Additional Classrooms", stored.get("WorkTypeName").getAsString());
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        PhysicalStagesProjectsActivity worksAgain = works((PhysicalStagesDistrictsActivity) nextOf(capture, PhysicalStagesDistrictsActivity.class));
        tapRow(worksAgain.findViewById(R.id.listView), "Additional Classrooms");
        ListView listAgain = next(worksAgain).findViewById(R.id.listView);
        waitFor(() -> listAgain.getChildCount() > 1);
        Spinner stages = listAgain.getChildAt(1).findViewById(R.id.stage_selection);
        // After Lintel is submitted for the ground floor, its spinner offers three entries with
        // "Roof" where "Lintel" was before.
        assertEquals(3, stages.getAdapter().getCount());
        assertEquals("Roof", stages.getAdapter().getItem(2));
    }

    /**
     * Save keeps the stage on the phone; background work then uploads it, and the local saved row
     * is cleared once the upload succeeds.
     */
    @Test
    public void aSavedStageIsUploadedByTheBackgroundWork() {
        PhysicalStagesCaptureScreen capture = kitchenShed(works(districts("deo_krishna", "Deo@12345")));
        ((MySpinner) capture.findViewById(R.id.stage_sp)).setSelection(1);
        takePhoto(capture);
        capture.findViewById(R.id.saveThemeButton).performClick();
        assertEquals("Saved successfully", alertMessage());
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        nextOf(capture, PhysicalStagesDistrictsActivity.class);
        // the work runs on WorkManager's own threads; its answers arrive on the main thread
        waitFor(() -> server.store.rows("physicalStages").size() == 1);
        assertEquals("Basement", server.store.rows("physicalStages").get(0).getAsJsonObject().get("Stage").getAsString());
        // The local table of saved photos for this school and work code empties only after the
        // upload, so this confirms the clean-up step.
        waitFor(() -> new com.ap.mycollege.DB.MasterDB(capture).getFESavedPhotoDetails("28160100101", "13").isEmpty());
    }

    /**
     * A row for the same school, work and stage put on the server after the screen loaded makes
     * the submit fail with "not open for capture", and no second row is added.
     */
    @Test
    public void aStageTakenMeanwhileIsRefused() {
        PhysicalStagesCaptureScreen capture = kitchenShed(works(districts("deo_krishna", "Deo@12345")));
        ((MySpinner) capture.findViewById(R.id.stage_sp)).setSelection(1);
        takePhoto(capture);
        JsonObject taken = new JsonObject();
        taken.addProperty("UDISE_Code", "28160100101");
        taken.addProperty("WorkTypeName", "Kitchen Shed");
        taken.addProperty("Stage", "Basement");
        server.store.add("physicalStages", taken);
        capture.findViewById(R.id.submitThemeButton).performClick();
        waitFor(() -> alertMessage().equals("Stage Basement is not open for capture"));
        assertEquals(1, server.store.rows("physicalStages").size());
    }

    /**
     * Copies the database shipped in the assets, strips the tables and columns added after version
     * 3, and sets version 3, so the app's own upgrade has to restore them before the DEO flow can
     * work.
     */
    @Test
    public void aVersion3DatabaseIsUpgradedForThePhysicalStages() throws Exception {
        // the database an older app left: version 3, without the later versions' tables and columns
        Context app = RuntimeEnvironment.getApplication();
        // The test places the file at the app's database path before anything opens it, so the app
        // finds an existing database instead of creating one.
        File file = app.getDatabasePath("STMS_ENCRYPTED.sqlite");
        file.getParentFile().mkdirs();
        try (InputStream asset = app.getAssets().open("STMS.sqlite")) {
            Files.copy(asset, file.toPath());
        }
        try (SQLiteDatabase old = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            for (String sql : new String[]{"DROP TABLE SCHOOL_DETAILS_STAGES", "DROP TABLE RWSWORKTYPE",
                    "ALTER TABLE SCHOOL_DETAILS_FE DROP PROJECT_NAME", "ALTER TABLE SCHOOL_DETAILS_FE DROP CATEGORY",
                    "ALTER TABLE MATERIAL_DETAILS DROP MAX_RATE", "ALTER TABLE MATERIAL_DETAILS DROP VALIDATE_RATE",
                    "ALTER TABLE MATERIAL_DETAILS DROP MAX_GST", "ALTER TABLE TEO_Details DROP SubCategoryCode",
                    "ALTER TABLE Indent_Data DROP FileUrl", "ALTER TABLE Indent_Data DROP UploadedFileUrl"}) {
                old.execSQL(sql);
            }
            // The version number is what makes the app's database helper treat the file as old and
            // run its upgrade steps.
            old.setVersion(3);
        }
        // The projects list and its header load, and the first stage is offered, only if the
        // upgrade put back the dropped tables and columns.
        PhysicalStagesProjectsActivity works = works(districts("deo_krishna", "Deo@12345"));
        assertEquals("Nadu-Nedu Phase II", ((TextView) works.findViewById(R.id.header)).getText().toString());
        assertEquals("Basement", stage(kitchenShed(works), 1));
    }

    /**
     * A session opened again for the same DEO after login makes the districts screen's first call
     * fail; the dialog's no button goes to LoginActivity and no stage is stored.
     */
    @Test
    public void anExpiredSessionGoesBackToLogin() {
        Activity home = login(startApp(), "deo_krishna", "Deo@12345", null);
        server.store.openSession("deo_krishna");
        home.findViewById(R.id.physicalStages).performClick();
        Activity districts = next(home);
        waitFor(() -> alertText().equals("Session expired. Please login again"));
        ((ImageView) latestDialog().findViewById(R.id.no)).performClick();
        assertEquals(LoginActivity.class.getName(), startedScreen(districts));
        assertTrue(server.store.rows("physicalStages").size() == 0);
    }
}
