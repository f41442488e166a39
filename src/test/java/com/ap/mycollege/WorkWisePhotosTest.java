/*
 * Drives the head master's work-wise photo flow through the app's screens against the test
 * server's store, then checks both what the screens show and what the store holds. Each test logs
 * in, opens the work list from the home tile (directly or through openWork) and works on the
 * details screen with the inherited helpers, such as takePhoto, answerAlert and waitFor. The first
 * test saves three described photos and reopens the list. The others cover a missing photo or
 * description, a record the store already holds for the work, and a session closed before the tile
 * is tapped.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ap.mycollege.ixtevo.WorkWiseDetailsActivity;
import com.ap.mycollege.ixtevo.WorkWiseListActivity;
import com.ap.mycollege.stms.LoginActivity;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The HM picks a work of the school (WorkWiseListActivity, "GET_WORKLIST"), takes three
 * located photos with descriptions (WorkWiseDetailsActivity) and saves them
 * ("SAVE_WORKLIST_DETAILS"); the work then reads as captured.
 */
public class WorkWisePhotosTest extends HmWorksTest {

    @Test
    public void hmSavesThreePhotosOfAWork() {
        Activity list = openTile(HM, HM_PASSWORD, R.id.workwise);
        assertEquals(WorkWiseListActivity.class, list.getClass());
        // The adapter is filled after the screen opens, so the rows are waited for; waitForRows
        // also lays the list out so that all four works exist as child views.
        RecyclerView works = waitForRows(list, R.id.works_recyclerview);
        // texts reads only child views, so this shows all four works only because waitForRows laid
        // the list out 4000 pixels wide.
        assertEquals("[Toilets with running water, Drinking water supply (RO plant), Electrification with fans and lights, Painting of the school]",
                texts(works, R.id.work_tv).toString());
        // Position 1 is the second work, Drinking water supply (RO plant), and the store files its
        // save under WorkID W003.
        works.getChildAt(1).findViewById(R.id.work_item).performClick();

        Activity details = next(list);
        assertEquals(WorkWiseDetailsActivity.class, details.getClass());
        // Three captures are needed, since a submit with fewer is refused with the "3 Nadu images"
        // alert, as the next test shows.
        for (int i = 0; i < 3; i++) {
            takePhoto(details, R.id.addImageNaduSC);
        }
        RecyclerView photos = waitForRows(details, R.id.imageGridNaduSC);
        String[] descriptions = {"RO plant installed on the platform", "Taps fitted near the dining hall", "Storage tank on the roof"};
        // The grid rows follow capture order, and the store keeps that order: saved.get(1) holds
        // the second description.
        for (int i = 0; i < 3; i++) {
            ((EditText) photos.getChildAt(i).findViewById(R.id.description)).setText(descriptions[i]);
        }
        details.findViewById(R.id.submitSC).performClick();
        answerAlert("Do you want to submit?", R.id.yes);
        // The save completes after the confirm click returns, so the success alert is awaited
        // rather than read at once.
        waitFor(() -> alertText().equals("Work photos submitted successfully"));
        // Confirming the success dialog is what brings the work list back, which next(details)
        // picks up below.
        latestDialog().findViewById(R.id.yes).performClick();

        List<JsonObject> saved = server.store.where("workListPhotos", "WorkID", "W003");
        assertEquals(3, saved.size());
        assertEquals("Taps fitted near the dining hall", saved.get(1).get("Description").getAsString());
        // the list opens again, and the work now reads as captured
        Activity again = next(details);
        RecyclerView worksAgain = waitForRows(again, R.id.works_recyclerview);
        worksAgain.getChildAt(1).findViewById(R.id.work_item).performClick();
        assertEquals("Photos already captured for this work !", alertText());
    }

