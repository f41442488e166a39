package com.ap.mycollege;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Steps the CPM tests share: list rows, the app's alert buttons, and the phone's storage for the
 * camera screens.
 */
abstract class CpmSteps extends AppTest {

    /**
     * The phone's storage as the camera screens need it. Robolectric reports external storage as
     * removed and without free space, and keeps the public folders (DCIM, Pictures) outside the
     * external storage folder that FileProvider's external-path serves; FileProvider also keeps
     * the folders of an earlier test in a static cache.
     */
    static void phoneStorage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        for (String folder : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES}) {
            Environment.getExternalStoragePublicDirectory(folder).mkdirs();
        }
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The row of a list whose text view shows the text. */
    static View row(ListView list, int id, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (((TextView) row.findViewById(id)).getText().toString().equals(text)) {
                return row;
            }
        }
        throw new AssertionError(text + " is not listed; the screen shows: " + alertText());
    }

    /** The texts a list shows in the text view, one a row. */
    static String texts(ListView list, int id) {
        StringBuilder texts = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            texts.append(((TextView) adapter.getView(i, null, list).findViewById(id)).getText()).append(';');
        }
        return texts.toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the visible button of the app's alert (its "yes", else its "no"). */
    static void answerAlert(boolean yes) {
        latestDialog().findViewById(yes ? R.id.yes : R.id.no).performClick();
        waitFor(() -> true);
    }
}
