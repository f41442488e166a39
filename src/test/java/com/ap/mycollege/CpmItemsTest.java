/*
 * Drives the CPM items flow against the test server: a school user logs in, taps the CPM items
 * tile, reads the list's rows through its adapter, taps a row to open its submission screen, and
 * fills and submits it. Every test goes through items() and open(), so each one starts from a
 * fresh login. The success test reads back what the server stored, then reopens the same row to
 * see the saved answer and photo come back. The other tests check that submit stops on a missing
 * invoice answer or photo, and that a school with no items is sent on to the list screen.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ap.mycollege.ixtevo.CPMItemsActivity;
import com.ap.mycollege.ixtevo.CPMItemsSubmissionActivity;
import com.ap.mycollege.ixtevo.IxtevoListActivity;
import com.google.gson.JsonObject;


import org.junit.Test;

/** The HM reports the installation of a CPM item, with its photo, which the item then shows. */
public class CpmItemsTest extends AppTest {

    /**
     * The HM's user ID, used by three of the four tests; the fourth logs in as another school that
     * has no items allotted.
     */
    private static final String HM = "28160100101";

    /**
     * Logs in without choosing a phase (null) and taps the CPM items tile; the cast fails the test
     * if the tile starts any other screen.
     */
    private CPMItemsActivity items(String user, String password) {
        Activity home = login(startApp(), user, password, null);
        home.findViewById(R.id.cpm_items).performClick();
        return (CPMItemsActivity) next(home);
    }

    /** Taps the item at the position, as the list shows it, and opens its screen. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private CPMItemsSubmissionActivity open(CPMItemsActivity items, int position, String name) {
        RecyclerView list = items.findViewById(R.id.cpmItems_recyclerview);
        // The adapter is waited for because it is set only once the items arrive from the server.
        waitFor(() -> list.getAdapter() != null);
        RecyclerView.Adapter adapter = list.getAdapter();
        // The rows are never laid out in the test, so a holder for view type 0 is built and bound
        // at the position by hand, as the RecyclerView would do it.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, position);
        // The name is checked before the click, so a shift in the list's order fails here rather
        // than later on the wrong item.
        assertEquals(name, ((TextView) row.itemView.findViewById(R.id.cpmComponentTv)).getText().toString());
        row.itemView.findViewById(R.id.linearLL).performClick();
        return (CPMItemsSubmissionActivity) next(items);
    }

    @Test
    public void installedItemIsSubmittedAndShowsItsPhoto() {
        CPMItemsActivity items = items(HM, "Hm@12345");
        CPMItemsSubmissionActivity item = open(items, 0, "Water Purifier");
        ((RadioGroup) item.findViewById(R.id.invoiceRadio)).check(R.id.yes);
        ((CheckBox) item.findViewById(R.id.checkbox2)).setChecked(true);
        // The location is fixed before the capture tap, so the photo taken next carries these
        // coordinates; the stored Latitude checked below is the same 16.4357.
        fixLocation(16.4357, 80.7768, 5f);
        item.findViewById(R.id.captureImage).performClick();
        // The capture tap first asks for permissions, and only after they are granted is the
        // camera result supplied.
        allowPermissions(item);
        answerCamera(item);
        item.findViewById(R.id.subButton).performClick();
        // Submission is asynchronous, so the test waits for the success alert before closing it
        // with its yes button.
        waitFor(() -> alertText().contains("success"));
        latestDialog().findViewById(R.id.yes).performClick();

        // The row just submitted is looked up in the server's store by its category, C01.
        JsonObject stored = server.store.first("cpmItemSubmissions", "CategoryID", "C01");
        assertEquals("Y", stored.get("Q1Value").getAsString());
        assertEquals("Y", stored.get("Q2Value").getAsString());
        assertEquals("Y", stored.get("Q3Value").getAsString());
        assertEquals("16.4357", stored.get("Latitude").getAsString());

        // the list again, and the item: its answers and the photo the server keeps, which Picasso loads
        CPMItemsSubmissionActivity again = open((CPMItemsActivity) next(item), 0, "Water Purifier");
        assertTrue(((CheckBox) again.findViewById(R.id.checkbox2)).isChecked());
        ImageView photo = again.findViewById(R.id.captureImage);
        assertEquals(450, waitForPicasso(photo).getHeight());
    }

    @Test
    public void invoiceAnswerIsRequired() {
        // Row 1 is Ceiling Fans and nothing is answered, so submit stops at the first check, the
        // invoice question; the alert is read without waiting because this check runs on the tap
        // itself.
        CPMItemsSubmissionActivity item = open(items(HM, "Hm@12345"), 1, "Ceiling Fans");
        item.findViewById(R.id.subButton).performClick();
        assertEquals("Please select whether invoice upload material received or not", alertText());
    }

    @Test
    public void photoIsRequiredWhenTheItemIsInstalled() {
        CPMItemsSubmissionActivity item = open(items(HM, "Hm@12345"), 1, "Ceiling Fans");
        ((RadioGroup) item.findViewById(R.id.invoiceRadio)).check(R.id.yes);
        ((CheckBox) item.findViewById(R.id.checkbox2)).setChecked(true);
        // The invoice and installed answers are given but no photo is captured, so submit stops at
        // the photo check.
        item.findViewById(R.id.subButton).performClick();
        assertEquals("Please capture the cpm items photo", alertText());
    }

    @Test
    public void schoolWithoutItemsIsToldSoAndSentHome() {
        // This school has no CPM items allotted, so the list screen shows an alert instead of
        // rows.
        CPMItemsActivity items = items("28160100202", "Hm@23456");
        waitFor(() -> !alertText().isEmpty());
        assertEquals("No CPM items are allotted to your school", alertText());
        // Closing the alert with its no button starts IxtevoListActivity, which is checked through
        // the intent the screen started.
        latestDialog().findViewById(R.id.no).performClick();
        assertEquals(IxtevoListActivity.class.getName(), shadowOf(items).getNextStartedActivity().getComponent().getClassName());
    }
}