    @Test
    public void threePhotosWithDescriptionsAreNeeded() {
        Activity details = openWork(0);
        details.findViewById(R.id.submitSC).performClick();
        // The count check comes first: with no photos, this alert appears before any description
        // is looked at.
        answerAlert("Please capture 3 Nadu images before you submit", R.id.yes);
        for (int i = 0; i < 3; i++) {
            takePhoto(details, R.id.addImageNaduSC);
        }
        RecyclerView photos = waitForRows(details, R.id.imageGridNaduSC);
        ((EditText) photos.getChildAt(0).findViewById(R.id.description)).setText("New toilet block");
        details.findViewById(R.id.submitSC).performClick();
        // Only one of the three rows has a description, so the submit stops here and W001 gets no
        // record in the store.
        answerAlert("Please enter photo description", R.id.yes);
        assertEquals(0, server.store.where("workListPhotos", "WorkID", "W001").size());
    }

    @Test
    public void theServerRefusesAWorkCapturedMeanwhile() {
        Activity details = openWork(0);
        for (int i = 0; i < 3; i++) {
            takePhoto(details, R.id.addImageNaduSC);
        }
        RecyclerView photos = waitForRows(details, R.id.imageGridNaduSC);
        for (int i = 0; i < 3; i++) {
            ((EditText) photos.getChildAt(i).findViewById(R.id.description)).setText("Toilet block, side " + (i + 1));
        }
        // another phone of the school saves the work first
        JsonObject other = new JsonObject();
        other.addProperty("UDISE_Code", HM);
        other.addProperty("WorkID", "W001");
        server.store.add("workListPhotos", other);
        details.findViewById(R.id.submitSC).performClick();
        answerAlert("Do you want to submit?", R.id.yes);
        waitFor(() -> alertText().equals("Photos already captured for this work"));
        // The count stays at 1, so the refused submit added nothing to the store.
        assertEquals(1, server.store.where("workListPhotos", "WorkID", "W001").size());
    }

    @Test
    public void anExpiredSessionGoesBackToLogin() {
        Activity home = login(startApp(), HM, HM_PASSWORD, "Phase - II");
        // Closing the session after login makes the list screen's first request fail with the
        // expired-session alert.
        server.store.closeSession(HM);
        home.findViewById(R.id.workwise).performClick();
        Activity list = next(home);
        waitFor(() -> alertText().equals("Session expired. Please login again"));
        latestDialog().findViewById(R.id.no).performClick();
        // Choosing "no" on that alert starts LoginActivity from the list; Robolectric's shadow
        // gives the intent that was started.
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the details of the work at the position of the HM's work list. */
    private Activity openWork(int position) {
        Activity list = openTile(HM, HM_PASSWORD, R.id.workwise);
        waitForRows(list, R.id.works_recyclerview).getChildAt(position).findViewById(R.id.work_item).performClick();
        return next(list);
    }

    /**
     * Waits until the list has rows, and lays it out wide enough to hold them all (the horizontal
     * lists show two or three rows at a time; the user scrolls for the rest).
     */
    static RecyclerView waitForRows(Activity screen, int list) {
        RecyclerView view = screen.findViewById(list);
        // This polls until the adapter is set and reports at least one row; a list that stays
        // empty never satisfies it.
        waitFor(() -> view.getAdapter() != null && view.getAdapter().getItemCount() > 0);
        // The height is at least 1200 pixels: a list still 0 high after headless layout gets 1200,
        // while one 1500 high keeps 1500.
        int height = Math.max(view.getHeight(), 1200);
        // RecyclerView creates child views only for rows inside its bounds, so a 4000-pixel exact
        // width lets a horizontal list bind every row that getChildAt is later asked for.
        view.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // With exact specs, RecyclerView places its children during layout, not during measure, so
        // this call is what creates the rows.
        view.layout(view.getLeft(), view.getTop(), view.getLeft() + 4000, view.getTop() + height);
        return view;
    }

    static List<String> texts(RecyclerView list, int text) {
        List<String> texts = new ArrayList<>();
        // Children come in their laid-out order; a row without the given view id makes
        // findViewById return null, and getText then throws NullPointerException.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(text)).getText().toString());
        }
        return texts;
    }
}
