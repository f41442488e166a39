package com.ap.mycollege;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.work.impl.constraints.trackers.Trackers;

import com.ap.mycollege.DB.DataBaseExistanceCheckDB;
import com.ap.mycollege.EntryOrder.FundTransferSchoolDetails;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.helper.GetSchoolDetails;
import com.ap.mycollege.helper.RequestSingleton;
import com.ap.mycollege.stms.LoginActivity;
import com.ap.mycollege.stms.Preferences;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import stubserver.StubServer;

/**
 * Runs the app as the phone does, against a fresh stub server: the Application from the manifest,
 * the launcher activity, then the screens each one starts. Helpers act as the user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // The app and its libraries keep state in statics, which outlive the Application of a
        // test: each test starts from what they held before the first one.
        restoreStatics(Common.class, GetSchoolDetails.class, FundTransferSchoolDetails.class, Preferences.class,
                DataBaseExistanceCheckDB.class, RequestSingleton.class, Picasso.class, PicassoProvider.class,
                androidx.startup.AppInitializer.class, androidx.work.impl.WorkManagerImpl.class, Trackers.class);
        // FileProvider keeps the folders of the first test's phone; each test has its own
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        // the phone creates the manifest's providers at its start; Robolectric only when asked
        Robolectric.setupContentProvider(PicassoProvider.class, "com.ap.mycollege.com.squareup.picasso");
        server = StubServer.start(StubServer.port());
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES);
        // the phone's shared folders, where the screens save their photos and downloads: mounted,
        // with free space, under the storage root (where the FileProvider's external-path points)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        for (String folder : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DOWNLOADS}) {
            Environment.getExternalStoragePublicDirectory(folder).mkdirs();
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** What the non-final statics of each class held before the first test (a copy is handed out). */
    private static final Map<Field, Object> FIRST = new HashMap<>();

    private static void restoreStatics(Class<?>... owners) throws Exception {
        for (Class<?> owner : owners) {
            for (Field field : owner.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    if (!FIRST.containsKey(field)) {
                        FIRST.put(field, copy(field.get(null)));
                    }
                    field.set(null, copy(FIRST.get(field)));
                }
            }
        }
    }

    /** A fresh copy of a static's first value: lists and maps with the same entries, new beans. */
    private static Object copy(Object value) throws Exception {
        if (value instanceof List) {
            return new ArrayList<>((List<?>) value);
        } else if (value instanceof Map) {
            return new HashMap<>((Map<?, ?>) value);
        } else if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        return value.getClass().getDeclaredConstructor().newInstance();
    }

    /** Starts the launcher activity that the manifest names, as the phone's launcher does. */
    protected LoginActivity startApp() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LoginActivity login = (LoginActivity) open(launch);
        waitFor(() -> ((ImageView) login.findViewById(R.id.captcha_img)).getDrawable() != null);
        return login;
    }

    /** Starts the activity an intent names and brings it to the screen. */
    protected Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the activity that the given one started last. */
    protected Activity next(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity was started from " + from.getClass().getSimpleName() + "; it shows: " + alertText(), started != null);
        return open(started);
    }

    /**
     * Lets a Dexter permission request run: Dexter starts its own transparent activity, which the
     * phone would bring up; the permissions were granted at the start.
     */
    protected void allowPermissions(Activity from) {
        waitFor(() -> true);
        Intent started = shadowOf(from).peekNextStartedActivity();
        if (started != null && started.getComponent() != null
                && started.getComponent().getClassName().equals("com.karumi.dexter.DexterActivity")) {
            open(shadowOf(from).getNextStartedActivity());
            waitFor(() -> true);
        }
    }

    /** Gives the phone a location fix, as its GPS would. */
    protected static void fixLocation(double latitude, double longitude, float accuracy) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(location);
    }

    /**
     * Answers the camera intent that the activity sent last, as the camera app does: a portrait
     * photo written to the EXTRA_OUTPUT uri, then RESULT_OK.
     */
    protected static void answerCamera(Activity activity) {
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertTrue("no camera intent was sent", request != null
                && MediaStore.ACTION_IMAGE_CAPTURE.equals(request.intent.getAction()));
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        new Canvas(photo).drawColor(Color.rgb(120, 160, 90));
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> true);
    }

    /**
     * Taps "Capture" on the screen's accuracy offer ("... do you want to capture?") once it shows,
     * and lets the main thread run. The offer is found by its button (negative or positive, as the
     * screen has it): the "Please wait..." progress dialog before it is an AlertDialog too.
     */
    protected static void acceptAccuracy() {
        acceptAccuracy(DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE);
    }

    /** The same, where "Capture" must be one of the given buttons. */
    protected static void acceptAccuracy(int... buttons) {
        waitFor(() -> captureButton(buttons) != null);
        captureButton(buttons).performClick();
        waitFor(() -> true);
    }

    private static Button captureButton(int... buttons) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            for (int which : buttons) {
                Button button = dialog instanceof android.app.AlertDialog && dialog.isShowing()
                        ? ((android.app.AlertDialog) dialog).getButton(which) : null;
                if (button != null && button.getVisibility() == View.VISIBLE && "Capture".contentEquals(button.getText())) {
                    return button;
                }
            }
        }
        return null;
    }

    /** Types the user, password and the captcha that the screen shows, and taps LOGIN. */
    protected void submitLogin(LoginActivity login, String user, String password, String captcha) {
        ((EditText) login.findViewById(R.id.userNameEt)).setText(user);
        ((EditText) login.findViewById(R.id.PwdEt)).setText(password);
        ((EditText) login.findViewById(R.id.captcha_et)).setText(captcha);
        login.findViewById(R.id.btnLogin).performClick();
    }

    /** The captcha the login screen shows now, as its user reads it. */
    protected String shownCaptcha() {
        return server.store.captchaShownTo("");
    }

    /** Logs in from a started login screen with the captcha it shows (see pickPhase). */
    protected Activity login(LoginActivity login, String user, String password, String phase) {
        submitLogin(login, user, password, shownCaptcha());
        return pickPhase(login, phase);
    }

    /**
     * Picks the phase in the phase dialog (the first when null), answers the first-run question
     * with "Use Login" when the phone asks it (at its first login), and returns the role's first
     * screen.
     */
    protected Activity pickPhase(LoginActivity login, String phase) {
        waitFor(() -> latestDialog() != null && latestDialog().isShowing()
                && latestDialog().findViewById(R.id.listview_phase) != null);
        ListView phases = latestDialog().findViewById(R.id.listview_phase);
        int index = 0;
        for (int i = 0; phase != null && i < phases.getAdapter().getCount(); i++) {
            if (phase.equals(((TextView) phases.getAdapter().getView(i, null, phases)
                    .findViewById(R.id.fto_tv)).getText().toString())) {
                index = i;
            }
        }
        // the screens of an earlier login stay in Robolectric's list of started activities
        shadowOf(login).clearNextStartedActivities();
        phases.getAdapter().getView(index, null, phases).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null
                || (latestDialog() instanceof AlertDialog && latestDialog().isShowing()));
        if (shadowOf(login).peekNextStartedActivity() == null) {
            ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        }
        return next(login);
    }

    /** Lets the main thread run (network answers arrive there) until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        waitFor(Duration.ZERO, condition);
    }

    /**
     * The same, moving the phone's clock on by the step each round, for what the libraries post
     * with a delay (Picasso's batches, the camera's frames).
     */
    protected static void waitFor(Duration step, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits until the server has answered the Module the given number of times since the test
     * began and the app has taken in every answer (OkHttp names a call's thread after its URL
     * until the call's callback has been handed to the main thread).
     */
    protected void waitForAnswers(String module, int count) {
        waitFor(() -> server.answered(module) >= count && Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getName().startsWith("OkHttp http")));
        waitFor(() -> true);
    }

    /**
     * Waits until the view shows the image Picasso loaded (its own drawable, not the placeholder):
     * Picasso hands its results to the main thread in batches, 200 ms apart on the phone's clock.
     */
    protected static Bitmap waitForPicasso(ImageView view) {
        waitFor(Duration.ofMillis(200), () -> view.getDrawable() != null
                && view.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Waits until the app shows an alert (CustomAlert) and returns its message. */
    protected static String awaitAlert() {
        waitFor(() -> !alertText().isEmpty());
        return alertText();
    }

    /** Waits until the app's alert shows the message, and returns it. */
    protected static Dialog awaitAlert(String message) {
        waitFor(() -> latestDialog() != null && latestDialog().isShowing() && alertText().equals(message));
        return latestDialog();
    }

    /** Taps the alert's visible button (the app shows either yes or no) and lets the main thread run. */
    protected static void answerAlert() {
        View yes = latestDialog().findViewById(R.id.yes);
        answerAlert(yes.getVisibility() == View.VISIBLE);
    }

    /** Taps the alert's yes or no and lets the main thread run. */
    protected static void answerAlert(boolean yes) {
        latestDialog().findViewById(yes ? R.id.yes : R.id.no).performClick();
        waitFor(() -> true);
    }

    /** The message of the shown alert, which its yes then closes. */
    protected static String dismissAlert() {
        String text = alertText();
        answerAlert(true);
        return text;
    }

    /** The row of a list whose text view shows the text. */
    protected static View row(ListView list, int id, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (text(row, id).equals(text)) {
                return row;
            }
        }
        throw new AssertionError(text + " is not listed; the screen shows: " + alertText());
    }

    /** The texts a list shows in the text view, one a row. */
    protected static String texts(ListView list, int id) {
        StringBuilder texts = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            texts.append(text(adapter.getView(i, null, list), id)).append(';');
        }
        return texts.toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static void type(View view, int id, String text) {
        ((EditText) view.findViewById(id)).setText(text);
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The message of the app's latest alert (CustomAlert), "" when none shows. */
    protected static String alertText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog == null ? null : dialog.findViewById(R.id.content_alert);
        return content == null ? "" : content.getText().toString();
    }
}
