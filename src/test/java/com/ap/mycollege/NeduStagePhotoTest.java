/*
 * Tests the stage photo of a school's Toilets work on CaptureDetailsScreen, reached from the CRP
 * login through the school row, the works choice dialog and the Toilets category. toiletsCapture
 * drives that path, from the start or from an open works list. chooseStage picks a stage, and
 * NeduAppTest's takePhoto supplies the picture and a GPS fix. A submitted photo is read back from
 * the server's "photos" rows, while a saved one sits in MasterDB until the background work uploads
 * it; stageStatus then reads the stage from the local database. Validation, offline saving with
 * deletion, and an expired session are checked on the same path.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.helper.MySpinner;
import com.ap.mycollege.nedu.CaptureDetailsScreen;
import com.ap.mycollege.nedu.NeduListActivity;
import com.ap.mycollege.stms.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

/** A stage photo of a school's work, submitted now or saved and uploaded in the background. */
public class NeduStagePhotoTest extends NeduAppTest {

    /** From the CRP's login to the capture screen of the Toilets work's stage photo at ZPHS KANKIPADU. */
    private CaptureDetailsScreen toiletsCapture() {
        Activity start = neduStart("crp_kankipadu", "Crp@12345");
        // This school has both kinds of works, so the tap shows the choice dialog, whose fe_btn
        // leads to the works list.
        tapRow(start.findViewById(R.id.listView), "28160100101");
        latestDialog().findViewById(R.id.fe_btn).performClick();
        return toiletsCapture(next(start));
    }

    private CaptureDetailsScreen toiletsCapture(Activity works) {
        // Tapping the category expands its stages; the Not Captured status here shows that any
        // later Captured was set by the test itself.
        tapRow(works.findViewById(R.id.listView), "Toilets");
        assertEquals("Toilet Block Stage status  :  Not Captured ", rowText(works.findViewById(R.id.listView), 0));
        tapRow(works.findViewById(R.id.listView), "Toilet Block");
        return (CaptureDetailsScreen) next(works);
    }

    /**
     * Position 1 is the first stage; leaving the spinner at position 0 makes submit answer "Please
     * select stage".
     */
    private static void chooseStage(CaptureDetailsScreen capture) {
        ((MySpinner) capture.findViewById(R.id.stage_sp)).setSelection(1);
    }

    private static String stageStatus(Activity screen) {
        // Reads the status column, index 2, of the first stage of work code 01 directly from the
        // local database, without going through any screen.
        return new MasterDB(screen).getFEWorkStages("28160100101", "01").get(0).get(2);
    }

    @Test
    public void aStagePhotoSubmittedNowShowsAsCaptured() {
        CaptureDetailsScreen capture = toiletsCapture();
        chooseStage(capture);
        takePhoto(capture);
        capture.findViewById(R.id.submitThemeButton).performClick();
        // Submit sends to the server, and the success alert appears only once the server has
        // answered.
        waitFor(() -> alertMessage().equals("Photo details submitted successfully"));
        JsonObject photo = server.store.rows("photos").get(0).getAsJsonObject();
        assertEquals("Toilet Block", photo.get("Stage").getAsString());
        assertEquals("01", photo.get("WorkCode").getAsString());
        assertEquals("Photo", photo.get("CaptureType").getAsString());
        assertEquals("16.4357", photo.get("Latitude").getAsString());
        // The image travels inline as a string, and more than 1000 characters shows that a real
        // picture was sent.
        assertTrue(photo.get("Image").getAsString().length() > 1000);
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        // nextOf skips the camera intent and any other started screen to reach the works list that
        // the positive button opens.
        Activity works = nextOf(capture, NeduListActivity.class);
        ListView rows = works.findViewById(R.id.listView);
        tapRow(rows, "Toilets");
        assertEquals("Toilet Block Stage status  :  Captured ", rowText(rows, 0));
    }

    @Test
    public void aSchoolAddedByItsCodeShowsItsStagePhotoAsCaptured() {
        // The second CRP does not start with this school; adding it by code makes it the second
        // row, and the photo must be recorded for it too.
        Activity start = neduStart("crp_gannavaram", "Crp@23456");
        ((EditText) start.findViewById(R.id.search)).setText("28160100101");
        start.findViewById(R.id.searchbtn).performClick();
        waitFor(() -> ((ListView) start.findViewById(R.id.listView)).getAdapter().getCount() == 2);
        tapRow(start.findViewById(R.id.listView), "28160100101");
        CaptureDetailsScreen capture = toiletsCapture(next(start));
        chooseStage(capture);
        takePhoto(capture);
        capture.findViewById(R.id.submitThemeButton).performClick();
        waitFor(() -> alertMessage().equals("Photo details submitted successfully"));
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        ListView rows = nextOf(capture, NeduListActivity.class).findViewById(R.id.listView);
        tapRow(rows, "Toilets");
        assertEquals("Toilet Block Stage status  :  Captured ", rowText(rows, 0));
    }

