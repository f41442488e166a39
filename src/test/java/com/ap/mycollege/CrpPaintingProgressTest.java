/*
 * Exercises the CRP painting-progress path. A CRP logs in to the dashboard and taps the
 * painting-progress tile to load the school list, then taps a row to open that school's form and
 * submits a labour count with work checkboxes. openList and openSchool check the class of each
 * screen they reach, so a wrong step fails at once. The main test reads the saved row from the
 * test server and reopens the list to see the stored progress date. The other tests cover the
 * form's checks, the server's refusal, an empty school list, an expired session, the works tile
 * and the offline tile.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ap.mycollege.CRP.CRPDashboard;
import com.ap.mycollege.CRP.PaintingProgressActivity;
import com.ap.mycollege.CRP.PaintingSchoolListActivity;
import com.ap.mycollege.nedu.NeduStartActivity;
import com.ap.mycollege.stms.LoginActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A CRP records the painting progress of a school; the list's next load shows it. */
public class CrpPaintingProgressTest extends AppTest {

    @Test
    public void crpSavesProgressAndTheNextLoadShowsIt() {
        Activity dashboard = login(startApp(), "crp_kankipadu", "Crp@12345", null);
        Activity list = openList(dashboard);
        ListView schools = list.findViewById(R.id.listView);
        // This CRP has two schools; each row shows the school name followed by its ID in brackets.
        assertEquals(2, schools.getAdapter().getCount());
        assertEquals("MPPS PUNADIPADU ( 28160100202 )", rowText(schools, 1));

        Activity form = openSchool(list, 1);
        // "-" is shown while the school has no saved progress.
        assertEquals("-", ((TextView) form.findViewById(R.id.tv_progressDate)).getText().toString());
        ((EditText) form.findViewById(R.id.et_labourCount)).setText("8");
        // performClick toggles a checkbox, so the two clicks here tick surface preparation and
        // painting, and floor cleaning stays unticked.
        form.findViewById(R.id.chkbx_surfacePrep).performClick();
        form.findViewById(R.id.chkbx_painting).performClick();
        form.findViewById(R.id.submitThemeButton).performClick();
        waitFor(() -> !alertText().isEmpty());
        assertEquals("Painting progress details saved successfully", alertText());

        JsonObject stored = server.store.where("paintingProgress", "School_ID", "28160100202").get(0);
        // Each checkbox is stored as Y or N, so the unticked floor cleaning is stored as N.
        assertEquals("8", stored.get("Labour_Cnt").getAsString());
        assertEquals("Y", stored.get("Surface_Work").getAsString());
        assertEquals("N", stored.get("Floor_Cleaning_Work").getAsString());
        assertEquals("Y", stored.get("Painting_Work").getAsString());

        // The alert's yes button returns to CRPDashboard with FLAG_ACTIVITY_CLEAR_TOP, so the
        // dashboard already on the stack is reused and the screens above it are closed.
        latestDialog().findViewById(R.id.yes).performClick();
        Intent back = shadowOf(form).getNextStartedActivity();
        assertEquals(CRPDashboard.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // The intent is started again to get a dashboard, and the school is reopened through a
        // fresh list load, so the date shown comes from the server.
        Activity again = openSchool(openList(open(back)), 1);
        // The date shown has to equal the Progress_Date the server stored.
        assertEquals(stored.get("Progress_Date").getAsString(),
                ((TextView) again.findViewById(R.id.tv_progressDate)).getText().toString());
    }

    @Test
    public void labourCountIsRequired() {
        Activity form = openSchool(openList(login(startApp(), "crp_kankipadu", "Crp@12345", null)), 0);
        // School 0 already has saved progress, so its form shows that row's date instead of "-".
        assertEquals("2026-02-16 10:42:05 AM", ((TextView) form.findViewById(R.id.tv_progressDate)).getText().toString());
        form.findViewById(R.id.chkbx_painting).performClick();
        form.findViewById(R.id.submitThemeButton).performClick();
        // Labour count is left empty. The alert is read without waiting because the check runs on
        // the tap.
        assertEquals("Please enter the Labour count", alertText());
        // The store starts with one paintingProgress row, so a size of 1 means nothing was added.
        assertEquals(1, server.store.rows("paintingProgress").size());
    }

    @Test
    public void atLeastOneWorkIsRequired() {
        Activity form = openSchool(openList(login(startApp(), "crp_kankipadu", "Crp@12345", null)), 0);
        ((EditText) form.findViewById(R.id.et_labourCount)).setText("5");
        form.findViewById(R.id.chkbx_painting).performClick();
        // The second click unticks painting again, leaving no work selected while the labour count
        // is filled in.
        form.findViewById(R.id.chkbx_painting).performClick();
        form.findViewById(R.id.submitThemeButton).performClick();
        assertEquals("Please select atleast one work", alertText());
        assertEquals(1, server.store.rows("paintingProgress").size());
    }

    @Test
    public void serverRefusalIsShownAndTheFormStays() {
        Activity form = openSchool(openList(login(startApp(), "crp_kankipadu", "Crp@12345", null)), 0);
        ((EditText) form.findViewById(R.id.et_labourCount)).setText("0");
        form.findViewById(R.id.chkbx_floorCleaning).performClick();
        form.findViewById(R.id.submitThemeButton).performClick();
        waitFor(() -> !alertText().isEmpty());
        assertEquals("Please enter a valid Labour count", alertText());
        latestDialog().findViewById(R.id.no).performClick();
        // Closing the refusal with no starts nothing, so the user stays on the form with its
        // entries.
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals(1, server.store.rows("paintingProgress").size());
    }

    @Test
    public void noSchoolsShowsTheStatusAndGoesBackToTheDashboard() {
        Activity dashboard = login(startApp(), "crp_kankipadu", "Crp@12345", null);
        // An empty Schools array is put on the user's server record after login, so the next list
        // load finds no schools.
        server.store.user("crp_kankipadu").add("Schools", new JsonArray());
        Activity list = openList(dashboard);
        assertEquals("No schools are mapped to you", alertText());
        latestDialog().findViewById(R.id.no).performClick();
        assertEquals(CRPDashboard.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredSessionGoesBackToLogin() {
        Activity dashboard = login(startApp(), "crp_kankipadu", "Crp@12345", null);
        // Closing the session on the server makes the next list request come back with the
        // session-expired status.
        server.store.closeSession("crp_kankipadu");
        Activity list = openList(dashboard);
        assertEquals("Session expired. Please login again", alertText());
        latestDialog().findViewById(R.id.no).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void worksTileStartsNedu() {
        Activity dashboard = login(startApp(), "crp_kankipadu", "Crp@12345", null);
        dashboard.findViewById(R.id.inprogressRwsWork).performClick();
        assertEquals(NeduStartActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineTheTileSaysToTurnOnTheInternet() {
        Activity dashboard = login(startApp(), "crp_kankipadu", "Crp@12345", null);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the tile shows an alert instead of opening the list, and closing
        // it starts nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        dashboard.findViewById(R.id.paintingProgress).performClick();
        assertEquals("No internet connection...Please turn on the internet", alertText());
        latestDialog().findViewById(R.id.no).performClick();
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    /** Taps the painting progress tile; the list loads (or its message shows). */
    private Activity openList(Activity dashboard) {
        // The class check fails the test at once if the tile opens another screen.
        dashboard.findViewById(R.id.paintingProgress).performClick();
        Activity list = next(dashboard);
        assertEquals(PaintingSchoolListActivity.class, list.getClass());
        ListView schools = list.findViewById(R.id.listView);
        // The wait ends when either the adapter is set or an alert shows, so tests of error
        // statuses get the list screen back with its alert up.
        waitFor(() -> schools.getAdapter() != null || !alertText().isEmpty());
        return list;
    }

    private Activity openSchool(Activity list, int position) {
        ListView schools = list.findViewById(R.id.listView);
        // Clicking a row view built by getView reaches only a listener set on that view, so the
        // adapter has to wire the click onto the row itself.
        schools.getAdapter().getView(position, null, schools).performClick();
        Activity form = next(list);
        assertEquals(PaintingProgressActivity.class, form.getClass());
        return form;
    }

    private static String rowText(ListView list, int position) {
        // Reads the idTv text of a freshly built row at the position.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.idTv)).getText().toString();
    }
}
