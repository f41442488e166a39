/*
 * Drives the DEO's lacking-facility flow: a school list, a school's facility list, and a bottom
 * sheet per facility where the DEO marks it available, photographs it and submits it. The tests
 * check the sheet's refusals, what the server store keeps, how the list and sheet look once a
 * facility is submitted, and the redirect to login when the session has closed. The helpers build
 * on each other: openSchools logs in and waits for the list, openDetails opens one school,
 * waitForFacilities waits for rows to be laid out, and openFacility opens one row's sheet.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ap.mycollege.ixtevo.LackingFacilityDetailsActivity;
import com.ap.mycollege.ixtevo.LackingFacilitySchoolsActivity;
import com.ap.mycollege.stms.LoginActivity;
import com.google.gson.JsonObject;


import org.junit.Test;
import org.robolectric.Robolectric;

/** A DEO reports, school by school, which facilities exist, with a photo of each. */
public class LackingFacilityTest extends AppTest {

    @Test
    public void deoSubmitsFacilityPhotoAndSeesItSubmitted() {
        Activity schools = openSchools();
        ListView list = schools.findViewById(R.id.listView);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("MPPS PUNADIPADU ( 28160100202 )", rowText(list, 1));

        // getView builds a fresh row for position 1 and clicks it; its listener starts the details
        // screen even though the row is not in the list.
        list.getAdapter().getView(1, null, list).performClick();
        // peek leaves the started intent in place, so next(schools) can still launch it below.
        Intent started = shadowOf(schools).peekNextStartedActivity();
        assertEquals("28160100202", started.getStringExtra("SchoolId"));
        Activity details = next(schools);
        assertEquals(LackingFacilityDetailsActivity.class, details.getClass());
        // The screen shows the school's name and mandal once its facilities have loaded.
        RecyclerView facilities = waitForFacilities(details);
        assertEquals("MPPS PUNADIPADU", ((TextView) details.findViewById(R.id.schoolNameTv)).getText().toString());
        assertEquals("KANKIPADU", ((TextView) details.findViewById(R.id.mandalNameTv)).getText().toString());
        assertEquals(5, facilities.getAdapter().getItemCount());

        // Position 1 is the toilets facility; its question is asked first.
        Dialog sheet = openFacility(facilities, 1);
        assertEquals("Are separate toilets for boys and girls available?",
                ((TextView) sheet.findViewById(R.id.question_tv)).getText().toString());
        sheet.findViewById(R.id.rb_yes).performClick();
        // The sheet only allows a photo once yes is chosen, which is why rb_yes is clicked first.
        takePhoto(details, sheet.findViewById(R.id.facility_image));
        sheet.findViewById(R.id.facility_submit).performClick();
        waitFor(() -> alertText().contains("submitted"));
        assertEquals("Toilets details submitted successfully", alertText());

        JsonObject stored = server.store.rows("facilitySubmissions").get(0).getAsJsonObject();
        assertEquals("28160100202", stored.get("School_Id").getAsString());
        assertEquals("Toilets", stored.get("FacilityName").getAsString());
        // A length above 1000 shows an encoded photo was sent, not an empty value.
        assertTrue(stored.get("Image").getAsString().length() > 1000);

        // closing the message reloads the list: the facility now shows as submitted
        latestDialog().findViewById(R.id.yes).performClick();
        // The reload rebuilds the rows, so the wait polls until position 1 is laid out again with
        // its submitted mark.
        waitFor(() -> submittedShown(facilities, 1));
        // Only the submitted facility gets the mark; position 0 stays unmarked.
        assertEquals(View.GONE, facilities.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.submitted).getVisibility());
        Dialog again = openFacility(facilities, 1);
        // A submitted facility's sheet hides the submit button, so it cannot be sent twice.
        assertEquals(View.GONE, again.findViewById(R.id.facility_submit).getVisibility());
        // the photo as the server keeps it
        assertEquals(150, waitForPicasso(again.findViewById(R.id.facility_image)).getWidth());
    }

    @Test
    public void facilityMustBeAvailableToSubmit() {
        // With no yes chosen, both the submit and the photo taps are refused with their own
        // messages.
        RecyclerView facilities = waitForFacilities(openDetails(0));
        Dialog sheet = openFacility(facilities, 0);
        sheet.findViewById(R.id.facility_submit).performClick();
        assertEquals("To submit the data facility should be available", alertText());
        sheet.findViewById(R.id.facility_image).performClick();
        assertEquals("To capture the photo facility should be available", alertText());
    }

    @Test
    public void photoIsRequired() {
        RecyclerView facilities = waitForFacilities(openDetails(0));
        Dialog sheet = openFacility(facilities, 0);
        // Yes is chosen but no photo taken, so submitting is refused and nothing reaches the
        // store.
        sheet.findViewById(R.id.rb_yes).performClick();
        sheet.findViewById(R.id.facility_submit).performClick();
        assertEquals("Please capture the facility photo", alertText());
        assertEquals(0, server.store.rows("facilitySubmissions").size());
    }

    @Test
    public void expiredSessionGoesBackToLogin() {
        Activity schools = openSchools();
        ListView list = schools.findViewById(R.id.listView);
        list.getAdapter().getView(0, null, list).performClick();
        // The session is closed after the school tap but before the details screen is launched, so
        // its first load meets a closed session.
        server.store.closeSession("deo_krishna");
        Activity details = next(schools);
        waitFor(() -> !alertText().isEmpty());
        assertEquals("Session expired. Please login again", alertText());
        latestDialog().findViewById(R.id.no).performClick();
        // The no button on the session alert leads to the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    private Activity openSchools() {
        Activity dashboard = login(startApp(), "deo_krishna", "Deo@12345", null);
        dashboard.findViewById(R.id.lackOfFacilities).performClick();
        Activity schools = next(dashboard);
        assertEquals(LackingFacilitySchoolsActivity.class, schools.getClass());
        ListView list = schools.findViewById(R.id.listView);
        // The wait ends on either a set adapter or an alert, so a failed load stops it instead of
        // waiting for rows that never come.
        waitFor(() -> list.getAdapter() != null || !alertText().isEmpty());
        return schools;
    }

    private Activity openDetails(int school) {
        Activity schools = openSchools();
        ListView list = schools.findViewById(R.id.listView);
        list.getAdapter().getView(school, null, list).performClick();
        return next(schools);
    }

    private static String rowText(ListView list, int position) {
        // Reads the id text from a freshly built row, so it works for rows that are not laid out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.idTv)).getText().toString();
    }

    private static RecyclerView waitForFacilities(Activity details) {
        RecyclerView facilities = details.findViewById(R.id.rcv_facilities);
        // Rows must be laid out as well as bound, because findViewHolderForAdapterPosition returns
        // null for rows not laid out.
        waitFor(() -> facilities.getAdapter() != null && facilities.getChildCount() > 0);
        return facilities;
    }

    /** Taps a facility row; its bottom sheet shows. */
    private static Dialog openFacility(RecyclerView facilities, int position) {
        // Only positions already laid out can be opened this way; any other position gives a null
        // holder.
        facilities.findViewHolderForAdapterPosition(position).itemView.performClick();
        waitFor(() -> true);
        Dialog sheet = latestDialog();
        // Checking for the submit button makes sure the newest dialog is the sheet and not an
        // earlier alert.
        assertNotNull(sheet.findViewById(R.id.facility_submit));
        return sheet;
    }

    /**
     * Taps the photo: the screen asks for the permissions, waits for a GPS fix and starts the
     * camera, which answers with a photo. (Robolectric keeps every start of the test in one list,
     * so the earlier screen starts are taken off first.)
     */
    private void takePhoto(Activity activity, View photo) {
        // Drains every earlier start-for-result so the wait below only sees the camera request
        // this tap makes.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            continue;
        }
        photo.performClick();
        allowPermissions(activity);
        fixLocation(16.4512, 80.7631, 12f);
        // The camera request is started only after the permissions and the location fix, so
        // answerCamera must wait for it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        answerCamera(activity);
    }

    private static boolean submittedShown(RecyclerView facilities, int position) {
        RecyclerView.ViewHolder holder = facilities.findViewHolderForAdapterPosition(position);
        // A null holder means the row is not laid out yet, for example during a reload, and counts
        // as not shown so the caller keeps polling.
        return holder != null && holder.itemView.findViewById(R.id.submitted).getVisibility() == View.VISIBLE;
    }
}
