package com.ap.mycollege;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Button;

import org.junit.Before;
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

    /** The phone's storage is mounted and has room for photos and videos (Robolectric's has none). */
    @Before
    public void freeStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // as on the phone, DCIM lies in the external storage (the FileProvider's external-path)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();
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
