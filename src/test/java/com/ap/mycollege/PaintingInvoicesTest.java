/*
 * Checks the HM's painting photo screen, where a project, category and sub-category are picked
 * from dialog lists and a geotagged photo is sent to the test server's "paintingInvoices" rows.
 * openScreen taps the home tile and waits until the loading dialog is gone; choose and pick click
 * dialog rows by their text. takePhoto drains queued result intents, then drives permissions,
 * location, accuracy and the camera. The main test submits, checks the stored fields and file,
 * then reopens the screen to find the photo shown and the sub-category locked. Other tests cover
 * missing choices, a missing photo, a photo already sent and no sanctioned categories.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ap.mycollege.PaintingInvoices.PaintingInvoicesActivity;
import com.ap.mycollege.ixtevo.IxtevoListActivity;
import com.google.gson.JsonObject;


import org.junit.Test;

/**
 * The HM sends a geotagged photo for a painting sub-category (project > category >
 * sub-category); once sent, the sub-category shows the photo from the server and takes no other.
 */
public class PaintingInvoicesTest extends AppTest {

    @Test
    public void hmSendsThePhotoAndTheSubCategoryThenShowsIt() throws Exception {
        Activity home = login(startApp(), "28160100101", "Hm@12345", "Phase - II");
        Activity screen = openScreen(home);
        choose(screen, "Nadu-Nedu Phase - I", "Interior Painting", "Wall Putty");
        takePhoto(screen);
        screen.findViewById(R.id.submitButton).performClick();
        // Any non-empty alert ends the wait and is compared next, so a failure message shows up in
        // the assertion.
        waitFor(() -> !alertText().isEmpty());
        assertEquals("Photo of Wall Putty submitted successfully", alertText());

        JsonObject stored = server.store.rows("paintingInvoices").get(0).getAsJsonObject();
        assertEquals("28160100101", stored.get("School_Id").getAsString());
        assertEquals("Nadu-Nedu Phase - I", stored.get("ProjectName").getAsString());
        // Wall Putty under Interior Painting is stored as category 02 and sub-category 0201.
        assertEquals("02", stored.get("CategoryID").getAsString());
        assertEquals("0201", stored.get("SubCategoryId").getAsString());
        assertEquals("16.4357", stored.get("Latitude").getAsString());
        // The image is stored as a server file found through the row's ImagePath; more than 1000
        // bytes shows a real picture.
        assertTrue(server.store.file(stored.get("ImagePath").getAsString()).length > 1000);

        latestDialog().findViewById(R.id.yes).performClick();
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(IxtevoListActivity.class.getName(), back.getComponent().getClassName());
        // Confirming returns to IxtevoListActivity with FLAG_ACTIVITY_CLEAR_TOP, which clears the
        // activities above it in the task.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // the next load answers the photo's URL: the screen shows it and takes no new one
        Activity again = openScreen(home);
        choose(again, "Nadu-Nedu Phase - I", "Interior Painting", "Wall Putty");
        ImageView photo = again.findViewById(R.id.captureImage);
        Bitmap shown = waitForPicasso(photo);
        // The picture loaded from the server's URL is shown 350 pixels high.
        assertEquals(350, shown.getHeight());
        // A sent sub-category locks the photo view and hides submit, so no second photo can be
        // taken for it.
        assertFalse(photo.isEnabled());
        assertEquals(View.GONE, again.findViewById(R.id.submitButton).getVisibility());
        // another sub-category still takes a photo
        choose(again, "Nadu-Nedu Phase - I", "Interior Painting", "Distemper Coat");
        // The lock belongs to Wall Putty only, and choosing another sub-category enables the photo
        // and submit again.
        assertTrue(photo.isEnabled());
        assertEquals(View.VISIBLE, again.findViewById(R.id.submitButton).getVisibility());
    }

    @Test
    public void nothingChosenAsksForTheProject() {
        Activity screen = openScreen(login(startApp(), "28160100101", "Hm@12345", "Phase - II"));
        screen.findViewById(R.id.submitButton).performClick();
        assertEquals("Please select project", alertText());
    }

    @Test
    public void photoNeedsASubCategory() {
        Activity screen = openScreen(login(startApp(), "28160100101", "Hm@12345", "Phase - II"));
        choose(screen, "Nadu-Nedu Phase - II", "Exterior Painting", null);
        screen.findViewById(R.id.captureImage).performClick();
        // The photo tap itself checks for a sub-category before it asks for permissions or opens
        // the camera.
        assertEquals("Please select subcategory", alertText());
    }

