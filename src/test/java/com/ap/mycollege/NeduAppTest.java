package com.ap.mycollege;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.ListView;

import com.ap.mycollege.nedu.NeduStartActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * The NEDU and physical stages tests: the phone as these screens need it, and the steps a user
 * takes on them.
 */
public abstract class NeduAppTest extends AppTest {

    /**
     * What these screens' WorkManager needs and Robolectric's phone lacks: the app's startup
     * provider (WorkManager's initializer), which the phone runs when the app starts, and a
     * validated network, which WorkManager waits for.
     */
    @Before
    public void startWorkManager() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        app.getContentResolver().acquireContentProviderClient("com.ap.mycollege.androidx-startup").close();
    }

    /** The CRP's login, then the home tile of the NEDU schools: NeduStartActivity. */
    protected NeduStartActivity neduStart(String user, String password) {
        Activity home = login(startApp(), user, password, null);
        home.findViewById(R.id.inprogressRwsWork).performClick();
        return (NeduStartActivity) next(home);
    }

    /** Opens the screen of the given class that the activity started last (skips others, e.g. the camera). */
    protected Activity nextOf(Activity from, Class<? extends Activity> type) {
        waitFor(() -> {
            Intent started = shadowOf(from).peekNextStartedActivity();
            while (started != null && (started.getComponent() == null
                    || !started.getComponent().getClassName().equals(type.getName()))) {
                shadowOf(from).getNextStartedActivity();
                started = shadowOf(from).peekNextStartedActivity();
            }
            return started != null;
        });
        return next(from);
    }

    /** The class name of the screen the activity started last, past intents for other apps (camera). */
    protected static String startedScreen(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        while (started != null && started.getComponent() == null) {
            started = shadowOf(from).getNextStartedActivity();
        }
        return started == null ? "" : started.getComponent().getClassName();
    }

    /**
     * Taps the list row whose text contains the given text: the row's own click listener where the
     * adapter sets one, else the list's item click.
     */
    protected static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (rowText(list, i).contains(text)) {
                android.view.View row = list.getAdapter().getView(i, null, list);
                if (row.hasOnClickListeners()) {
                    row.performClick();
                } else {
                    shadowOf(list).performItemClick(i);
                }
                waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The text of a list row as the screen shows it. */
    protected static String rowText(ListView list, int position) {
        return textOf(list.getAdapter().getView(position, null, list));
    }

    /** The visible texts of a view and its children, each followed by a space. */
    protected static String textOf(android.view.View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(android.view.View view, StringBuilder text) {
        if (view instanceof android.widget.TextView && view.getVisibility() == android.view.View.VISIBLE) {
            text.append(((android.widget.TextView) view).getText()).append(' ');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /**
     * Takes the photo as the user does: the camera button, the permissions, a GPS fix of 8 m,
     * "Capture" on the accuracy question, and the camera's picture.
     */
    protected void takePhoto(Activity screen) {
        screen.findViewById(R.id.inProgressPhotoButton).performClick();
        allowPermissions(screen);
        fixLocation(16.4357, 80.7768, 8f);
        acceptAccuracy();
        answerCamera(screen);
    }

    /** The message of the latest platform alert (android.app.AlertDialog), "" when none shows. */
    protected static String alertMessage() {
        if (!(latestDialog() instanceof AlertDialog) || !latestDialog().isShowing()) {
            return "";
        }
        CharSequence message = shadowOf((AlertDialog) latestDialog()).getMessage();
        return message == null ? "" : message.toString();
    }

    /** Taps a button of the latest platform alert. */
    protected static void tapAlert(int which) {
        ((AlertDialog) latestDialog()).getButton(which).performClick();
        waitFor(() -> true);
    }

    /** Cuts the phone off the network. */
    protected static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }
}
