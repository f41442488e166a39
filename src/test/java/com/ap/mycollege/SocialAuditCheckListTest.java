/*
 * Robolectric tests of the check list flow: the SA answers each category in a dialog, previews the
 * answers, takes photos at a location fix, saves them and submits, and then the school's status
 * changes. answer fills one category's dialog; answered fills all three; photographed goes on to
 * the photo screen and takes one picture; capture and submit wrap the steps that follow. Before
 * each photo a fix is fed in with fixLocation; the photo screen waits while the accuracy is 50 m
 * or worse. The tests check the dialogs and messages, the grid of photos, the school list status
 * and the rows in server.store.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ap.mycollege.socialAudit.AuditSchoolListActivity;
import com.ap.mycollege.socialAudit.CheckListActivity;
import com.ap.mycollege.socialAudit.ImagesCaptureActivity;
import com.ap.mycollege.socialAudit.PreviewCheckList;
import com.ap.mycollege.stms.LoginActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The SA answers the school's check list, previews it, takes geotagged photos, saves them and
 * submits; the school then shows as audited.
 */
public class SocialAuditCheckListTest extends AppTest {

    @Test
    public void saSubmitsTheCheckListWithPhotosAndTheSchoolShowsAudited() {
        Activity checkList = answered();
        // A category with a saved answer shows "Entered" in its row; one without shows "Not
        // entered".
        assertEquals("Entered", rowStatus(checkList, 2));

        checkList.findViewById(R.id.previewCheckList).performClick();
        Activity preview = next(checkList);
        assertEquals(PreviewCheckList.class, preview.getClass());
        ListView answers = preview.findViewById(R.id.previewList);
        // The preview lists one answer for each of the three categories, and row 1 shows the
        // second input given for it.
        assertEquals(3, answers.getAdapter().getCount());
        assertEquals("Borewell", ((TextView) answers.getAdapter().getView(1, null, answers).findViewById(R.id.edittext1)).getText().toString());

        checkList.findViewById(R.id.nextCheckList).performClick();
        Activity images = next(checkList);
        images.findViewById(R.id.addImage).performClick();
        allowPermissions(images);
        // An 80 m fix comes first so that the waiting dialog can be checked.
        fixLocation(16.4357, 80.7768, 80f);
        // a fix of 50 m or more is not good enough: the screen keeps waiting
        waitFor(() -> true);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // The accuracy is shown as a float, so 80f reads "80.0".
        assertEquals("Please wait...accuracy is 80.0 meters", shadowOf((ProgressDialog) latestDialog()).getMessage().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the next fix, ten seconds later
        // This 12 m fix is good enough, so the photo stored below carries these values and not the
        // 80 m ones.
        fixLocation(16.4358, 80.7769, 12f);
        capture(images);
        GridView grid = images.findViewById(R.id.imageGrid);
        assertEquals(1, grid.getAdapter().getCount());

        images.findViewById(R.id.saveSocialAudit).performClick();
        assertEquals("Data saved successfully", alertText());
        latestDialog().findViewById(R.id.yes).performClick();
        // Saving goes back to the check list; opening the photo screen again shows that the photo
        // was kept.
        Activity again = next(images);
        assertEquals(CheckListActivity.class, again.getClass());
        again.findViewById(R.id.nextCheckList).performClick();
        Activity saved = next(again);
        assertEquals(1, ((GridView) saved.findViewById(R.id.imageGrid)).getAdapter().getCount());
        saved.findViewById(R.id.submitSocialAudit).performClick();
        // Submitting asks for a confirmation first.
        assertEquals("Do you want to submit?", alertText());
        latestDialog().findViewById(R.id.yes).performClick();
        waitFor(() -> alertText().equals("Social audit details submitted successfully"));
        latestDialog().findViewById(R.id.yes).performClick();
        Activity schools = next(saved);
        assertEquals(AuditSchoolListActivity.class, schools.getClass());
        ListView list = schools.findViewById(R.id.listView);
        // Only the submitted school changes to "Submitted"; the second one stays "Pending".
        assertEquals("Submitted", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.auditStatus)).getText().toString());
        assertEquals("Pending", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.auditStatus)).getText().toString());

        JsonObject stored = server.store.first("saCheckListSubmissions", "UDISE_Code", "28160100101");
        JsonObject toilets = stored.getAsJsonArray("SACheckListSubmission").get(0).getAsJsonObject();
        // The fields of the first category, joined by spaces, are the values answered passes for
        // row 0 (12, 10, Y, B, Two units locked) after its category id.
        assertEquals("SA01 12 10 Y B Two units locked", String.join(" ", toilets.get("CategoryID").getAsString(),
                toilets.get("InputValue1").getAsString(), toilets.get("InputValue2").getAsString(),
                toilets.get("RadioValue").getAsString(), toilets.get("Grade").getAsString(), toilets.get("Remarks").getAsString()));
        JsonArray photos = stored.getAsJsonArray("SAImagesSubmission");
        assertEquals(1, photos.size());
        assertEquals("16.4358 80.7769 12.0", photos.get(0).getAsJsonObject().get("Latitude").getAsString() + " "
                + photos.get(0).getAsJsonObject().get("Longitude").getAsString() + " "
                + photos.get(0).getAsJsonObject().get("Accuracy").getAsString());
        // The school's row on the server is marked "Y" as well.
        assertEquals("Y", server.store.first("schools", "UidCode", "28160100101").get("CheckListStatus").getAsString());
    }

    @Test
    public void aCheckListAnswerIsSavedOnlyWhenComplete() {
        Activity checkList = checkList();
        ListView rows = checkList.findViewById(R.id.listView);
        rows.getAdapter().getView(0, null, rows).performClick();
        Dialog dialog = latestDialog();
        dialog.findViewById(R.id.saveAlert).performClick();
        // The checks run in this order: first input empty, first input out of range, yes/no,
        // grade, remarks; each save stops at the first one that fails.
        assertEquals("Number of toilet units built cannot be empty", dismissAlert());
        ((EditText) dialog.findViewById(R.id.editTextAlert)).setText("41");
        dialog.findViewById(R.id.saveAlert).performClick();
        // 41 is rejected because the allowed range is 0 to 40.
        assertEquals("Number of toilet units built should be between 0 and 40", dismissAlert());
        ((EditText) dialog.findViewById(R.id.editTextAlert)).setText("12");
        ((EditText) dialog.findViewById(R.id.editTextAlert1)).setText("10");
        dialog.findViewById(R.id.saveAlert).performClick();
        assertEquals("Please select Yes or No", dismissAlert());
        dialog.findViewById(R.id.yesRadio1).performClick();
        dialog.findViewById(R.id.saveAlert).performClick();
        assertEquals("Please select grade", dismissAlert());
        dialog.findViewById(R.id.gradeARadio1).performClick();
        dialog.findViewById(R.id.saveAlert).performClick();
        assertEquals("Please enter remarks", dismissAlert());
        // Nothing is saved while any check fails, so the row keeps "Not entered".
        assertEquals("Not entered", rowStatus(checkList, 0));
        dialog.findViewById(R.id.cancelAlert).performClick();
        assertTrue(!dialog.isShowing());
        checkList.findViewById(R.id.previewCheckList).performClick();
        // Since nothing was saved, the preview shows its no-data view.
        assertEquals(android.view.View.VISIBLE, next(checkList).findViewById(R.id.noDataPreview).getVisibility());
    }

    @Test
    public void withoutAPhotoNothingIsSavedOrSubmitted() {
        Activity checkList = checkList();
        checkList.findViewById(R.id.nextCheckList).performClick();
        Activity images = next(checkList);
        images.findViewById(R.id.saveSocialAudit).performClick();
        // Save and submit each refuse without a photo, and their messages differ.
        assertEquals("Please capture atleast one image before clicking on SAVE", dismissAlert());
        images.findViewById(R.id.submitSocialAudit).performClick();
        assertEquals("Please capture atleast one image before you proceed", dismissAlert());
        assertTrue(server.store.rows("saCheckListSubmissions").size() == 0);
    }

    @Test
    public void anIncompleteCheckListIsRefusedAndTheSchoolStaysPending() {
        Activity checkList = checkList();
        // Only the first category is answered, so the other two are named in the refusal.
        answer(checkList, 0, "12", "10", "Y", "B", "Two units locked");
        Activity images = photographed(checkList);
        submit(images);
        // The missing categories are listed in row order, separated by commas.
        waitFor(() -> alertText().equals("Please fill the check list of Drinking water, Classroom furniture"));
        latestDialog().findViewById(R.id.no).performClick();
        assertTrue(!latestDialog().isShowing() && shadowOf(images).peekNextStartedActivity().getComponent() == null); // the camera
        assertTrue(server.store.rows("saCheckListSubmissions").size() == 0);
    }

    @Test
    public void anExpiredSessionLeadsToLogin() {
        Activity checkList = checkList();
        Activity images = photographed(checkList);
        // The session is replaced after the photo is taken, so only the submit call meets the
        // expired session.
        server.store.openSession("sa_krishna"); // the SA logged in on another phone
        submit(images);
        waitFor(() -> alertText().equals("Session expired. Please login again"));
        latestDialog().findViewById(R.id.no).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(images).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void atMostFourPhotosAreTaken() {
        Activity images = photographed(checkList());
        fixLocation(16.4358, 80.7769, 12f);
        // Three more photos on top of the one from photographed make four.
        for (int i = 1; i < 4; i++) {
            images.findViewById(R.id.addImage).performClick();
            allowPermissions(images);
            capture(images);
        }
        assertEquals(4, ((GridView) images.findViewById(R.id.imageGrid)).getAdapter().getCount());
        images.findViewById(R.id.addImage).performClick();
        // A fifth tap is refused before any camera is started.
        assertEquals("Maximum of 4 photos can be captured", alertText());
    }

    @Test
    public void aCancelledCameraLeavesNoEmptyPhoto() {
        Activity images = photographed(answered());
        // This fix is used for the photo whose camera is cancelled.
        fixLocation(16.4360, 80.7769, 12f);
        images.findViewById(R.id.addImage).performClick();
        allowPermissions(images);
        acceptAccuracy();
        // The camera intent that was started is answered with RESULT_CANCELED and no data.
        shadowOf(images).receiveResult(shadowOf(images).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        fixLocation(16.4359, 80.7769, 12f);
        images.findViewById(R.id.addImage).performClick();
        allowPermissions(images);
        capture(images);
        submit(images);
        waitFor(() -> alertText().equals("Social audit details submitted successfully"));
        JsonArray photos = server.store.first("saCheckListSubmissions", "UDISE_Code", "28160100101").getAsJsonArray("SAImagesSubmission");
        // Two photos are expected: the one from photographed and the one at 16.4359; the cancelled
        // one adds none.
        assertEquals(2, photos.size());
        assertEquals("16.4359", photos.get(1).getAsJsonObject().get("Latitude").getAsString());
    }

    /** Logs the SA in and opens the check list of his first school. */
    private Activity checkList() {
        Activity schools = login(startApp(), "sa_krishna", "Sa@12345", "Phase - II");
        ListView list = schools.findViewById(R.id.listView);
        // Row 0 is the first school, 28160100101, the school whose submission the other tests look
        // up.
        list.getAdapter().getView(0, null, list).performClick();
        Activity dashboard = next(schools);
        dashboard.findViewById(R.id.checkListLayout).performClick();
        Activity checkList = next(dashboard);
        assertEquals(CheckListActivity.class, checkList.getClass());
        return checkList;
    }

    /** The check list with its three categories answered. */
    private Activity answered() {
        Activity checkList = checkList();
        answer(checkList, 0, "12", "10", "Y", "B", "Two units locked");
        answer(checkList, 1, "6", "Borewell", "N", "C", "Taps leak");
        // The third category gets a count, a grade and remarks, but no Yes/No choice.
        answer(checkList, 2, "120", "", "", "A", "All desks in use");
        return checkList;
    }

    /** Answers a category in its dialog; "" leaves a part as the dialog has it. */
    private static void answer(Activity checkList, int row, String input1, String input2, String radio, String grade, String remarks) {
        ListView rows = checkList.findViewById(R.id.listView);
        rows.getAdapter().getView(row, null, rows).performClick();
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.editTextAlert)).setText(input1);
        ((EditText) dialog.findViewById(R.id.editTextAlert1)).setText(input2);
        if (!radio.isEmpty()) {
            // "Y" picks the yes button; any other non-empty value picks no.
            dialog.findViewById(radio.equals("Y") ? R.id.yesRadio1 : R.id.noRadio1).performClick();
        }
        int[] grades = {R.id.gradeARadio1, R.id.gradeBRadio1, R.id.gradeCRadio1, R.id.gradeDRadio1};
        // The grade letter indexes the array, so "B" gives 'B' - 'A' = 1, which is gradeBRadio1; a
        // letter past D or an empty grade throws.
        dialog.findViewById(grades[grade.charAt(0) - 'A']).performClick();
        ((EditText) dialog.findViewById(R.id.remarksAlert1)).setText(remarks);
        dialog.findViewById(R.id.saveAlert).performClick();
        // Each answer must be confirmed as saved; otherwise the helper fails there.
        assertEquals("Data saved successfully", dismissAlert());
    }

    /** Goes on to the photos and takes one at a good fix. */
    private Activity photographed(Activity checkList) {
        checkList.findViewById(R.id.nextCheckList).performClick();
        Activity images = next(checkList);
        assertEquals(ImagesCaptureActivity.class, images.getClass());
        images.findViewById(R.id.addImage).performClick();
        allowPermissions(images);
        // A 12 m fix is fed in before capture, so the photo is accepted without waiting.
        fixLocation(16.4358, 80.7769, 12f);
        capture(images);
        return images;
    }

    /** Accepts the accuracy the screen offers and answers the camera. */
    private static void capture(Activity images) {
        // The accuracy is accepted before the camera is answered, because the camera is only
        // started after the fix is accepted.
        acceptAccuracy();
        answerCamera(images);
    }

    private static void submit(Activity images) {
        images.findViewById(R.id.submitSocialAudit).performClick();
        // Confirms the "Do you want to submit?" dialog.
        latestDialog().findViewById(R.id.yes).performClick();
    }

    private static String rowStatus(Activity checkList, int row) {
        ListView rows = checkList.findViewById(R.id.listView);
        // Reads the status text of a row rebuilt through the adapter.
        return ((TextView) rows.getAdapter().getView(row, null, rows).findViewById(R.id.status)).getText().toString();
    }
}
