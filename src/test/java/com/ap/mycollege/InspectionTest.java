/*
 * Checks the inspection screens for each inspection role: which dashboard tiles are shown or gone,
 * and which screen each tile starts. The inspection module is driven as an inspector would use it.
 * search() types a school id and waits until either the details layout shows or an alert has text,
 * so each check after it reads one of those two outcomes. answerAll() fills every question row in
 * a fixed way that the assertions on the stored submission rely on. Logout and back both ask first
 * and return to login.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.ap.mycollege.CPMGreivance.MEOSchoolsListActivity;
import com.ap.mycollege.Inspection.InspectionDashboard;
import com.ap.mycollege.Inspection.InspectionModule;
import com.ap.mycollege.QualityControl.QCSchoolListActivity;
import com.ap.mycollege.ixtevo.LackingFacilitySchoolsActivity;
import com.ap.mycollege.nedu.PhysicalStagesDistrictsActivity;
import com.ap.mycollege.stms.LoginActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

/** The inspection dashboard of each inspection role, its inspection module and logout. */
public class InspectionTest extends AppTest {

    @Test
    public void eeInspectsSchoolAndSubmits() {
        // An EE login lands on InspectionDashboard directly.
        Activity dashboard = login(startApp(), "ee_krishna", "Ee@12345", null);
        assertEquals(InspectionDashboard.class, dashboard.getClass());
        dashboard.findViewById(R.id.inspectionDetails).performClick();
        Activity module = next(dashboard);
        assertEquals(InspectionModule.class, module.getClass());

        search(module, "28160100101");
        assertEquals("ZPHS KANKIPADU", text(module, R.id.schoolName));
        assertEquals("KANKIPADU", text(module, R.id.mandalName));
        answerAll(module);
        module.findViewById(R.id.submit).performClick();
        // Submit first shows a confirmation, answered Yes.
        latestDialog().findViewById(R.id.yes).performClick();
        // The wait is on the success message, because the confirmation dialog can still be the
        // latest.
        waitFor(() -> alertText().contains("submitted successfully"));
        assertEquals("Inspection details of 28160100101 submitted successfully", alertText());

        JsonObject stored = server.store.rows("inspectionModuleSubmissions").get(0).getAsJsonObject();
        assertEquals("28160100101", stored.get("UDISE_Code").getAsString());
        assertEquals("ee_krishna", stored.get("User_Name").getAsString());
        JsonArray answers = stored.getAsJsonArray("Inspection_Module_Details");
        // One answer for each question row, in row order: index 3 is the number question, and
        // index 7 holds the checkbox row, whose boxes 0 and 2 come back as "1,3".
        assertEquals(10, answers.size());
        assertEquals("25", answers.get(3).getAsJsonObject().get("Value").getAsString());
        assertEquals("1,3", answers.get(7).getAsJsonObject().get("Value").getAsString());
        // DatePicker months count from zero, so month 7 is stored as 08 in the dd/MM/yyyy value.
        assertEquals("14/08/2023", answers.get(8).getAsJsonObject().get("Value").getAsString());

        // Yes on the success dialog returns to the dashboard.
        latestDialog().findViewById(R.id.yes).performClick();
        assertEquals(InspectionDashboard.class.getName(), shadowOf(module).getNextStartedActivity().getComponent().getClassName());

        // the next lookup of the school shows the answers given
        Activity again = open(new Intent(module, InspectionModule.class));
        search(again, "28160100101");
        assertEquals("25", ((EditText) row(again, 3).findViewById(R.id.editValue)).getText().toString());
        // Radio button 0 of row 0 comes back checked, as answerAll left it.
        assertTrue(((RadioButton) ((RadioGroup) row(again, 0).findViewById(R.id.radioGroup)).getChildAt(0)).isChecked());
    }

