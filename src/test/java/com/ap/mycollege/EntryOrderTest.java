package com.ap.mycollege;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.ap.mycollege.EntryOrder.EntryOrderDashboard;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * What the entry order job tests share: the way from the app's start to EntryOrderDashboard, and
 * the user's actions on the dialogs, date pickers, lists and geo-tagged photos of those screens.
 */
public abstract class EntryOrderTest extends AppTest {
    static final String HM1 = "28160100101", HM1_PASSWORD = "Hm@12345";
    static final String HM2 = "28160100202", HM2_PASSWORD = "Hm@23456";
    static final String HM_NA = "28160200303", HM_NA_PASSWORD = "Hm@34567";

    /**
     * The phone's shared storage as the screens' photos need it: mounted, with room, its public
     * folders (DCIM, Download) inside it as FileProvider's external-path expects. Robolectric by
     * itself reports it removed and full, and keeps the public folders apart; FileProvider keeps
     * the roots of the previous test in a static cache.
     */
    @Before
    public void freeStorage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        for (String folder : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_DOWNLOADS}) {
            Environment.getExternalStoragePublicDirectory(folder).mkdirs();
        }
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
    }

    /** Logs in as the HM and taps the home tile entryOrderMod. */
    protected EntryOrderDashboard dashboard(String user, String password) {
        Activity home = login(startApp(), user, password, null);
        home.findViewById(R.id.entryOrderMod).performClick();
        return (EntryOrderDashboard) next(home);
    }

    /** Taps a dashboard tile and opens the screen it starts. */
    protected Activity tile(EntryOrderDashboard dashboard, int tile) {
        dashboard.findViewById(tile).performClick();
        return next(dashboard);
    }

    /** Taps a view that sends a request, and waits for the app's alert that answers it. */
    protected String tapAndRead(View view) {
        ShadowDialog.reset();
        view.performClick();
        waitFor(() -> !alertText().isEmpty());
        return alertText();
    }

    /** Waits until the app shows an alert (CustomAlert) and returns its message. */
    protected static String awaitAlert() {
        waitFor(() -> !alertText().isEmpty());
        return alertText();
    }

    /** Taps the alert's yes or no image, the one the screen left visible. */
    protected static void answerAlert() {
        Dialog dialog = latestDialog();
        View yes = dialog.findViewById(R.id.yes);
        (yes.getVisibility() == View.VISIBLE ? yes : dialog.findViewById(R.id.no)).performClick();
        waitFor(() -> true);
    }

    /** Opens the date picker by tapping the field, picks the date and confirms it. */
    protected static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    /** A row of the screen's list, as the list shows it. */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    protected static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    /**
     * Takes a geo-tagged photo: taps the capture view, lets Dexter ask, gives a GPS fix of 10 m,
     * taps "Capture" on the accuracy dialog and answers the camera.
     */
    protected void geoPhoto(Activity activity, View capture) {
        fixLocation(16.4512, 80.7631, 10f);
        capture.performClick();
        allowPermissions(activity);
        waitFor(() -> latestDialog() instanceof AlertDialog && latestDialog().isShowing()
                && ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE) != null
                && ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE);
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> true);
        answerCamera(activity);
    }

    protected static void assertShows(String expected, String shown) {
        assertTrue("expected \"" + expected + "\", the screen shows \"" + shown + "\"", shown.contains(expected));
    }
}
