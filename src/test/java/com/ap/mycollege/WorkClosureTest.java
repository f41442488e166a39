/*
 * Drives the work closure flow on the photo capture screen. An HM reaches it from his home tile
 * and works list. An FE reaches it through a school list first. takePhoto stands in for one
 * capture: a location fix, the Add tap, permissions, the accuracy prompt and the camera result,
 * each photo growing the grid by one. Submitting asks for confirmation, uploads the photos to the
 * server's workClosurePhotos collection, and moves the work from workClosure to workClosureClosed.
 * Other tests cover the three-photo limit, a cancelled camera, a draft saved and reopened, a work
 * closed in between, and viewing a submitted photo, or refusing one of an open work.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ap.mycollege.WorkClosure.WCFEImageListActivity;
import com.ap.mycollege.WorkClosure.WCFESchoolListActivity;
import com.ap.mycollege.WorkClosure.WCImageCaptureActivity;
import com.ap.mycollege.WorkClosure.WCImageViewActivity;
import com.ap.mycollege.WorkClosure.WorkClosureListActivity;
import com.ap.mycollege.ixtevo.IxtevoListActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The HM (his school's works) or the FE (a school, then its works) takes the three geotagged
 * photos of a finished work and submits them, or keeps them as a draft; a submitted photo is
 * shown again.
 */
public class WorkClosureTest extends AppTest {

    @Test
    public void headmasterSubmitsThreePhotosOfAWork() throws Exception {
        Activity works = openHmWorks();
        ListView list = works.findViewById(R.id.workList);
        // Expected strings give each row's text followed by ';', in list order.
        assertEquals("Toilet Block;RO Plant;", texts(list, R.id.workNameWC));
        assertEquals("2816010010101;2816010010102;", texts(list, R.id.workIDWC));
        Activity capture = openWork(works, "Toilet Block");
        for (int i = 0; i < 3; i++) {
            // Each photo moves latitude by 0.0001 and accuracy by 1: 16.4357 at 8, then 16.4358 at
            // 9, then 16.4359 at 10.
            takePhoto(capture, 16.4357 + i * 0.0001, 80.7768, 8f + i);
        }
        assertEquals(3, ((GridView) capture.findViewById(R.id.imageGridWC)).getAdapter().getCount());
        capture.findViewById(R.id.addImageWC).performClick();
        // A fourth Add after three photos is refused.
        assertEquals("Maximum of 3 photos can be captured", alertText());
        answerAlert(true);

        capture.findViewById(R.id.submitWC).performClick();
        assertEquals("Do you want to submit?", alertText());
        // Submit first asks for confirmation. The upload result is awaited only after answering
        // yes.
        answerAlert(true);
        waitFor(() -> alertText().contains("submitted"));
        assertEquals("Work closure photos of Toilet Block submitted successfully", alertText());
        assertEquals(3, server.store.where("workClosurePhotos", "WorkID", "2816010010101").size());
        JsonObject second = server.store.where("workClosurePhotos", "WorkID", "2816010010101").get(1);
        assertEquals("Second Photo", second.get("PhotoName").getAsString());
        // The second stored photo carries the second fix: 16.4357 + 0.0001 = 16.4358, and accuracy
        // 8 + 1 = 9.0.
        assertEquals("16.4358", second.get("Latitude").getAsString());
        assertEquals("9.0", second.get("Accuracy").getAsString());
        // The work's row is now in workClosureClosed with the HM's school id as Closed_By, and it
        // is gone from workClosure.
        assertEquals("28160100101", server.store.first("workClosureClosed", "WorkID", "2816010010101").get("Closed_By").getAsString());
        assertEquals(null, server.store.first("workClosure", "WorkID", "2816010010101"));

        answerAlert(true);
        // Dismissing the success alert starts the home list activity.
        Intent home = shadowOf(capture).getNextStartedActivity();
        assertEquals(IxtevoListActivity.class.getName(), home.getComponent().getClassName());
        // the work list no longer offers the closed work
        Activity after = open(new Intent(capture, WorkClosureListActivity.class));
        assertEquals("RO Plant;", texts(after.findViewById(R.id.workList), R.id.workNameWC));
    }