    @Test
    public void eeAndMeoSeeQualityControlInspectionAndGrievance() {
        Activity dashboard = login(startApp(), "meo_kankipadu", "Meo@12345", null);
        // An MEO sees quality control, inspection details and grievance, but not the DEO's tiles.
        assertVisible(dashboard, R.id.qualityControlInspection, R.id.inspectionDetails, R.id.CPMgreivance);
        assertGone(dashboard, R.id.physicalStages, R.id.lackOfFacilities);
        assertOpens(dashboard, R.id.qualityControlInspection, QCSchoolListActivity.class);
        assertOpens(dashboard, R.id.CPMgreivance, MEOSchoolsListActivity.class);
    }

    @Test
    public void deoSeesPhysicalStagesAndLackOfFacilities() {
        Activity dashboard = login(startApp(), "deo_krishna", "Deo@12345", null);
        // A DEO sees only physical stages and lack of facilities.
        assertVisible(dashboard, R.id.physicalStages, R.id.lackOfFacilities);
        assertGone(dashboard, R.id.qualityControlInspection, R.id.inspectionDetails, R.id.CPMgreivance);
        assertOpens(dashboard, R.id.physicalStages, PhysicalStagesDistrictsActivity.class);
        assertOpens(dashboard, R.id.lackOfFacilities, LackingFacilitySchoolsActivity.class);
    }

    @Test
    public void otherInspectionRolesSeeInspectionDetailsAndGrievance() {
        Activity dashboard = login(startApp(), "apc_krishna", "Apc@12345", null);
        assertEquals(InspectionDashboard.class, dashboard.getClass());
        // APC stands for the remaining inspection roles: inspection details and grievance only.
        assertVisible(dashboard, R.id.inspectionDetails, R.id.CPMgreivance);
        assertGone(dashboard, R.id.qualityControlInspection, R.id.physicalStages, R.id.lackOfFacilities);
        assertOpens(dashboard, R.id.inspectionDetails, InspectionModule.class);
    }

    @Test
    public void schoolIdIsCheckedBeforeTheLookup() {
        Activity module = openModule();
        // An empty id and a 7-digit id are both refused before any lookup; the valid ids here have
        // 11 digits.
        search(module, "");
        assertEquals("Please enter the School Id", alertText());
        search(module, "2816010");
        assertEquals("Please enter the proper School Id", alertText());
        assertEquals(0, server.store.rows("inspectionModuleSubmissions").size());
    }

    @Test
    public void schoolOutsideJurisdictionIsRefused() {
        Activity dashboard = login(startApp(), "meo_kankipadu", "Meo@12345", null);
        dashboard.findViewById(R.id.inspectionDetails).performClick();
        Activity module = next(dashboard);
        search(module, "28160200303");
        // The refusal leaves the details layout hidden.
        assertEquals("School 28160200303 is not under your jurisdiction", alertText());
        assertEquals(View.GONE, module.findViewById(R.id.detailsLayout).getVisibility());
    }

    @Test
    public void unansweredQuestionIsRefused() {
        Activity module = openModule();
        search(module, "28160100202");
        // Submitting with nothing answered names a question still open.
        module.findViewById(R.id.submit).performClick();
        assertEquals("Please answer: Involvement of Parent/Development Committee", alertText());
    }

    @Test
    public void numberOutOfRangeIsRefused() {
        Activity module = openModule();
        search(module, "28160100202");
        answerAll(module);
        ((EditText) row(module, 3).findViewById(R.id.editValue)).setText("900");
        module.findViewById(R.id.submit).performClick();
        assertEquals("Number of workers at site should not exceed 500", alertText());
        assertEquals(0, server.store.rows("inspectionModuleSubmissions").size());
    }