    @Test
    public void aSavedStagePhotoIsUploadedByTheBackgroundWork() {
        CaptureDetailsScreen capture = toiletsCapture();
        chooseStage(capture);
        takePhoto(capture);
        // Save keeps the photo on the phone instead of sending it, which leaves the upload to the
        // background work.
        capture.findViewById(R.id.saveThemeButton).performClick();
        assertEquals("Saved successfully", alertMessage());
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        nextOf(capture, NeduListActivity.class);
        // the work runs on WorkManager's own threads; its answers arrive on the main thread
        waitFor(() -> server.store.rows("photos").size() == 1);
        // Exactly one row shows that the saved photo was uploaded once, under the logged-in user's
        // name.
        JsonObject photo = server.store.rows("photos").get(0).getAsJsonObject();
        assertEquals("Toilet Block", photo.get("Stage").getAsString());
        assertEquals("crp_kankipadu", photo.get("User_Name").getAsString());
        // After the upload the local stage turns Captured and the saved copy is removed, so the
        // count below is 0.
        waitFor(() -> stageStatus(capture).equals("Captured"));
        assertEquals(0, new MasterDB(capture).getFESavedPhotoDetails("28160100101", "01").size());
        NotificationManager notifications = (NotificationManager) capture.getSystemService(Context.NOTIFICATION_SERVICE);
        // The background upload posts exactly one notification.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void offlineTheSubmitOffersToSaveAndTheSavedPhotoCanBeDeleted() {
        CaptureDetailsScreen capture = toiletsCapture();
        chooseStage(capture);
        takePhoto(capture);
        goOffline();
        capture.findViewById(R.id.submitThemeButton).performClick();
        // Offline, submit becomes an offer to save, and its positive button stores the photo
        // locally.
        assertEquals("No internet ! Do you want to save the data ", alertMessage());
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Saved successfully", alertMessage());
        // Index 3 of the saved record holds the stage name.
        assertEquals("Toilet Block", new MasterDB(capture).getFESavedPhotoDetails("28160100101", "01").get(3));
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        Activity works = nextOf(capture, NeduListActivity.class);
        ListView rows = works.findViewById(R.id.listView);
        tapRow(rows, "Toilets");
        tapRow(rows, "Toilet Block");
        CaptureDetailsScreen again = (CaptureDetailsScreen) next(works);
        // Reopening a saved stage shows the saved fix and hides the save button, leaving delete.
        assertEquals(View.GONE, again.findViewById(R.id.saveThemeButton).getVisibility());
        assertEquals("16.4357", ((android.widget.TextView) again.findViewById(R.id.latTv)).getText().toString());
        again.findViewById(R.id.deleteThemeButton).performClick();
        assertEquals("Deleted successfully", alertMessage());
        assertEquals(0, new MasterDB(again).getFESavedPhotoDetails("28160100101", "01").size());
        // Delete removes the local record, and since the photo was never sent, the server has no
        // rows.
        assertEquals(0, server.store.rows("photos").size());
    }

    @Test
    public void aStageMustBeChosen() {
        CaptureDetailsScreen capture = toiletsCapture();
        capture.findViewById(R.id.submitThemeButton).performClick();
        assertEquals("Please select stage", alertMessage());
        // The photo button stays disabled until a stage is chosen.
        assertTrue(!capture.findViewById(R.id.inProgressPhotoButton).isEnabled());
    }

    @Test
    public void aPhotoMustBeTaken() {
        CaptureDetailsScreen capture = toiletsCapture();
        chooseStage(capture);
        capture.findViewById(R.id.submitThemeButton).performClick();
        // With a stage but no photo, submit is refused and nothing is sent.
        assertEquals("Please capture all the details.", alertMessage());
        assertEquals(0, server.store.rows("photos").size());
    }

    @Test
    public void anExpiredSessionGoesBackToLogin() {
        CaptureDetailsScreen capture = toiletsCapture();
        chooseStage(capture);
        takePhoto(capture);
        // A new server session for the same user makes the app's session stale, so the submit is
        // answered as expired.
        server.store.openSession("crp_kankipadu");
        capture.findViewById(R.id.submitThemeButton).performClick();
        waitFor(() -> alertText().equals("Session expired. Please login again"));
        ((ImageView) latestDialog().findViewById(R.id.no)).performClick();
        // startedScreen skips intents without a component, such as the camera's, to find the
        // LoginActivity.
        assertEquals(LoginActivity.class.getName(), startedScreen(capture));
        assertEquals(0, server.store.rows("photos").size());
    }
}