    @Test
    public void aCancelledCameraLeavesNoEmptyPhoto() throws Exception {
        Activity capture = openWork(openHmWorks(), "Toilet Block");
        takePhoto(capture, 16.4357, 80.7768, 8f);
        // After one photo, the next attempt uses a fix of 16.4360, and its camera returns
        // RESULT_CANCELED with no data.
        fixLocation(16.4360, 80.7768, 8f);
        capture.findViewById(R.id.addImageWC).performClick();
        allowPermissions(capture);
        acceptAccuracy();
        shadowOf(capture).receiveResult(shadowOf(capture).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> true);
        // Two more photos go through the same steps as takePhoto, without its grid count check.
        for (double latitude : new double[] {16.4358, 16.4359}) {
            fixLocation(latitude, 80.7768, 8f);
            capture.findViewById(R.id.addImageWC).performClick();
            allowPermissions(capture);
            acceptAccuracy();
            answerCamera(capture);
        }
        capture.findViewById(R.id.submitWC).performClick();
        assertEquals("Do you want to submit?", alertText());
        answerAlert(true);
        waitFor(() -> alertText().contains("submitted"));
        List<JsonObject> photos = server.store.where("workClosurePhotos", "WorkID", "2816010010101");
        assertEquals(3, photos.size());
        // Three stored photos, with the second at 16.4358, show that the cancelled 16.4360 attempt
        // took no slot.
        assertEquals("16.4358", photos.get(1).get("Latitude").getAsString());
    }

    @Test
    public void draftPhotosAreKeptForTheWork() throws Exception {
        Activity works = openHmWorks();
        Activity capture = openWork(works, "RO Plant");
        capture.findViewById(R.id.saveWC).performClick();
        // Save is refused while no photo has been taken.
        assertEquals("Please capture atleast one image before clicking on SAVE", alertText());
        answerAlert(true);
        takePhoto(capture, 16.4357, 80.7768, 12f);
        capture.findViewById(R.id.submitWC).performClick();
        // Submit needs three photos, so one is refused.
        assertEquals("Please capture three images before you proceed", alertText());
        answerAlert(true);
        capture.findViewById(R.id.saveWC).performClick();
        // Saving one photo returns to the works list and sends nothing to the server.
        assertEquals("Data saved successfully", alertText());
        answerAlert(true);
        assertEquals(WorkClosureListActivity.class.getName(),
                shadowOf(capture).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, server.store.rows("workClosurePhotos").size());

        // the work opens again with its draft photo, and two more complete it
        Activity again = openWork(works, "RO Plant");
        // Reopening RO Plant restores its draft photo, so two more bring it to three.
        assertEquals(1, ((GridView) again.findViewById(R.id.imageGridWC)).getAdapter().getCount());
        takePhoto(again, 16.4357, 80.7768, 10f);
        takePhoto(again, 16.4357, 80.7768, 10f);
        again.findViewById(R.id.submitWC).performClick();
        answerAlert(true);
        waitFor(() -> alertText().contains("submitted"));
        // Only RO Plant photos are stored in this test, so "First Photo" is the draft one, still
        // with its accuracy of 12.
        assertEquals("12.0", server.store.first("workClosurePhotos", "PhotoName", "First Photo").get("Accuracy").getAsString());
    }

    @Test
    public void workClosedMeanwhileIsRefused() throws Exception {
        Activity capture = openWork(openHmWorks(), "Toilet Block");
        for (int i = 0; i < 3; i++) {
            takePhoto(capture, 16.4357, 80.7768, 8f);
        }
        // Moving the row from workClosure to workClosureClosed after the photos are taken makes
        // the work closed by the time of submit.
        JsonObject work = server.store.first("workClosure", "WorkID", "2816010010101");
        server.store.rows("workClosure").remove(work);
        server.store.add("workClosureClosed", work);
        capture.findViewById(R.id.submitWC).performClick();
        answerAlert(true);
        waitFor(() -> alertText().contains("already"));
        assertEquals("Work closure photos of Toilet Block are already submitted", alertText());
        // Answering no to the refusal only closes the dialog. The capture screen is not finished.
        answerAlert(false);
        assertFalse(latestDialog().isShowing());
        assertFalse(capture.isFinishing());
    }