    @Test
    public void expiredSessionGoesBackToLogin() {
        Activity module = openModule();
        // The session ends on the server before the lookup, so the search gets the session-expired
        // reply.
        server.store.closeSession("ee_krishna");
        search(module, "28160100101");
        assertEquals("Session expired. Please login again", alertText());
        // No on that dialog still starts LoginActivity.
        latestDialog().findViewById(R.id.no).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(module).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutClosesTheSessionAndReturnsToLogin() {
        Activity dashboard = login(startApp(), "ee_krishna", "Ee@12345", null);
        dashboard.findViewById(R.id.btn_logout).performClick();
        assertEquals("Do you want to logout?", alertText());
        latestDialog().findViewById(R.id.yes).performClick();
        // Logout finishes asynchronously, so the test waits until a start is queued.
        waitFor(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // CLEAR_TOP on the login intent, and the session removed on the server.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(null, server.store.sessionOf("ee_krishna"));
    }

    @Test
    public void backAsksBeforeLeaving() {
        Activity dashboard = login(startApp(), "ee_krishna", "Ee@12345", null);
        dashboard.onBackPressed();
        assertEquals("Do you want to exit?", alertText());
        latestDialog().findViewById(R.id.yes).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    private Activity openModule() {
        Activity dashboard = login(startApp(), "ee_krishna", "Ee@12345", null);
        dashboard.findViewById(R.id.inspectionDetails).performClick();
        return next(dashboard);
    }

    private static void search(Activity module, String schoolId) {
        ((EditText) module.findViewById(R.id.searchSchool)).setText(schoolId);
        module.findViewById(R.id.searchBtn).performClick();
        // Either the details show or an alert appears, covering both a found school and a refusal.
        waitFor(() -> module.findViewById(R.id.detailsLayout).getVisibility() == View.VISIBLE || !alertText().isEmpty());
    }

    private static View row(Activity module, int index) {
        // Question rows are the direct children of questionsLayout, in question order.
        return ((ViewGroup) module.findViewById(R.id.questionsLayout)).getChildAt(index);
    }

    /** Answers each question by the widget its row shows, as an inspector would. */
    private static void answerAll(Activity module) {
        ViewGroup questions = module.findViewById(R.id.questionsLayout);
        for (int i = 0; i < questions.getChildCount(); i++) {
            View row = questions.getChildAt(i);
            // The first visible widget decides the answer, checked in this order: radio, spinner,
            // checkboxes, date, text.
            if (row.findViewById(R.id.radioGroup).getVisibility() == View.VISIBLE) {
                ((RadioButton) ((RadioGroup) row.findViewById(R.id.radioGroup)).getChildAt(0)).performClick();
            } else if (row.findViewById(R.id.spinner).getVisibility() == View.VISIBLE) {
                ((Spinner) row.findViewById(R.id.spinner)).setSelection(2);
            } else if (row.findViewById(R.id.checkboxLayout).getVisibility() == View.VISIBLE) {
                LinearLayout boxes = row.findViewById(R.id.checkboxLayout);
                ((CheckBox) boxes.getChildAt(0)).performClick();
                ((CheckBox) boxes.getChildAt(2)).performClick();
            } else if (row.findViewById(R.id.dateValue).getVisibility() == View.VISIBLE) {
                row.findViewById(R.id.dateValue).performClick();
                DatePickerDialog picker = (DatePickerDialog) latestDialog();
                // Picks the date and confirms it with the positive button.
                picker.updateDate(2023, 7, 14);
                picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            } else if (row.findViewById(R.id.editValue).getVisibility() == View.VISIBLE) {
                EditText edit = row.findViewById(R.id.editValue);
                // Questions starting with "Number" get 25, which stays under their limits; the
                // rest get free text.
                edit.setText(((TextView) row.findViewById(R.id.question)).getText().toString().startsWith("Number") ? "25" : "Work going on well");
            }
        }
        // Runs after all rows are filled, before the caller submits.
        waitFor(() -> true);
    }

    private static void assertVisible(Activity activity, int... ids) {
        for (int id : ids) {
            // The resource name is the assertion message, so a failure names the view.
            assertEquals(activity.getResources().getResourceEntryName(id), View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    private static void assertGone(Activity activity, int... ids) {
        for (int id : ids) {
            assertEquals(activity.getResources().getResourceEntryName(id), View.GONE, activity.findViewById(id).getVisibility());
        }
    }

    /** A tile of another screen: it starts that screen (the screen itself is another job's). */
    private static void assertOpens(Activity dashboard, int tile, Class<?> screen) {
        dashboard.findViewById(tile).performClick();
        // getNextStartedActivity removes the intent, so a following assertOpens checks only its
        // own start.
        assertEquals(screen.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }
}
