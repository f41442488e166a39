/*
 * Covers the quality-control flow under Robolectric against a fake server. It starts from an
 * inspector's school list and adding a school by its code, then sets one status spinner per work.
 * It ends on a capture screen where a location-fixed photo and submit store the statuses on the
 * server. Statuses chosen on the works screen stay on the device, so reopening the school shows
 * them selected again. The private helpers add a school and open a school row. They also take a
 * photo through permission, GPS fix, accuracy prompt and camera, and read spinners and row texts
 * out of the list adapters.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ap.mycollege.QualityControl.QCDetailsCaptureScreen;
import com.ap.mycollege.QualityControl.QCSchoolListActivity;
import com.ap.mycollege.QualityControl.QCWorkListActivity;
import com.ap.mycollege.stms.LoginActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

/**
 * A quality-control inspector adds a school by its code, sets a status for each of its works
 * (kept on the phone) and submits them with a geotagged photo.
 */
public class QualityControlTest extends AppTest {

    @Test
    public void aeeAddsASchoolAndSubmitsItsWorkStatuses() {
        // A null phase is passed: this user goes straight to the school list, which starts with
        // two seeded schools.
        Activity schools = login(startApp(), "aee_krishna", "Aee@12345", null);
        assertEquals(QCSchoolListActivity.class, schools.getClass());
        ListView list = schools.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());

        // Adding a school not yet in the list succeeds. After yes, the list grows to three with
        // the new school at position 2, and the search box is cleared.
        addSchool(schools, "28160200303");
        assertEquals("School MPUPS GANNAVARAM added successfully", alertText());
        latestDialog().findViewById(R.id.yes).performClick();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("MPUPS GANNAVARAM", schoolName(list, 2));
        assertEquals("", ((EditText) schools.findViewById(R.id.search)).getText().toString());

        Activity works = openSchool(schools, 2);
        assertEquals("MPUPS GANNAVARAM", ((TextView) works.findViewById(R.id.schoolNameTv)).getText().toString());
        ListView workList = works.findViewById(R.id.listView);
        assertEquals("Toilets", workName(workList, 0));
        assertEquals("Drinking Water", workName(workList, 1));
        // Spinner positions 3 and 2 are sent as WorkStatusID "3" and "2" and shown as Completed
        // and In Progress on the next screen. In this data, position n therefore stands for status
        // id n.
        status(workList, 0).setSelection(3);
        status(workList, 1).setSelection(2);
        waitFor(() -> true);
        works.findViewById(R.id.nxtbutton).performClick();
        // Next passes the school code as the SchoolID extra. The test starts the capture screen
        // from that intent itself, since Robolectric only records it.
        Intent started = shadowOf(works).getNextStartedActivity();
        assertEquals("28160200303", started.getStringExtra("SchoolID"));

        Activity visit = open(started);
        assertEquals(QCDetailsCaptureScreen.class, visit.getClass());
        assertEquals("MPUPS GANNAVARAM", ((TextView) visit.findViewById(R.id.schoolNameTv)).getText().toString());
        ListView shown = visit.findViewById(R.id.listView);
        assertEquals("Completed", ((TextView) shown.getAdapter().getView(0, null, shown).findViewById(R.id.status_tv)).getText().toString());
        assertEquals("In Progress", ((TextView) shown.getAdapter().getView(1, null, shown).findViewById(R.id.status_tv)).getText().toString());
        // BUTTON_POSITIVE is the accuracy dialog button this screen uses to capture. takePhoto
        // hands it on to acceptAccuracy.
        takePhoto(visit, DialogInterface.BUTTON_POSITIVE);
        visit.findViewById(R.id.submit).performClick();
        waitFor(() -> !alertText().isEmpty());
        assertEquals("Quality control details submitted successfully", alertText());

        JsonObject stored = server.store.rows("qcSubmissions").get(0).getAsJsonObject();
        assertEquals("28160200303", stored.get("UDISE_Code").getAsString());
        assertEquals("aee_krishna", stored.get("User_Name").getAsString());
        JsonArray statuses = stored.getAsJsonArray("QCIWorkDetails");
        assertEquals("3", statuses.get(0).getAsJsonObject().get("WorkStatusID").getAsString());
        assertEquals("2", statuses.get(1).getAsJsonObject().get("WorkStatusID").getAsString());
        // 16.541 is the 16.5410 fix set in takePhoto, as the server stores it.
        assertEquals("16.541", stored.get("Latitude").getAsString());