    @Test
    public void engineerSubmitsPhotosAndViewsOneAgain() throws Exception {
        Activity home = login(startApp(), "fe_krishna", "Fe@12345", null);
        home.findViewById(R.id.workClosure).performClick();
        Activity schools = next(home);
        assertEquals(WCFESchoolListActivity.class, schools.getClass());
        ListView list = schools.findViewById(R.id.listView);
        // The FE sees both schools, with ids and names in matching order.
        assertEquals("28160100101;28160100202;", texts(list, R.id.listItem));
        assertEquals("ZPHS KANKIPADU;MPPS PUNADIPADU;", texts(list, R.id.listItemSchoolName));
        // Clicking row 1 is expected to start the works screen with that school's id. The intent
        // is peeked so that next() can still take it.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        Intent started = shadowOf(schools).peekNextStartedActivity();
        assertEquals("28160100202", started.getStringExtra("SchoolId"));
        Activity works = next(schools);
        assertEquals("Toilet Block;", texts(works.findViewById(R.id.workList), R.id.workNameWC));
        Activity capture = openWork(works, "Toilet Block");
        for (int i = 0; i < 3; i++) {
            takePhoto(capture, 16.4512, 80.7631, 6f);
        }
        capture.findViewById(R.id.submitWC).performClick();
        answerAlert(true);
        waitFor(() -> alertText().contains("submitted"));
        assertEquals("Work closure photos of Toilet Block submitted successfully", alertText());
        // Role records FE for the engineer's closure of work 2816010020201.
        assertEquals("FE", server.store.first("workClosureClosed", "WorkID", "2816010020201").get("Role").getAsString());

        // The photo list of the work (a screen the app starts nowhere, opened here with the
        // work's row as its list would pass it) shows a submitted photo again
        ArrayList<String> work = new ArrayList<>(Arrays.asList("28160100202", "MPPS PUNADIPADU", "2816010020201", "Toilet Block"));
        // workDetails holds the school id, school name, work id and work name, in that order.
        Activity photos = open(new Intent(works, WCFEImageListActivity.class).putExtra("workDetails", work));
        ListView names = photos.findViewById(R.id.imageNameListWC);
        assertEquals("First Photo;Second Photo;Third Photo;", texts(names, R.id.imageText));
        // Tapping the row whose text is "Second Photo" opens the image view.
        row(names, R.id.imageText, "Second Photo").performClick();
        Activity view = next(photos);
        assertEquals(WCImageViewActivity.class, view.getClass());
        ImageView image = view.findViewById(R.id.imageViewWC);
        // The wait also ends on any alert, so a refused load reaches the assertions below rather
        // than waiting for an image.
        waitFor(() -> image.getDrawable() != null || !alertText().isEmpty());
        assertEquals("Second Photo", text(view, R.id.imageNameWC));
        // The shown bitmap is 600 wide and 840 high.
        assertEquals(600, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertEquals(840, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void photoOfAnOpenWorkIsNotShown() {
        Activity home = login(startApp(), "fe_krishna", "Fe@12345", null);
        // Work 2816010010102, RO Plant, is still open, so its photo has not been submitted.
        ArrayList<String> work = new ArrayList<>(Arrays.asList("28160100101", "ZPHS KANKIPADU", "2816010010102", "RO Plant"));
        Activity view = open(new Intent(home, WCImageViewActivity.class).putExtra("workDetails", work)
                .putExtra("photoName", "First Photo"));
        waitFor(() -> !alertText().isEmpty());
        assertEquals("First Photo of work 2816010010102 is not submitted", alertText());
        // Along with the alert, no image is set on the view.
        assertEquals(null, ((ImageView) view.findViewById(R.id.imageViewWC)).getDrawable());
    }

    private Activity openHmWorks() {
        // The HM logs in with his school id and the phase expected for it.
        Activity home = login(startApp(), "28160100101", "Hm@12345", "Phase - II");
        home.findViewById(R.id.workClosure).performClick();
        Activity works = next(home);
        assertEquals(WorkClosureListActivity.class, works.getClass());
        return works;
    }

    private Activity openWork(Activity works, String name) throws Exception {
        ListView list = works.findViewById(R.id.workList);
        // The work is opened by the row whose name text matches.
        row(list, R.id.workNameWC, name).performClick();
        Activity capture = next(works);
        assertEquals(WCImageCaptureActivity.class, capture.getClass());
        return capture;
    }

    /** The phone's fix (within 50 m), Capture, and the camera's photo. */
    private void takePhoto(Activity capture, double latitude, double longitude, float accuracy) {
        GridView grid = capture.findViewById(R.id.imageGridWC);
        // Before the first photo the grid may have no adapter yet, so that counts as 0. The
        // assertion below then requires exactly one more photo.
        int taken = grid.getAdapter() == null ? 0 : grid.getAdapter().getCount();
        // The steps run in this order: the fix is set before Add, and permissions and the accuracy
        // prompt are answered before the camera result is given.
        fixLocation(latitude, longitude, accuracy);
        capture.findViewById(R.id.addImageWC).performClick();
        allowPermissions(capture);
        acceptAccuracy();
        answerCamera(capture);
        assertEquals(taken + 1, grid.getAdapter().getCount());
    }
}
