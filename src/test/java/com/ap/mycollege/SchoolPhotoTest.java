/*
 * Checks the HM's Capture Photo screen, which takes a location fix, offers submit only when the
 * fix lies near the school, and stores it in schoolPhotos rows keyed by the school's UDISE code.
 * captureAt logs in, opens the screen, places the fix before tapping capture, grants the
 * permission and accepts the accuracy prompt; every test starts from there.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.ap.mycollege.ixtevo.CapturePhotoActivity;
import com.ap.mycollege.ixtevo.IxtevoListActivity;
import com.ap.mycollege.stms.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

/** The HM captures the school's geo coordinates ("Capture Photo") at the school. */
public class SchoolPhotoTest extends AppTest {

    /**
     * The headmaster's login, also the DeliveryUDISECode the stored row is found by.
     */
    private static final String HM = "28160100101";

    /** From the home tile, a fix at the given place accepted on the accuracy prompt. */
    private CapturePhotoActivity captureAt(double latitude, double longitude) {
        Activity home = login(startApp(), HM, "Hm@12345", null);
        home.findViewById(R.id.capturePhotoMod).performClick();
        CapturePhotoActivity screen = (CapturePhotoActivity) next(home);
        // The fix is placed before the tap with 7 metres accuracy, which is stored as "7.0".
        fixLocation(latitude, longitude, 7f);
        screen.findViewById(R.id.captureCP).performClick();
        allowPermissions(screen);
        acceptAccuracy();
        return screen;
    }

    @Test
    public void locationAtTheSchoolIsSubmitted() {
        // These coordinates lie within the 100 metre range of the school.
        CapturePhotoActivity screen = captureAt(16.4359, 80.7770);
        assertEquals("16.4359", ((TextView) screen.findViewById(R.id.lat)).getText().toString());
        screen.findViewById(R.id.submitCP).performClick();
        waitFor(() -> alertText().contains("success"));
        latestDialog().findViewById(R.id.yes).performClick();

        assertEquals(IxtevoListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        JsonObject stored = server.store.first("schoolPhotos", "DeliveryUDISECode", HM);
        assertEquals("16.4359", stored.get("Latitude").getAsString());
        assertEquals("7.0", stored.get("Accuracy").getAsString());
    }

    @Test
    public void locationAwayFromTheSchoolIsNotOffered() {
        // About 0.014 degrees of latitude north, over a kilometre away, so the fix is refused.
        CapturePhotoActivity screen = captureAt(16.4500, 80.7900);
        assertEquals("Please capture the Geo Location within a distance of 100 meters from the school",
                shadowOf((AlertDialog) latestDialog()).getMessage().toString());
        // Submit stays hidden, so nothing can be stored.
        assertEquals(View.GONE, screen.findViewById(R.id.submitCP).getVisibility());
        assertNull(server.store.first("schoolPhotos", "DeliveryUDISECode", HM));
    }

    @Test
    public void expiredSessionLeadsBackToLogin() {
        CapturePhotoActivity screen = captureAt(16.4359, 80.7770);
        server.store.closeSession(HM);
        screen.findViewById(R.id.submitCP).performClick();
        // The session closed after the fix, so only the submit request is refused.
        waitFor(() -> alertText().startsWith("Session expired"));
        latestDialog().findViewById(R.id.yes).performClick();
        latestDialog().findViewById(R.id.no).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // No row is stored when the session has expired.
        assertNull(server.store.first("schoolPhotos", "DeliveryUDISECode", HM));
    }
}
