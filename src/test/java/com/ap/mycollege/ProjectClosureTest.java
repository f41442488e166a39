/*
 * Drives the school-closure screens end to end under Robolectric, against a fake server whose
 * store the tests edit and read. In the main path the HM opens the closure tile and answers the
 * wall-art question. They then capture four Nedu photos, four Nadu photos and two wall-art photos
 * across three chained activities, and the submission lands in the store with all ten photos. Each
 * later screen is reached with next() from the one before, so the steps must run in screen order.
 * The other tests cover the refusals: unfinished works, no wall-art photos, too few photos, no
 * project row and an expired session.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ap.mycollege.ixtevo.IxtevoListActivity;
import com.ap.mycollege.ixtevo.SchoolClosureActivity;
import com.ap.mycollege.ixtevo.SchoolClosureFinalActivity;
import com.ap.mycollege.ixtevo.SchoolClosureWallArtActivity;
import com.ap.mycollege.stms.LoginActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The HM closes the school's project: four Nedu photos (SchoolClosureActivity), four Nadu
 * photos (SchoolClosureFinalActivity), two wall art photos and "SAVE PROJECT CLOSURE DETAILS"
 * (SchoolClosureWallArtActivity).
 */
public class ProjectClosureTest extends HmWorksTest {

    @Test
    public void hmClosesTheProjectWithTenPhotos() {
        Activity closure = openTile(HM, HM_PASSWORD, R.id.schoolClosure);
        assertEquals(SchoolClosureActivity.class, closure.getClass());
        // The test waits for the wall-art question before touching the screen. Yes keeps the HM
        // here, while no leads back to the works list, as withoutWallArtPhotosTheHmIsSentBack
        // shows.
        waitFor(() -> alertText().equals("Whether Wall Art photos are captured ?"));
        latestDialog().findViewById(R.id.yes).performClick();
        // The seeded school 28160100101 has all components completed, which is when the capture
        // controls stay visible. The school used in
        // photosAreTakenOnlyWhenAllComponentsAreCompleted has works in progress and shows them
        // hidden.
        assertEquals("ZPHS KANKIPADU", ((TextView) closure.findViewById(R.id.tv_schoolName)).getText().toString());
        assertEquals("All components completed", ((TextView) closure.findViewById(R.id.tv_status)).getText().toString());
        // Four Nedu photos meet the screen's minimum; with only one,
        // fourNeduPhotosAreNeededToProceed gets the refusal instead.
        for (int i = 0; i < 4; i++) {
            takePhoto(closure, R.id.addImageNeduSC);
        }
        closure.findViewById(R.id.proceedSC).performClick();
        answerAlert("Do you want to proceed?", R.id.yes);

        Activity nadu = next(closure);
        assertEquals(SchoolClosureFinalActivity.class, nadu.getClass());
        // Three Nadu photos are taken on purpose so that proceeding raises the four-image warning.
        // Answering no keeps the HM on this same screen, where a fourth photo is then added.
        for (int i = 0; i < 3; i++) {
            takePhoto(nadu, R.id.addImageNaduSC);
        }
        nadu.findViewById(R.id.proceedSC).performClick();
        answerAlert("Please capture 4 Nadu images before you proceed", R.id.no);
        takePhoto(nadu, R.id.addImageNaduSC);
        nadu.findViewById(R.id.proceedSC).performClick();
        answerAlert("Do you want to proceed?", R.id.yes);

        Activity wallArt = next(nadu);
        assertEquals(SchoolClosureWallArtActivity.class, wallArt.getClass());
        // A single wall-art photo makes submit raise the two-image warning. Afterwards the test
        // stays on the same activity to take the second photo.
        takePhoto(wallArt, R.id.addImageWallArtSC);
        wallArt.findViewById(R.id.submitSC).performClick();
        answerAlert("Please capture 2 Wall Art images before you submit", R.id.yes);
        takePhoto(wallArt, R.id.addImageWallArtSC);
        wallArt.findViewById(R.id.submitSC).performClick();
        answerAlert("Do you want to submit?", R.id.yes);
        waitFor(() -> alertText().equals("Project closure details submitted successfully"));

        // The first closure submission in the store carries the school's code and 4 Nedu + 4 Nadu
        // + 2 wall-art = 10 photos.
        JsonObject saved = server.store.rows("projectClosureSubmissions").get(0).getAsJsonObject();
        assertEquals("28160100101", saved.get("UDISE_Code").getAsString());
        assertEquals(10, saved.getAsJsonArray("Photos").size());

        // the next lookup shows the project closed, with nothing more to capture
        latestDialog().findViewById(R.id.yes).performClick();
        // Dismissing the success dialog leads to the home screen. Reopening the tile from there
        // makes a fresh lookup, which reports the project as submitted and hides the capture and
        // proceed controls.
        Activity home = next(wallArt);
        home.findViewById(R.id.schoolClosure).performClick();
        Activity again = next(home);
        waitFor(() -> alertText().equals("Whether Wall Art photos are captured ?"));
        assertEquals("Project closure submitted", ((TextView) again.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.addImageNeduSC).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.proceedSC).getVisibility());
    }

    /**
     * Checks that a capture pending while the camera is open survives the wall-art screen being
     * destroyed and rebuilt; the new instance's grid ends up holding one image.
     */
    @Test
    public void aWallArtPhotoOutlivesTheScreenRecreatedWhileTheCameraIsOpen() {
        Activity closure = openTile(HM, HM_PASSWORD, R.id.schoolClosure);
        waitFor(() -> alertText().equals("Whether Wall Art photos are captured ?"));
        latestDialog().findViewById(R.id.yes).performClick();
        for (int i = 0; i < 4; i++) {
            takePhoto(closure, R.id.addImageNeduSC);
        }
        closure.findViewById(R.id.proceedSC).performClick();
        answerAlert("Do you want to proceed?", R.id.yes);
        Activity nadu = next(closure);
        for (int i = 0; i < 4; i++) {
            takePhoto(nadu, R.id.addImageNaduSC);
        }
        nadu.findViewById(R.id.proceedSC).performClick();
        answerAlert("Do you want to proceed?", R.id.yes);

        // The wall-art screen is built through an ActivityController from the intent the Nadu
        // screen started, so the test can drive recreate() through Robolectric's lifecycle and
        // then reach the new instance with get().
        ActivityController<SchoolClosureWallArtActivity> wallArt = Robolectric.buildActivity(
                SchoolClosureWallArtActivity.class, shadowOf(nadu).getNextStartedActivity()).setup();
        wallArt.get().findViewById(R.id.addImageWallArtSC).performClick();
        acceptFix(wallArt.get());
        // the phone recreates the screen while the camera is open; the photo returns to the new one
        wallArt.recreate();
        answerCamera(wallArt.get());
        assertEquals(1, ((GridView) wallArt.get().findViewById(R.id.imageGridWallArtSC)).getCount());
    }

    @Test
    public void photosAreTakenOnlyWhenAllComponentsAreCompleted() {
        // A second school, logged in with its own code and password, whose works are still in
        // progress.
        Activity closure = openTile("28160100202", "Hm@23456", R.id.schoolClosure);
        waitFor(() -> alertText().equals("Whether Wall Art photos are captured ?"));
        assertEquals("Works in progress", ((TextView) closure.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(View.GONE, closure.findViewById(R.id.addImageNeduSC).getVisibility());
        assertEquals(View.GONE, closure.findViewById(R.id.proceedSC).getVisibility());
    }

    @Test
    public void withoutWallArtPhotosTheHmIsSentBack() {
        Activity closure = openTile(HM, HM_PASSWORD, R.id.schoolClosure);
        waitFor(() -> alertText().equals("Whether Wall Art photos are captured ?"));
        // No to the wall-art question brings a reminder, and no to that starts the works list
        // activity.
        latestDialog().findViewById(R.id.no).performClick();
        answerAlert("Please capture Wall Art photos before closing the project", R.id.no);
        assertEquals(IxtevoListActivity.class.getName(), shadowOf(closure).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fourNeduPhotosAreNeededToProceed() {
        Activity closure = openTile(HM, HM_PASSWORD, R.id.schoolClosure);
        waitFor(() -> alertText().equals("Whether Wall Art photos are captured ?"));
        latestDialog().findViewById(R.id.yes).performClick();
        takePhoto(closure, R.id.addImageNeduSC);
        closure.findViewById(R.id.proceedSC).performClick();
        answerAlert("Please capture 4 Nedu images before you proceed", R.id.yes);
    }

    @Test
    public void aSchoolWithoutAProjectIsRefused() {
        // Removes the first projectClosure row; the test relies on that row being this HM's
        // school, so the lookup finds no project for it.
        server.store.rows("projectClosure").remove(0);
        Activity closure = openTile(HM, HM_PASSWORD, R.id.schoolClosure);
        waitFor(() -> alertText().equals("No project closure details found for your school"));
        latestDialog().findViewById(R.id.no).performClick();
        assertEquals(IxtevoListActivity.class.getName(), shadowOf(closure).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anExpiredSessionGoesBackToLogin() {
        Activity home = login(startApp(), HM, HM_PASSWORD, "Phase - II");
        // The session is closed after login, so the closure lookup is the call that meets the
        // expiry. The dialog's no button then starts the login screen.
        server.store.closeSession(HM);
        home.findViewById(R.id.schoolClosure).performClick();
        Activity closure = next(home);
        waitFor(() -> alertText().equals("Session expired. Please login again"));
        latestDialog().findViewById(R.id.no).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(closure).getNextStartedActivity().getComponent().getClassName());
    }
}
