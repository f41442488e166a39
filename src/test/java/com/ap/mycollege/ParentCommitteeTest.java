/*
 * Robolectric tests that take a head master from login, through the home tile, to the parent
 * committee screen, fill it in, and check both the dialogs shown and the row the test server keeps
 * under "parentCommittees". committee() logs in and waits until the loading dialog has closed, so
 * every test starts with the screen's lists in place. photos() and member() each open a child
 * screen with next(), fill it, save it and assert that it finished, so the parent screen is active
 * again when they return. The tests pick the election status before calling them. Each submit goes
 * through a yes/no confirmation and then a result dialog whose button decides which screen comes
 * next.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ap.mycollege.ixtevo.IxtevoListActivity;
import com.ap.mycollege.parent.ParentCommitteeActivity;
import com.ap.mycollege.parent.ParentCommitteeDeatilsActivity;
import com.ap.mycollege.parent.ParentImageCaptureActivity;
import com.ap.mycollege.stms.LoginActivity;
import com.ap.mycollege.stms.SCHPhaseHMDasboard;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The HM records the school's parent committee: with an election, its two photos and the
 * elected and ex-officio members; without one, the head master and the reason.
 */
public class ParentCommitteeTest extends AppTest {

    /**
     * The full path with an election: status YES, both photos, one elected and one ex-officio
     * member, then submit, the success dialog, the return to the list screen, and the stored row
     * with its two member entries.
     */
    @Test
    public void hmSubmitsTheElectedCommitteeWithItsPhotos() {
        Activity committee = committee();
        // Position 1 is the entry that the reopen test reads back as "YES"; choosing it is what
        // reveals linearLayout1, which holds the election modules.
        select(committee, R.id.election_status, 1);
        assertEquals(View.VISIBLE, committee.findViewById(R.id.linearLayout1).getVisibility());
        photos(committee, true);
        // Category position 1 gives an elected member with no designation; the ex-officio member
        // on the next line uses category position 2 and a typed designation.
        member(committee, R.id.elected_members, "Kolla", "Srinivasa Rao", "9849012345", 1, "");
        member(committee, R.id.ex_officio_members, "Pulla", "Anuradha", "9440123456", 2, "Head Master");

        committee.findViewById(R.id.submitbtn).performClick();
        // Submit only asks for confirmation; nothing is sent until yes is pressed.
        assertEquals("Are you sure you want to submit?", alertText());
        latestDialog().findViewById(R.id.yes).performClick();
        // The upload runs off the click, so the test polls until the result dialog with its
        // content_sf text has been built.
        waitFor(() -> latestDialog().findViewById(R.id.content_sf) != null);
        assertEquals("Submitted Successfully for:\t28160100101",
                ((TextView) latestDialog().findViewById(R.id.content_sf)).getText().toString());
        latestDialog().findViewById(R.id.button_sf).performClick();
        // Pressing the dialog's button both starts the list screen and finishes this one; both are
        // checked.
        Intent home = shadowOf(committee).getNextStartedActivity();
        assertEquals(IxtevoListActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(committee.isFinishing());

        JsonObject stored = server.store.first("parentCommittees", "UDISE_Code", "28160100101");
        assertEquals("Y", stored.get("ElectionConducted").getAsString());
        // The latitude is the one that photos() set with fixLocation, which shows the location fix
        // taken at capture time is what gets stored.
        assertEquals("16.4357", stored.get("Latitude1").getAsString());
        // The test only requires this field to hold more than 100 characters, far more than the
        // other short values it checks.
        assertTrue(stored.get("Image2Name").getAsString().length() > 100);
        JsonArray members = stored.getAsJsonArray("PCCapturingDetails");
        assertEquals(2, members.size());
        JsonObject parent = members.get(0).getAsJsonObject();
        // The parent entry is built from the list, elected-as, class, child and relation entries
        // picked at position 1 by member(), so none of the typed names appear in it.
        assertEquals("Parent1 Chairperson K. Lakshmi Prasanna 2816010010100001 Father",
                String.join(" ", parent.get("Parent").getAsString(), parent.get("ElectedAs").getAsString(),
                        parent.get("ChildName").getAsString(), parent.get("ChildID").getAsString(),
                        parent.get("RelationWithChild").getAsString()));
        JsonObject exOfficio = members.get(1).getAsJsonObject();
        // The ex-officio entry stores "Head Master" as Parent as well as the typed designation.
        assertEquals("Head Master Head Master 9440123456", String.join(" ", exOfficio.get("Parent").getAsString(),
                exOfficio.get("Designation").getAsString(), exOfficio.get("MobileNumber").getAsString()));
    }

    /**
     * The path without an election: status NO, the head master's fields checked one at a time,
     * then the stored row with its single head master entry.
     */
    @Test
    public void hmSubmitsThatNoElectionWasHeld() {
        Activity committee = committee();
        // Position 2 is the NO entry; it swaps the election modules for the linear_head_master
        // block.
        select(committee, R.id.election_status, 2);
        assertEquals(View.VISIBLE, committee.findViewById(R.id.linear_head_master).getVisibility());
        EditText name = committee.findViewById(R.id.hmName);
        EditText mobile = committee.findViewById(R.id.hmMobileNumber);
        EditText comments = committee.findViewById(R.id.comments);
        // With every field empty, the first error lands on the name field, so the fields are
        // checked in order and only the first failure is reported.
        committee.findViewById(R.id.submitbtn).performClick();
        assertEquals("Head Master's name cannot be empty", name.getError().toString());
        name.setText("Pulla Anuradha");
        // A number starting with 5 passes the empty check but fails the leading-digit rule, which
        // accepts only 9, 8, 7 or 6.
        mobile.setText("5440123456");
        comments.setText("Parents did not turn up for the meeting");
        committee.findViewById(R.id.submitbtn).performClick();
        assertEquals("Head Master's mobile number must start with 9 or 8 or 7 or 6", mobile.getError().toString());
        mobile.setText("9440123456");
        committee.findViewById(R.id.submitbtn).performClick();
        latestDialog().findViewById(R.id.yes).performClick();
        waitFor(() -> latestDialog().findViewById(R.id.button_sf) != null);
        latestDialog().findViewById(R.id.button_sf).performClick();
        assertEquals(IxtevoListActivity.class.getName(), shadowOf(committee).getNextStartedActivity().getComponent().getClassName());

        JsonObject stored = server.store.first("parentCommittees", "UDISE_Code", "28160100101");
        assertEquals("N", stored.get("ElectionConducted").getAsString());
        assertEquals("Parents did not turn up for the meeting", stored.get("Remarks").getAsString());
        // Without an election no photos are taken, and the photo name field is stored as "NA".
        assertEquals("NA", stored.get("Image1Name").getAsString());
        // The one member entry stores the designation "Principal", a value the screen sets because
        // nothing typed here supplies it.
        JsonObject hm = stored.getAsJsonArray("PCCapturingDetails").get(0).getAsJsonObject();
        assertEquals("Pulla Anuradha 9440123456 Principal", String.join(" ", hm.get("Name").getAsString(),
                hm.get("MobileNumber").getAsString(), hm.get("Designation").getAsString()));
    }

    /**
     * A second head master logged in without a phase (last login argument null) ends on
     * SCHPhaseHMDasboard instead of the list screen after submitting.
     */
    @Test
    public void anHmWithPhaseNaReturnsToHisMenu() {
        Activity menu = login(startApp(), "28160200303", "Hm@34567", null);
        menu.findViewById(R.id.parentCommittee).performClick();
        Activity committee = next(menu);
        // Waits for the loading dialog to close before touching the spinner, just as committee()
        // does.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        select(committee, R.id.election_status, 2);
        ((EditText) committee.findViewById(R.id.hmName)).setText("Tummala Harinath");
        ((EditText) committee.findViewById(R.id.hmMobileNumber)).setText("8790123456");
        ((EditText) committee.findViewById(R.id.comments)).setText("Election postponed");
        // The mobile number here starts with 8, one of the accepted leading digits, so the first
        // submit gets through.
        committee.findViewById(R.id.submitbtn).performClick();
        latestDialog().findViewById(R.id.yes).performClick();
        waitFor(() -> latestDialog().findViewById(R.id.button_sf) != null);
        latestDialog().findViewById(R.id.button_sf).performClick();
        assertEquals(SCHPhaseHMDasboard.class.getName(), shadowOf(committee).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Election postponed", server.store.first("parentCommittees", "UDISE_Code", "28160200303").get("Remarks").getAsString());
    }

    /**
     * Checks the order of refusals on the election path: status first, then photos, then a save
     * attempt with only elected members, and that nothing reaches the server.
     */
    @Test
    public void anElectedCommitteeNeedsItsPhotosAndBothKindsOfMembers() {
        Activity committee = committee();
        committee.findViewById(R.id.submitbtn).performClick();
        assertEquals("Please Select the election conducted status", dismissAlert());
        select(committee, R.id.election_status, 1);
        committee.findViewById(R.id.submitbtn).performClick();
        // With YES chosen and no photos taken, the photo module is the first thing missing.
        assertEquals("Please capture images of Election Time Photos module and then try to submit", dismissAlert());
        photos(committee, true);
        member(committee, R.id.elected_members, "Kolla", "Srinivasa Rao", "9849012345", 1, "");
        // The Save button runs the same module check, and with the ex-officio members never saved
        // it refuses with a message covering both save and submit.
        committee.findViewById(R.id.savebtn).performClick();
        assertEquals("Please save the data from all the modules and then try to save or submit", dismissAlert());
        assertEquals(0, server.store.rows("parentCommittees").size());
    }

    /**
     * The photo screen refuses an empty submit, and refuses a second photo taken before the first
     * one.
     */
    @Test
    public void thePhotosScreenNeedsAPhotoAndTheFirstOneFirst() {
        Activity committee = committee();
        select(committee, R.id.election_status, 1);
        committee.findViewById(R.id.election_photos).performClick();
        Activity photos = next(committee);
        assertEquals(ParentImageCaptureActivity.class, photos.getClass());
        photos.findViewById(R.id.submit).performClick();
        // An empty submit gives a yes/no dialog rather than a plain alert; pressing no keeps the
        // screen open.
        assertEquals("Capture atleast one photo", alertText());
        latestDialog().findViewById(R.id.no).performClick();
        photos.findViewById(R.id.image2).performClick();
        allowPermissions(photos);
        fixLocation(16.4357, 80.7768, 12f);
        acceptAccuracy();
        // The order rule is checked only after permissions, the location fix and the accuracy
        // prompt have been answered, so the refusal comes at capture time and not on the tap.
        assertEquals("Please Capture first photo and then capture second one", dismissAlert());
    }

    /**
     * Switching from YES to NO after a member was saved asks for confirmation; yes deletes the
     * saved members, and the members screen then lists none.
     */
    @Test
    public void choosingNoDeletesTheMembersSavedForAnElection() {
        Activity committee = committee();
        select(committee, R.id.election_status, 1);
        member(committee, R.id.elected_members, "Kolla", "Srinivasa Rao", "9849012345", 1, "");
        select(committee, R.id.election_status, 2);
        assertEquals("Data saved with status YES will be deleted. Do you want to continue? ", alertText());
        latestDialog().findViewById(R.id.yes).performClick();
        assertEquals(View.VISIBLE, committee.findViewById(R.id.linear_head_master).getVisibility());
        committee.findViewById(R.id.elected_members).performClick();
        Activity members = next(committee);
        // A membersLayout with no child views means the member saved earlier is gone.
        assertEquals(0, ((android.widget.LinearLayout) members.findViewById(R.id.membersLayout)).getChildCount());
    }

    /**
     * Reopening the screen with the same intent restores YES from the member saved earlier, along
     * with the election modules.
     */
    @Test
    public void theCommitteeOpenedAgainShowsTheElectionItsMembersWereSavedFor() {
        Activity committee = committee();
        select(committee, R.id.election_status, 1);
        member(committee, R.id.elected_members, "Kolla", "Srinivasa Rao", "9849012345", 1, "");
        Activity again = open(committee.getIntent());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("YES", ((Spinner) again.findViewById(R.id.election_status)).getSelectedItem().toString());
        assertEquals(View.VISIBLE, again.findViewById(R.id.linearLayout1).getVisibility());
    }

    /**
     * A row already on the server for the same school makes the submit fail with a message, and
     * the screen stays open without starting anything.
     */
    @Test
    public void aCommitteeSubmittedBeforeIsRefusedAndKept() {
        Activity committee = committee();
        JsonObject earlier = new JsonObject();
        earlier.addProperty("UDISE_Code", "28160100101");
        server.store.add("parentCommittees", earlier); // sent from another phone
        select(committee, R.id.election_status, 2);
        ((EditText) committee.findViewById(R.id.hmName)).setText("Pulla Anuradha");
        ((EditText) committee.findViewById(R.id.hmMobileNumber)).setText("9440123456");
        ((EditText) committee.findViewById(R.id.comments)).setText("No meeting");
        committee.findViewById(R.id.submitbtn).performClick();
        latestDialog().findViewById(R.id.yes).performClick();
        // The failure comes back through the same content_sf dialog that reports success, so the
        // test waits on that view.
        waitFor(() -> latestDialog().findViewById(R.id.content_sf) != null);
        assertEquals("parent committee is already submitted for 28160100101.\ncaptured data will be available.",
                ((TextView) latestDialog().findViewById(R.id.content_sf)).getText().toString());
        latestDialog().findViewById(R.id.button_sf).performClick();
        // Unlike the success case, the dialog's button neither finishes the screen nor starts
        // another one, so the captured data stays on screen.
        assertTrue(!committee.isFinishing() && shadowOf(committee).getNextStartedActivity() == null);
    }

    /**
     * A session opened elsewhere after login makes the screen's first server call fail with a
     * session-expired dialog, and its no button goes to LoginActivity.
     */
    @Test
    public void anExpiredSessionLeadsToLogin() {
        Activity home = login(startApp(), "28160100101", "Hm@12345", "Phase - II");
        server.store.openSession("28160100101"); // the HM logged in on another phone
        home.findViewById(R.id.parentCommittee).performClick();
        Activity committee = next(home);
        waitFor(() -> alertText().equals("Session expired. Please login again"));
        latestDialog().findViewById(R.id.no).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(committee).getNextStartedActivity().getComponent().getClassName());
    }

    /** The HM's parent committee screen from his home tile, its lists downloaded. */
    private Activity committee() {
        // Every test of the election flow uses this school and password with phase "Phase - II".
        Activity home = login(startApp(), "28160100101", "Hm@12345", "Phase - II");
        home.findViewById(R.id.parentCommittee).performClick();
        Activity committee = next(home);
        assertEquals(ParentCommitteeActivity.class, committee.getClass());
        // Returning only after the loading dialog has closed means callers can select spinner
        // positions that depend on the downloaded lists.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return committee;
    }

    /** Takes both election photos (or only the first) and saves them. */
    private void photos(Activity committee, boolean both) {
        committee.findViewById(R.id.election_photos).performClick();
        Activity photos = next(committee);
        // The first capture needs permissions granted and a location fixed before the accuracy
        // prompt appears; the second capture reuses that fix and only grants permissions again.
        photos.findViewById(R.id.image1).performClick();
        allowPermissions(photos);
        fixLocation(16.4357, 80.7768, 12f);
        capture(photos);
        if (both) {
            photos.findViewById(R.id.image2).performClick();
            allowPermissions(photos);
            capture(photos);
        }
        // Saving shows "Saved successfully" and finishes the photo screen, which returns control
        // to the committee screen for the next step.
        photos.findViewById(R.id.submit).performClick();
        assertEquals("Saved successfully", dismissAlert());
        assertTrue(photos.isFinishing());
    }

    /** Adds one member on the mode's screen: the category at the position, its first list and child. */
    private void member(Activity committee, int mode, String surname, String name, String mobile, int category,
                               String designation) {
        // mode is the id of the button that opens the members screen, elected_members or
        // ex_officio_members; the same detail screen serves both.
        committee.findViewById(mode).performClick();
        Activity members = next(committee);
        assertEquals(ParentCommitteeDeatilsActivity.class, members.getClass());
        select(members, R.id.categorySp, category);
        select(members, R.id.listSp, 1);
        // Whether the elected-as and child fields are shown depends on the category chosen, so
        // they are filled only when visible.
        if (members.findViewById(R.id.electedAsLayout).getVisibility() == View.VISIBLE) {
            select(members, R.id.electedAsSp, 1);
        }
        if (members.findViewById(R.id.childLayout).getVisibility() == View.VISIBLE) {
            select(members, R.id.classSp, 1);
            select(members, R.id.childSp, 1);
            select(members, R.id.relationSp, 1);
        }
        ((EditText) members.findViewById(R.id.surName)).setText(surname);
        ((EditText) members.findViewById(R.id.name)).setText(name);
        ((EditText) members.findViewById(R.id.address)).setText("Kankipadu");
        ((EditText) members.findViewById(R.id.mobileNumber)).setText(mobile);
        select(members, R.id.genderSp, 1);
        // Community uses position 2 while gender uses position 1; both are simply valid entries
        // for the save to pass.
        select(members, R.id.communitySp, 2);
        ((EditText) members.findViewById(R.id.designation)).setText(designation);
        // After the save message the back image finishes the screen, which the assertion relies on
        // before the caller goes on.
        members.findViewById(R.id.savebtn).performClick();
        assertEquals("Member saved successfully", dismissAlert());
        members.findViewById(R.id.backImg).performClick();
        assertTrue(members.isFinishing());
    }

    /**
     * Selects a position and then calls waitFor once with a condition that always holds, so the
     * spinner's selection handling can run before the caller checks the screen.
     */
    private static void select(Activity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        waitFor(() -> true);
    }

    /** Accepts the accuracy the screen offers and answers the camera. */
    private static void capture(Activity photos) {
        // The accuracy prompt has to be accepted before the camera request is answered, so the
        // order of these two calls matters.
        acceptAccuracy();
        answerCamera(photos);
    }
}