        latestDialog().findViewById(R.id.yes).performClick();
        Intent back = shadowOf(visit).getNextStartedActivity();
        assertEquals(QCSchoolListActivity.class.getName(), back.getComponent().getClassName());
        // Yes returns to the school list with FLAG_ACTIVITY_CLEAR_TOP among the flags. The test
        // masks that bit rather than comparing all flags.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // the statuses stay on the phone: the school's works open with them chosen
        Activity list2 = open(back);
        // The reopened school shows the spinners at the positions chosen before submitting, 3 and
        // 2.
        ListView again = openSchool(list2, 2).findViewById(R.id.listView);
        assertEquals(3, status(again, 0).getSelectedItemPosition());
        assertEquals(2, status(again, 1).getSelectedItemPosition());
    }

    @Test
    public void everyWorkNeedsAStatus() {
        // Only the second work gets a status, so the check names the first, Toilets, as empty, and
        // no activity is started.
        Activity works = openSchool(login(startApp(), "dee_krishna", "Dee@12345", null), 0);
        ListView workList = works.findViewById(R.id.listView);
        status(workList, 1).setSelection(1);
        waitFor(() -> true);
        works.findViewById(R.id.nxtbutton).performClick();
        assertEquals("Toilets status cannot be empty", alertText());
        assertEquals(null, shadowOf(works).getNextStartedActivity());
    }

    @Test
    public void schoolIdIsRequired() {
        Activity schools = login(startApp(), "aee_krishna", "Aee@12345", null);
        schools.findViewById(R.id.addBtn).performClick();
        // An empty field and a too-short code such as the seven digits 2816020 get different
        // messages.
        assertEquals("Please enter the School Id", alertText());
        ((EditText) schools.findViewById(R.id.search)).setText("2816020");
        schools.findViewById(R.id.addBtn).performClick();
        assertEquals("Please enter the proper School Id", alertText());
    }

    @Test
    public void schoolAlreadyInTheListIsRefused() {
        Activity schools = login(startApp(), "aee_krishna", "Aee@12345", null);
        // 28160100101 is already one of the seeded schools, so the add is refused and the list
        // stays at two.
        addSchool(schools, "28160100101");
        assertEquals("School 28160100101 is already in your list", alertText());
        latestDialog().findViewById(R.id.no).performClick();
        assertEquals(2, ((ListView) schools.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void addingWithAnExpiredSessionGoesBackToLogin() {
        Activity schools = login(startApp(), "aee_krishna", "Aee@12345", null);
        // The session is closed after login, so the add request is the call that meets the expiry.
        server.store.closeSession("aee_krishna");
        addSchool(schools, "28160200303");
        assertEquals("Session expired. Please login again", alertText());
        latestDialog().findViewById(R.id.no).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(schools).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mapButtonOpensDirectionsToTheSchool() {
        Activity schools = login(startApp(), "dee_krishna", "Dee@12345", null);
        ListView list = schools.findViewById(R.id.listView);
        list.getAdapter().getView(1, null, list).findViewById(R.id.image_map).performClick();
        allowPermissions(schools);
        // The fix 16.5062, 80.6480 becomes saddr "16.5062,80.648", since the double's string form
        // drops the trailing zero. daddr is the school's stored position.
        fixLocation(16.5062, 80.6480, 20f);
        acceptAccuracy();
        Intent chooser = shadowOf(schools).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the directions intent in EXTRA_INTENT, so the URL is read from the
        // inner intent.
        Intent directions = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://maps.google.com/maps?f=d&hl=en&saddr=16.5062,80.648&daddr=16.4512,80.7631",
                directions.getDataString());
    }

    @Test
    public void photoIsRequired() {
        Activity schools = login(startApp(), "dee_krishna", "Dee@12345", null);
        // The capture screen is opened directly with a SchoolID, skipping the works list.
        // Submitting without a photo is refused and stores nothing.
        Intent intent = new Intent(schools, QCDetailsCaptureScreen.class).putExtra("SchoolID", "28160100202");
        Activity visit = open(intent);
        visit.findViewById(R.id.submit).performClick();
        assertEquals("Please capture the photo", alertText());
        assertEquals(0, server.store.rows("qcSubmissions").size());
    }

    @Test
    public void eeReachesHisSchoolsFromTheInspectionDashboard() {
        // This user lands on a dashboard rather than the list and reaches three schools. The first
        // of them has three works, the third being Painting.
        Activity dashboard = login(startApp(), "ee_krishna", "Ee@12345", null);
        dashboard.findViewById(R.id.qualityControlInspection).performClick();
        Activity schools = next(dashboard);
        ListView list = schools.findViewById(R.id.listView);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("ZPHS KANKIPADU", schoolName(list, 0));
        ListView works = openSchool(schools, 0).findViewById(R.id.listView);
        assertEquals(3, works.getAdapter().getCount());
        assertEquals("Painting", workName(works, 2));
    }

    /**
     * Types the code into the search box, taps add and waits until some dialog appears; callers
     * read its text with alertText afterwards.
     */
    private void addSchool(Activity schools, String udise) {
        ((EditText) schools.findViewById(R.id.search)).setText(udise);
        schools.findViewById(R.id.addBtn).performClick();
        waitFor(() -> !alertText().isEmpty());
    }

    /**
     * Clicks the view the adapter builds for the position and expects the works screen. It waits
     * until that list has laid-out child rows, because status() reads the spinners from those
     * children.
     */
    private Activity openSchool(Activity schools, int position) {
        ListView list = schools.findViewById(R.id.listView);
        list.getAdapter().getView(position, null, list).performClick();
        Activity works = next(schools);
        assertEquals(QCWorkListActivity.class, works.getClass());
        waitFor(() -> ((ListView) works.findViewById(R.id.listView)).getChildCount() > 0);
        return works;
    }

    /** Taps the photo: permission, a GPS fix at the school, "Capture", the camera's photo. */
    private void takePhoto(Activity visit, int captureButton) {
        // Empties the queue of activities started for a result, so that only what this tap starts
        // is left for answerCamera.
        while (shadowOf(visit).getNextStartedActivityForResult() != null) {
            continue;
        }
        visit.findViewById(R.id.captureImage).performClick();
        allowPermissions(visit);
        // This fix is what the submission stores as Latitude 16.541.
        fixLocation(16.5410, 80.8022, 12f);
        acceptAccuracy(captureButton);
        answerCamera(visit);
    }

    /**
     * Takes the spinner from the laid-out child view, the one the screen holds, so selections made
     * on it reach the activity. It needs the list to have laid out its rows, which openSchool
     * waits for.
     */
    private static Spinner status(ListView works, int position) {
        return works.getChildAt(position).findViewById(R.id.spinner_ws);
    }

    /**
     * Reads the work name from a view the adapter builds for the position.
     */
    private static String workName(ListView works, int position) {
        return ((TextView) works.getAdapter().getView(position, null, works).findViewById(R.id.work_tv)).getText().toString();
    }

    private static String schoolName(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.school_tv)).getText().toString();
    }
}
