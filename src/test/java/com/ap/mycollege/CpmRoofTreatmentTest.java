/*
 * Covers the roof-treatment photo screen: a Phase - II HM opens it from home and picks a repair
 * type from one spinner. Picking a type asks the server for that type's levels, which fill a
 * second spinner; a level is then picked, a located photo is captured, and the photo is submitted.
 * names() and pick() read the spinners through their adapters' row views, so they compare the text
 * the user sees. levels() counts the server's LEVEL_PHOTOS answers before the pick and waits for
 * two more, so each test has a fully loaded level list before it uses it. The tests check the
 * stored photo row, the preview of a level that already has a photo, the required fields, that a
 * photo belongs to the level it was taken at, and the alert shown when no levels come back.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ap.mycollege.CPMCertification.CPMWorksActivity;
import com.ap.mycollege.ixtevo.IxtevoListActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The HM uploads a geo-tagged photo for each level of a roof treatment (CPMWorksActivity).
 */
public class CpmRoofTreatmentTest extends AppTest {

    /**
     * The login passes "Phase - II" as the phase. The wait holds until the type spinner has more
     * than its placeholder, because the types arrive from the server after the screen starts.
     */
    CPMWorksActivity works() {
        Activity home = login(startApp(), "28160100101", "Hm@12345", "Phase - II");
        home.findViewById(R.id.roof_treatment).performClick();
        CPMWorksActivity works = (CPMWorksActivity) next(home);
        waitFor(() -> ((Spinner) works.findViewById(R.id.work_spinner)).getAdapter().getCount() > 1);
        return works;
    }

