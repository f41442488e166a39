package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Environment;
import android.widget.Button;

import androidx.camera.core.TestCamera;
import androidx.core.content.FileProvider;

import com.ap.mycollege.ixtevo.ScannedBarcodeActivity;
import com.squareup.picasso.PicassoProvider;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * What the HM works tests (project closure, work-wise photos, Smart TV / IFP, physical stages, DWS
 * barcodes) do alike: reach a tile's screen from the HM's login, and take a located photo.
 */
public abstract class HmWorksTest extends AppTest {
    protected static final String HM = "28160100101";
    protected static final String HM_PASSWORD = "Hm@12345";

    /**
     * The phone as the screens expect it: storage mounted with room for photos and videos, the
     * permissions granted, the manifest's providers created (Robolectric does less).
     */
    @Before
    public void preparePhone() throws Exception {
        // the scanner asks for the photos permission too on this Android version
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // as on the phone, DCIM lies in the external storage (the FileProvider's external-path)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();
        // the FileProvider keeps the folders of the first test it served; each test has new ones
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // the phone creates the manifest's providers at start; Robolectric only when asked
        Robolectric.setupContentProvider(PicassoProvider.class, "com.ap.mycollege.com.squareup.picasso");
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
    }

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
        waitFor(() -> captureOffer() != null);
        captureOffer().performClick();
        waitFor(() -> true);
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
            waitFor(() -> {
                // the camera hands on a frame every 100 ms
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return scanner.isFinishing();
            });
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

    /** The "Capture" button of the accuracy offer ("... do you want to capture?") when it shows. */
    protected static Button captureOffer() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                for (int which : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
                    Button button = ((AlertDialog) dialog).getButton(which);
                    if (button != null && "Capture".contentEquals(button.getText())) {
                        return button;
                    }
                }
            }
        }
        return null;
    }

    /** Taps the app's alert button (R.id.yes or R.id.no) after checking its message. */
    protected static void answerAlert(String message, int button) {
        assertTrue("the alert says: " + alertText(), alertText().equals(message));
        latestDialog().findViewById(button).performClick();
    }
}
