/*
 * Covers the CRP's NEDU school list on NeduStartActivity. The search box adds a school by its
 * UDISE code, and tapping a row opens a screen chosen by the works that school has. search types a
 * code and taps the button, and schools returns the list, whose adapter count is the number of
 * schools shown. The first CRP starts with two schools, and a valid search makes three; an unknown
 * code, an empty code or an expired session leaves the list unchanged. The last test logs in again
 * offline after an online login and still sees the schools.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.ixtevo.WaterSourceDataListActivity;
import com.ap.mycollege.nedu.CaptureDetailsScreen;
import com.ap.mycollege.nedu.NeduListActivity;
import com.ap.mycollege.nedu.NeduStartActivity;
import com.ap.mycollege.stms.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The CRP's NEDU schools: add one by UDISE code, and open a school's works. */
public class NeduSchoolsTest extends NeduAppTest {

    private static void search(NeduStartActivity start, String code) {
        ((EditText) start.findViewById(R.id.search)).setText(code);
        start.findViewById(R.id.searchbtn).performClick();
    }

    private static ListView schools(NeduStartActivity start) {
        return start.findViewById(R.id.listView);
    }

    @Test
    public void crpAddsASchoolByItsUdiseCode() {
        NeduStartActivity start = neduStart("crp_kankipadu", "Crp@12345");
        assertEquals(2, schools(start).getAdapter().getCount());
        search(start, "28160200303");
        // The search answers asynchronously, so the count is awaited; the added school becomes the
        // third row, at position 2.
        waitFor(() -> schools(start).getAdapter().getCount() == 3);
        // rowText follows each visible text with a space, which is why a space follows the closing
        // bracket.
        assertEquals("28160200303 ( MPUPS GANNAVARAM ) ", rowText(schools(start), 2));
        // A successful add clears the search box and writes the school to the local MasterDB,
        // checked here through column 4 of its first row.
        assertEquals("", ((EditText) start.findViewById(R.id.search)).getText().toString());
        assertEquals("GANNAVARAM", new MasterDB(start).getFESchoolDetails("28160200303").get(0).get(4));
    }

    @Test
    public void anUnknownUdiseCodeIsRefused() {
        NeduStartActivity start = neduStart("crp_kankipadu", "Crp@12345");
        search(start, "28169999999");
        waitFor(() -> alertMessage().equals("Invalid UDISE Code"));
        // The negative button only dismisses the alert, and the list keeps its two schools.
        tapAlert(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, schools(start).getAdapter().getCount());
    }

    @Test
    public void anEmptyCodeIsAskedFor() {
        NeduStartActivity start = neduStart("crp_kankipadu", "Crp@12345");
        search(start, "");
        // An empty code is refused at once, with no wait for the server.
        assertEquals("Please enter the credentials.", alertMessage());
    }

    @Test
    public void anExpiredSessionGoesBackToLogin() {
        NeduStartActivity start = neduStart("crp_kankipadu", "Crp@12345");
        // Opening a new server session for the same user leaves the app with a stale one, so the
        // search is answered with the session-expired alert.
        server.store.openSession("crp_kankipadu");
        search(start, "28160200303");
        waitFor(() -> alertText().equals("Session expired. Please login again"));
        ((ImageView) latestDialog().findViewById(R.id.no)).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSchoolWithBothKindsOfWorksOffersTheChoiceOfWaterSources() {
        NeduStartActivity start = neduStart("crp_kankipadu", "Crp@12345");
        tapRow(schools(start), "28160100101");
        // This school has both kinds of works, so the tap shows a choice dialog instead of opening
        // a screen.
        assertTrue(latestDialog().isShowing());
        latestDialog().findViewById(R.id.rws_btn).performClick();
        Activity sources = next(start);
        assertEquals(WaterSourceDataListActivity.class, sources.getClass());
        assertEquals("28160100101", ((TextView) sources.findViewById(R.id.udiseCodeTv)).getText().toString());
        ListView rows = sources.findViewById(R.id.listView);
        assertEquals(3, rows.getAdapter().getCount());
        // The row text joins every visible TextView with a trailing space: the source type, its
        // question and its unit.
        assertEquals("Bore Well Depth of the bore well Feet ", rowText(rows, 0));
    }

    @Test
    public void aSchoolWithBothKindsOfWorksOffersTheChoiceOfSchoolWorks() {
        NeduStartActivity start = neduStart("crp_kankipadu", "Crp@12345");
        tapRow(schools(start), "28160100101");
        latestDialog().findViewById(R.id.fe_btn).performClick();
        Activity works = next(start);
        assertEquals(NeduListActivity.class, works.getClass());
        ListView rows = works.findViewById(R.id.listView);
        // Each works row shows a single text, the category name, followed by the space that
        // rowText adds.
        assertEquals("Toilets ", rowText(rows, 0));
        assertEquals("Drinking Water ", rowText(rows, 1));
    }

    @Test
    public void aSchoolWithOnlyWaterSourceWorksOpensThem() {
        NeduStartActivity start = neduStart("crp_gannavaram", "Crp@23456");
        // This school of the second CRP has only water source works, so the tap opens their list
        // straight away with no dialog.
        tapRow(schools(start), "28160200404");
        Activity sources = next(start);
        assertEquals(WaterSourceDataListActivity.class, sources.getClass());
        assertEquals(3, ((ListView) sources.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void aSchoolWithNoWorksStartedOpensTheGroundedCapture() {
        NeduStartActivity start = neduStart("crp_kankipadu", "Crp@12345");
        // The school is first added by search; it has no works started, so its row opens
        // CaptureDetailsScreen at the Grounded stage.
        search(start, "28160200404");
        waitFor(() -> schools(start).getAdapter().getCount() == 3);
        tapRow(schools(start), "28160200404");
        Activity capture = next(start);
        assertEquals(CaptureDetailsScreen.class, capture.getClass());
        assertEquals("Grounded", capture.getIntent().getStringExtra("Stage"));
        assertEquals("MPPS KESARAPALLI", ((TextView) capture.findViewById(R.id.tv_school_name)).getText().toString());
    }

    @Test
    public void anOfflineCrpLoginOpensTheSchools() {
        LoginActivity first = startApp();
        // The online login comes first, so that the second login, made after goOffline, has
        // earlier data on the phone to work from.
        login(first, "crp_kankipadu", "Crp@12345", null);
        goOffline();
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent starts a fresh LoginActivity, just as reopening the app would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LoginActivity login = (LoginActivity) open(launch);
        submitLogin(login, "crp_kankipadu", "Crp@12345", "ABC123");
        Activity start = next(login);
        assertEquals(NeduStartActivity.class, start.getClass());
        assertEquals(2, ((ListView) start.findViewById(R.id.listView)).getAdapter().getCount());
    }
}
