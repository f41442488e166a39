package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.ap.mycollege.CPMGreivance.GreivanceMaterialsActivity;
import com.ap.mycollege.CPMGreivance.GrievanceRemarksCapture;


/**
 * What the CPM grievance tests share: storage for the photos, the HM's way to his materials, list
 * rows as the user sees them, remarks, the geotagged photo and the app's alerts.
 */
public abstract class GrievanceTest extends AppTest {

    /** Logs in as the HM and opens the grievance tile of his home: his school's CPM materials. */
    protected Activity hmMaterials() {
        Activity home = login(startApp(), "28160100101", "Hm@12345", null);
        home.findViewById(R.id.CPMGrievance).performClick();
        Activity materials = next(home);
        assertEquals(GreivanceMaterialsActivity.class, materials.getClass());
        return materials;
    }

    /** Waits for a list screen's rows (or its alert) and returns its RecyclerView. */
    protected static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        waitFor(() -> list.getChildCount() > 0 || !alertText().isEmpty());
        return list;
    }

    /** The row at the position, brought on the screen. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row (its view with the id) and opens the screen it starts. */
    protected Activity open(Activity from, RecyclerView list, int position, int rowId) {
        row(list, position).findViewById(rowId).performClick();
        return next(from);
    }

    /** Picks the remark with the text in the remarks spinner. */
    protected static void pickRemark(Activity remarks, String remark) {
        Spinner spinner = remarks.findViewById(R.id.remarksSp);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (text(spinner.getAdapter().getView(i, null, spinner), R.id.textView).equals(remark)) {
                spinner.setSelection(i);
                waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no remark " + remark);
    }

    /**
     * Taps the photo: the screen asks for the location permission, waits for a GPS fix and starts
     * the camera, which answers with a photo. (Robolectric keeps every start of the test in one
     * list, so the earlier starts are taken off first.)
     */
    protected void takePhoto(Activity activity, int photo) {
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            continue;
        }
        activity.findViewById(photo).performClick();
        allowPermissions(activity);
        fixLocation(16.4357, 80.7768, 12f);
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        answerCamera(activity);
    }

    /** Taps submit and answers "Do you want to submit?" with yes; returns the server's answer shown. */
    protected static String submit(Activity activity, int button) {
        activity.findViewById(button).performClick();
        assertEquals("Do you want to submit?", alertText());
        Dialog confirm = latestDialog();
        confirm.findViewById(R.id.yes).performClick();
        waitFor(() -> latestDialog() != confirm && !alertText().isEmpty());
        return alertText();
    }

    /** The HM raises a grievance on the material at the position with the remark (photo taken). */
    protected Activity raise(Activity materials, int position, String remark) {
        Activity remarks = open(materials, list(materials, R.id.cpmGreivanceRecyclerView), position, R.id.supplierMaterialListlRow);
        assertEquals(GrievanceRemarksCapture.class, remarks.getClass());
        pickRemark(remarks, remark);
        takePhoto(remarks, R.id.addImage);
        assertTrue(submit(remarks, R.id.submitMaterialsHM).startsWith("Grievance raised successfully"));
        return remarks;
    }
}
