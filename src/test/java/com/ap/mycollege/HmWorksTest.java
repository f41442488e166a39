package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.camera.core.TestCamera;

import com.ap.mycollege.ixtevo.ScannedBarcodeActivity;

import java.time.Duration;

import org.robolectric.shadows.ShadowActivity;

/**
 * What the HM works tests (project closure, work-wise photos, Smart TV / IFP, physical stages, DWS
 * barcodes) do alike: reach a tile's screen from the HM's login, and take a located photo.
 */
public abstract class HmWorksTest extends AppTest {
    protected static final String HM = "28160100101";
    protected static final String HM_PASSWORD = "Hm@12345";

    /** Logs the HM in and opens the screen that the home tile starts. */
    protected Activity openTile(String user, String password, int tile) {
        Activity home = login(startApp(), user, password, "Phase - II");
        home.findViewById(tile).performClick();
        return next(home);
    }

    /**
     * Taps the screen's add-photo control, lets the GPS fix it, accepts the accuracy offer with
     * "Capture" and answers the camera.
     */
    protected void takePhoto(Activity screen, int addPhoto) {
        screen.findViewById(addPhoto).performClick();
        acceptFix(screen);
        answerCamera(screen);
    }

    /** Gives the GPS a fix, lets Dexter grant the permissions and taps "Capture" on the offer. */
    protected void acceptFix(Activity screen) {
        fixLocation(16.4357, 80.7768, 8f);
        allowPermissions(screen);
        acceptAccuracy();
    }

    /**
     * Taps the screen's scan field, shows the code to the camera of ScannedBarcodeActivity (asked
     * for with the request code) until it has read it, and hands its answer back to the screen.
     */
    protected void scan(Activity screen, int field, Bitmap code, int reqcode) {
        screen.findViewById(field).performClick();
        allowPermissions(screen);
        ShadowActivity.IntentForResult request = startedForResult(screen, ScannedBarcodeActivity.class);
        assertEquals(reqcode, request.intent.getIntExtra("reqcode", 0));
        TestCamera.frame = code;
        try {
            Activity scanner = open(request.intent);
            waitFor(Duration.ofMillis(100), scanner::isFinishing); // the camera hands on a frame every 100 ms
            shadowOf(screen).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
            waitFor(() -> true);
        } finally {
            TestCamera.frame = null;
        }
    }

    /** The last request of the screen for a result of the given screen. */
    protected static ShadowActivity.IntentForResult startedForResult(Activity screen, Class<? extends Activity> started) {
        ShadowActivity.IntentForResult found = null;
        for (ShadowActivity.IntentForResult request; (request = shadowOf(screen).getNextStartedActivityForResult()) != null; ) {
            if (request.intent.getComponent() != null && request.intent.getComponent().getClassName().equals(started.getName())) {
                found = request;
            }
        }
        assertTrue("no " + started.getSimpleName() + " was started; the screen shows: " + alertText(), found != null);
        return found;
    }

    /** Taps the app's alert button (R.id.yes or R.id.no) after checking its message. */
    protected static void answerAlert(String message, int button) {
        assertTrue("the alert says: " + alertText(), alertText().equals(message));
        answerAlert(button == R.id.yes);
    }
}