    @Test
    public void photoIsRequired() {
        Activity screen = openScreen(login(startApp(), "28160100101", "Hm@12345", "Phase - II"));
        choose(screen, "Nadu-Nedu Phase - II", "Exterior Painting", "Primer Coat");
        screen.findViewById(R.id.submitButton).performClick();
        assertEquals("Please capture the photo", alertText());
        assertEquals(0, server.store.rows("paintingInvoices").size());
    }

    /** The photo was sent from another phone while this screen was open: the server refuses this one. */
    @Test
    public void photoSentMeanwhileIsRefused() {
        Activity screen = openScreen(login(startApp(), "28160100101", "Hm@12345", "Phase - II"));
        choose(screen, "Nadu-Nedu Phase - I", "Exterior Painting", "Emulsion Coat");
        takePhoto(screen);
        JsonObject other = new JsonObject();
        other.addProperty("School_Id", "28160100101");
        other.addProperty("Index", "1");
        // Adding a row for this school after the screen has loaded makes the server refuse the
        // submit as already sent.
        server.store.add("paintingInvoices", other);
        screen.findViewById(R.id.submitButton).performClick();
        waitFor(() -> !alertText().isEmpty());
        assertEquals("Photo of Emulsion Coat is already submitted", alertText());
        latestDialog().findViewById(R.id.no).performClick();
        // Dismissing the refusal keeps the screen open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void noCategoriesShowsTheStatusAndGoesHome() {
        Activity home = login(startApp(), "28160100101", "Hm@12345", "Phase - II");
        // Emptying the categories after login but before opening makes the screen's load find
        // none.
        while (server.store.rows("paintingCategories").size() > 0) {
            server.store.rows("paintingCategories").remove(0);
        }
        Activity screen = openScreen(home);
        assertEquals("No painting works are sanctioned for your school", alertText());
        latestDialog().findViewById(R.id.no).performClick();
        // The no button of the status alert goes back to IxtevoListActivity.
        assertEquals(IxtevoListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    private Activity openScreen(Activity home) {
        home.findViewById(R.id.paintingInvoices).performClick();
        Activity screen = next(home);
        assertEquals(PaintingInvoicesActivity.class, screen.getClass());
        // Waits until no ProgressDialog is showing, so the pickers hold the loaded lists before
        // any choice is made.
        waitFor(() -> !(latestDialog() instanceof android.app.ProgressDialog && latestDialog().isShowing()));
        return screen;
    }

    /** Picks the project, category and (when given) sub-category in their dialogs, by name. */
    private static void choose(Activity screen, String project, String category, String subCategory) {
        pick(screen, R.id.projectsSp, project);
        pick(screen, R.id.categoriesSp, category);
        // Without a sub-category, only the project and category names are checked.
        if (subCategory != null) {
            pick(screen, R.id.subCategoriesSp, subCategory);
        }
        assertEquals(project, ((TextView) screen.findViewById(R.id.projectName)).getText().toString());
        assertEquals(category, ((TextView) screen.findViewById(R.id.categoryName)).getText().toString());
    }

    private static void pick(Activity screen, int picker, String name) {
        screen.findViewById(picker).performClick();
        RecyclerView items = latestDialog().findViewById(R.id.categories);
        // The dialog's rows are laid out only after its list fills, and just the laid-out rows are
        // searched by name.
        waitFor(() -> items.getChildCount() > 0);
        for (int i = 0; i < items.getChildCount(); i++) {
            View row = items.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tvCategoryName)).getText().toString().equals(name)) {
                row.findViewById(R.id.rlCategories).performClick();
                return;
            }
        }
        throw new AssertionError(name + " is not offered");
    }

    /** Taps the photo: permissions, a GPS fix, "Capture" on the accuracy question, the camera's photo. */
    private void takePhoto(Activity screen) {
        // Drains result intents left by earlier taps, so the queue holds only those that this tap
        // starts.
        while (shadowOf(screen).getNextStartedActivityForResult() != null) {
            continue;
        }
        screen.findViewById(R.id.captureImage).performClick();
        allowPermissions(screen);
        // A 12 m fix, with Capture accepted on the accuracy question, still lets the photo be
        // taken.
        fixLocation(16.4357, 80.7768, 12f);
        acceptAccuracy();
        answerCamera(screen);
    }
}
