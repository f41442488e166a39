/*
 * Exercises the RMSA officer flow: the dashboard's ACR tile leads to a mandal list, then a school
 * list with a search box, then a capture screen where four ACR counts, a building status, a
 * geotagged photo and remarks are entered and submitted after a confirmation dialog. openMandals,
 * openCapture and pick walk that chain by matching row names, while waitForList and names serve
 * both list screens, which share one RecyclerView id. counts, takePhoto and fillAndSubmit enter
 * values in screen order, which matters because the counts are checked as they are typed. Tests
 * seed or read server.store to cover duplicates, expired sessions and logout.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ap.mycollege.RMSA.RMSACaptureDetails;
import com.ap.mycollege.RMSA.RMSADashboard;
import com.ap.mycollege.RMSA.RMSAMandalListActivity;
import com.ap.mycollege.RMSA.RMSASchoolListActivity;
import com.ap.mycollege.stms.LoginActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** An RMSA officer reports the ACR status of a secondary school, with a geotagged photo. */
public class RmsaTest extends AppTest {

    @Test
    public void officerSubmitsAcrStatusOfSchool() {
        Activity capture = openCapture("KANKIPADU", "ZPHS PROLU");
        // The capture screen arrives filled with the school's UDISE code and mandal.
        assertEquals("28160190202", ((TextView) capture.findViewById(R.id.rmsa_udise_code)).getText().toString());
        assertEquals("KANKIPADU", ((TextView) capture.findViewById(R.id.mandalName)).getText().toString());
        // 10 taken up equals 7 completed plus 3 to be completed, so the sum rule holds; 6 are
        // functional.
        counts(capture, "10", "7", "3", "6");
        Spinner status = capture.findViewById(R.id.building_status_spinner);
        // Five status entries; the position chosen here is stored as Building_Status "3".
        assertEquals(5, status.getAdapter().getCount());
        status.setSelection(3);
        takePhoto(capture);
        remarks(capture, "Three rooms are being plastered");
        capture.findViewById(R.id.rmsa_proceed_btn).performClick();
        // Proceed first asks for confirmation; yes sends the data.
        assertEquals("Do you want to submit?", alertText());
        latestDialog().findViewById(R.id.yes).performClick();
        waitFor(() -> alertText().contains("submitted"));
        assertEquals("ACR details of 28160190202 submitted successfully", alertText());

        JsonObject stored = server.store.rows("rmsaSubmissions").get(0).getAsJsonObject();
        assertEquals("28160190202", stored.get("UDISE_Code").getAsString());
        assertEquals("10", stored.get("ARCs_Taken_Up").getAsString());
        assertEquals("6", stored.get("ARCs_Functional").getAsString());
        assertEquals("3", stored.get("Building_Status").getAsString());
        // CREATED_BY is the logged-in officer.
        assertEquals("rmsa_krishna", stored.get("CREATED_BY").getAsString());
        // The latitude comes from the 16.4357 fix set in takePhoto.
        assertTrue(stored.get("Latitude").getAsString().startsWith("16.4"));
        assertTrue(stored.get("Image").getAsString().length() > 1000);

        // back on the school list, which no longer lists the school
        latestDialog().findViewById(R.id.yes).performClick();
        // Confirming the success alert starts the school list; the bitwise test accepts other
        // flags alongside FLAG_ACTIVITY_CLEAR_TOP.
        Intent back = shadowOf(capture).getNextStartedActivity();
        assertEquals(RMSASchoolListActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        Activity schools = open(back);
        // ZPHS PROLU, just reported, is no longer listed.
        assertEquals(List.of("ZPHS UPPULURU", "APMS KANKIPADU"), names(waitForList(schools)));
    }

    @Test
    public void mandalsAreThoseOfTheOfficersDistrictAndSchoolsFilterByName() {
        Activity mandals = openMandals();
        // Only the officer's district's mandals are listed, in the order shown.
        assertEquals(List.of("KANKIPADU", "GANNAVARAM"), names(waitForList(mandals)));
        Activity schools = pick(mandals, "GANNAVARAM");
        RecyclerView list = waitForList(schools);
        assertEquals(List.of("ZPHS GANNAVARAM", "ZPHS KESARAPALLI"), names(list));
        ((EditText) schools.findViewById(R.id.search)).setText("kesar");
        waitFor(() -> true);
        // names reads only the rows laid out, so ZPHS GANNAVARAM must be gone from the list's
        // children.
        assertEquals(List.of("ZPHS KESARAPALLI"), names(list));
    }

    @Test
    public void completedMoreThanTakenUpIsCleared() {
        Activity capture = openCapture("KANKIPADU", "ZPHS UPPULURU");
        // Completed 8 exceeds taken up 5, so typing it raises the alert at once and clears that
        // field; the last two counts are left untouched.
        counts(capture, "5", "8", "", "");
        assertEquals("ACRs Totally Completed should be less than or equal to ACRs Taken up", alertText());
        assertEquals("", field(capture, R.id.noof_acrs_totally_completed).getText().toString());
    }

    @Test
    public void takenUpMustBeCompletedPlusToBeCompleted() {
        Activity capture = openCapture("KANKIPADU", "ZPHS UPPULURU");
        // 10 taken up differs from 5 + 3 = 8, so proceed is refused even though each field alone
        // is accepted.
        counts(capture, "10", "5", "3", "2");
        ((Spinner) capture.findViewById(R.id.building_status_spinner)).setSelection(1);
        waitFor(() -> true);
        capture.findViewById(R.id.rmsa_proceed_btn).performClick();
        assertEquals("ACRs taken up should be equal to the sum of ARCs completed and ARCs to be completed", alertText());
    }

    @Test
    public void photoIsRequired() {
        Activity capture = openCapture("KANKIPADU", "ZPHS UPPULURU");
        // 4 = 4 + 0 satisfies the sum rule, leaving the missing photo as the only fault.
        counts(capture, "4", "4", "0", "4");
        ((Spinner) capture.findViewById(R.id.building_status_spinner)).setSelection(1);
        waitFor(() -> true);
        remarks(capture, "All rooms in use");
        capture.findViewById(R.id.rmsa_proceed_btn).performClick();
        assertEquals("Please capture Image", alertText());
        // Nothing is stored when validation fails.
        assertEquals(0, server.store.rows("rmsaSubmissions").size());
    }

    @Test
    public void schoolAlreadyReportedIsRefused() {
        Activity capture = openCapture("KANKIPADU", "ZPHS UPPULURU");
        JsonObject other = new JsonObject();
        // A stored row with this school's UDISE code makes the server refuse it as already
        // reported.
        other.addProperty("UDISE_Code", "28160190101");
        server.store.add("rmsaSubmissions", other);
        fillAndSubmit(capture);
        waitFor(() -> alertText().contains("already"));
        assertEquals("ACR details of 28160190101 are already submitted", alertText());
    }

    @Test
    public void expiredSessionGoesBackToLogin() {
        Activity capture = openCapture("KANKIPADU", "ZPHS UPPULURU");
        // The session closes after the capture screen opened, so only the submit request is
        // refused.
        server.store.closeSession("rmsa_krishna");
        fillAndSubmit(capture);
        waitFor(() -> alertText().contains("Session"));
        // The no button on the session alert leads to the login screen.
        latestDialog().findViewById(R.id.no).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(capture).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutReturnsToLogin() {
        Activity dashboard = login(startApp(), "rmsa_krishna", "Rmsa@12345", null);
        dashboard.findViewById(R.id.btn_logout).performClick();
        latestDialog().findViewById(R.id.yes).performClick();
        waitFor(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        // Logout also removes the officer's session from the store.
        assertEquals(null, server.store.sessionOf("rmsa_krishna"));
    }

    private Activity openMandals() {
        Activity dashboard = login(startApp(), "rmsa_krishna", "Rmsa@12345", null);
        assertEquals(RMSADashboard.class, dashboard.getClass());
        dashboard.findViewById(R.id.statusOfACRs).performClick();
        Activity mandals = next(dashboard);
        assertEquals(RMSAMandalListActivity.class, mandals.getClass());
        return mandals;
    }

    private Activity openCapture(String mandal, String school) {
        Activity schools = pick(openMandals(), mandal);
        waitForList(schools);
        Activity capture = pick(schools, school);
        assertEquals(RMSACaptureDetails.class, capture.getClass());
        return capture;
    }

    /** Taps the row of the list that shows the name, and opens the screen it starts. */
    private Activity pick(Activity listScreen, String name) {
        RecyclerView list = waitForList(listScreen);
        // The name must be among the rows laid out; the row's position in names is its adapter
        // position.
        int row = names(list).indexOf(name);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        return next(listScreen);
    }

    private static RecyclerView waitForList(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.mandalRecyclerView);
        // names reads laid-out children, so the wait also needs at least one child, not just an
        // adapter.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.mandalName);
            // Mandal rows carry mandalName and school rows schoolName; the school id is used when
            // the mandal one is absent.
            names.add((name != null ? name : (TextView) list.getChildAt(i).findViewById(R.id.schoolName)).getText().toString());
        }
        return names;
    }

    private static EditText field(Activity capture, int id) {
        // Each input is a TextInputLayout; text goes into its inner EditText.
        return ((TextInputLayout) capture.findViewById(id)).getEditText();
    }

    /** Types the counts in screen order, as the user does (an empty one is left untouched). */
    private static void counts(Activity capture, String takenUp, String completed, String toBeCompleted, String functional) {
        int[] ids = {R.id.noof_acrs_takenup, R.id.noof_acrs_totally_completed, R.id.noof_acrs_tobe_completed_totally, R.id.noof_acrs_functional};
        String[] values = {takenUp, completed, toBeCompleted, functional};
        for (int i = 0; i < ids.length; i++) {
            // An empty value leaves the field as it is, so no check runs for it.
            if (!values[i].isEmpty()) {
                field(capture, ids[i]).setText(values[i]);
            }
        }
    }

    private static void remarks(Activity capture, String text) {
        field(capture, R.id.rmsa_remarks).setText(text);
    }

    /**
     * Taps the photo: the screen asks for the location permission, waits for a GPS fix, offers
     * "Capture", and the camera answers with a photo.
     */
    private void takePhoto(Activity capture) {
        // Each call removes one recorded start-for-result intent; the loop empties the queue so
        // only requests made by this tap remain.
        while (shadowOf(capture).getNextStartedActivityForResult() != null) {
            continue;
        }
        capture.findViewById(R.id.addImageInspection).performClick();
        allowPermissions(capture);
        // A fix near the school with 20 metres accuracy.
        fixLocation(16.4357, 80.7768, 20f);
        acceptAccuracy();
        answerCamera(capture);
    }

    private void fillAndSubmit(Activity capture) {
        // 4 = 4 + 0, a set of counts that passes every check.
        counts(capture, "4", "4", "0", "4");
        ((Spinner) capture.findViewById(R.id.building_status_spinner)).setSelection(1);
        takePhoto(capture);
        remarks(capture, "All rooms in use");
        capture.findViewById(R.id.rmsa_proceed_btn).performClick();
        // Yes on the confirmation dialog sends the report.
        latestDialog().findViewById(R.id.yes).performClick();
    }
}