    /**
     * Joins each entry's shown text with a trailing ';', so a placeholder plus two types reads
     * "A;B;C;". Comparing the whole string checks both order and count at once.
     */
    static String names(Spinner spinner) {
        StringBuilder names = new StringBuilder();
        SpinnerAdapter adapter = spinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // getView is given no view to reuse, so each call inflates a fresh row and the reading
            // does not touch the spinner's own rows.
            names.append(((TextView) adapter.getView(i, null, spinner).findViewById(R.id.textView)).getText()).append(';');
        }
        return names.toString();
    }

    /** Picks the entry of the spinner that shows the name. */
    static void pick(Spinner spinner, String name) {
        SpinnerAdapter adapter = spinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The match is on the exact displayed text, and the first matching entry is selected.
            if (((TextView) adapter.getView(i, null, spinner).findViewById(R.id.textView)).getText().toString().equals(name)) {
                spinner.setSelection(i);
                // A wait on a condition that already holds is used only for the work it runs while
                // waiting, so the selection's effects are in place before pick returns.
                waitFor(() -> true);
                return;
            }
        }
        // A name the spinner does not offer fails the test, with the name in the message.
        throw new AssertionError(name + " is not offered");
    }

    /**
     * Picks the roof repair type and waits for its levels. Robolectric's Spinner reports a
     * selection twice (at once and at the next layout), so the levels are asked for twice: the
     * wait lets the second answer arrive too.
     */
    Spinner levels(CPMWorksActivity works, String type) {
        // If 3 LEVEL_PHOTOS answers have come back before the pick, the wait below ends at 5,
        // which covers both selection reports.
        int asked = server.answered("LEVEL_PHOTOS");
        pick(works.findViewById(R.id.work_spinner), type);
        waitForAnswers("LEVEL_PHOTOS", asked + 2);
        return works.findViewById(R.id.work_level_spinner);
    }

    @Test
    public void hmUploadsALevelPhoto() throws Exception {
        CPMWorksActivity works = works();
        // The placeholder comes first, then the two types in the order the server gives them.
        assertEquals("Select Roof Repairs Type;Weathering Course Treatment;Waterproof Membrane;", names(works.findViewById(R.id.work_spinner)));
        Spinner levels = levels(works, "Weathering Course Treatment");
        assertEquals("Select Level For Photo;Existing Roof Surface;After Cleaning and Crack Filling;After Weathering Course Laid;", names(levels));
        pick(levels, "After Cleaning and Crack Filling");
        works.findViewById(R.id.captureWorkPhoto).performClick();
        allowPermissions(works);
        // Here the location is fixed after the permissions are granted, and the test waits until
        // the camera intent has been started for a result before supplying the photo.
        fixLocation(16.4357, 80.7768, 7f);
        waitFor(() -> shadowOf(works).peekNextStartedActivityForResult() != null);
        answerCamera(works);
        works.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> !alertText().isEmpty());
        // The success message names the level that was picked.
        assertEquals("Photo of After Cleaning and Crack Filling is saved successfully", alertText());
        answerAlert(true);
        // peek leaves the started intent queued, so getNextStartedActivity further down can still
        // take it and start it.
        assertEquals(IxtevoListActivity.class.getName(), shadowOf(works).peekNextStartedActivity().getComponent().getClassName());

        // The stored row for the picked level is found by its LevelID, 2; the type is stored as
        // CategoryCode RT02 and the image as a non-empty string.
        JsonObject photo = server.store.where("cpmRoofPhotos", "LevelID", "2").get(0);
        assertEquals("RT02", photo.get("CategoryCode").getAsString());
        assertEquals("16.4357", photo.get("Latitude").getAsString());
        assertTrue(photo.get("Image").getAsString().length() > 0);

        // the level, opened again, shows the photo sent
        Activity home = open(shadowOf(works).getNextStartedActivity());
        home.findViewById(R.id.roof_treatment).performClick();
        CPMWorksActivity again = (CPMWorksActivity) next(home);
        // This is the same wait as in works(), done by hand because calling works() would log in
        // again.
        waitFor(() -> ((Spinner) again.findViewById(R.id.work_spinner)).getAdapter().getCount() > 1);
        pick(levels(again, "Weathering Course Treatment"), "After Cleaning and Crack Filling");
        // The photo shown for the level is loaded by Picasso and is checked through what
        // waitForPicasso returns for that view.
        assertEquals(350, waitForPicasso(again.findViewById(R.id.captureWorkPhoto)).getWidth());
    }

    @Test
    public void aLevelWithItsPhotoCannotBeSentAgain() {
        Spinner levels = levels(works(), "Weathering Course Treatment");
        // The level spinner's context is the activity that holds it, so the screen is reached
        // without keeping a second reference.
        CPMWorksActivity works = (CPMWorksActivity) levels.getContext();
        // Existing Roof Surface already has a photo on the server, so picking it hides submit and
        // shows the preview label and image instead.
        pick(levels, "Existing Roof Surface");
        assertEquals(View.GONE, works.findViewById(R.id.submit_btn).getVisibility());
        assertEquals(View.VISIBLE, works.findViewById(R.id.preview_tv).getVisibility());
        assertEquals(350, waitForPicasso(works.findViewById(R.id.captureWorkPhoto)).getWidth());
    }

    @Test
    public void typeLevelAndPhotoAreRequired() {
        CPMWorksActivity works = works();
        // Submit checks its fields in order: type, then level, then photo. Each alert is closed
        // with answerAlert(false), so the next alert read is the new one.
        works.findViewById(R.id.submit_btn).performClick();
        assertEquals("Please select roof repairs type", alertText());
        answerAlert(false);
        Spinner levels = levels(works, "Waterproof Membrane");
        works.findViewById(R.id.submit_btn).performClick();
        assertEquals("Please select level for photo", alertText());
        answerAlert(false);
        pick(levels, "Before Membrane");
        works.findViewById(R.id.submit_btn).performClick();
        assertEquals("Please capture image", alertText());
        // No row for LevelID 4 shows that the refused submit stored nothing.
        assertNull(server.store.first("cpmRoofPhotos", "LevelID", "4"));
    }

    @Test
    public void aPhotoIsSentOnlyForTheLevelItWasTakenAt() {
        Spinner levels = levels(works(), "Weathering Course Treatment");
        CPMWorksActivity works = (CPMWorksActivity) levels.getContext();
        pick(levels, "After Cleaning and Crack Filling");
        works.findViewById(R.id.captureWorkPhoto).performClick();
        allowPermissions(works);
        fixLocation(16.4357, 80.7768, 7f);
        waitFor(() -> shadowOf(works).peekNextStartedActivityForResult() != null);
        answerCamera(works);
        // The photo was taken at the level picked before; after the switch, submit asks for a new
        // image, and nothing is stored for LevelID 3.
        pick(levels, "After Weathering Course Laid");
        works.findViewById(R.id.submit_btn).performClick();
        assertEquals("Please capture image", alertText());
        assertNull(server.store.first("cpmRoofPhotos", "LevelID", "3"));
    }

    @Test
    public void serverRefusalOfTheLevelsIsShown() {
        CPMWorksActivity works = works();
        // The levels with indices 3 and 4 are given the code R09, which leaves Waterproof Membrane
        // with no levels, as the alert checked below shows.
        server.store.rows("cpmRoofLevels").get(3).getAsJsonObject().addProperty("SubCategoryCode", "R09");
        server.store.rows("cpmRoofLevels").get(4).getAsJsonObject().addProperty("SubCategoryCode", "R09");
        levels(works, "Waterproof Membrane");
        assertEquals("No levels found for the selected roof repairs type",
                ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());
        // after OK the types are offered again from the placeholder, and another type's levels load
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        Spinner types = works.findViewById(R.id.work_spinner);
        assertEquals("Select Roof Repairs Type;Weathering Course Treatment;Waterproof Membrane;", names(types));
        // After OK, the type spinner goes back to its placeholder at position 0, and picking
        // another type still loads that type's levels.
        assertEquals(0, types.getSelectedItemPosition());
        assertEquals("Select Level For Photo;Existing Roof Surface;After Cleaning and Crack Filling;After Weathering Course Laid;",
                names(levels(works, "Weathering Course Treatment")));
    }
}
