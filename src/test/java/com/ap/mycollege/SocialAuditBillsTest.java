/*
 * Robolectric tests that drive the bill verification screens the way the SA would: log in, pick a
 * school, open its bills, pick a bill, see its details and picture, give a verdict and submit. The
 * helpers nest: billCapture goes through bills, and bills goes through dashboardBills, so each
 * test starts from whichever screen it needs. Each test then checks the screen reached next and
 * the rows that server.store holds. Several tests change server.store in the middle of a flow, for
 * example by adding a verification row or removing a school, to check how the app reacts when the
 * server answers differently from what the screen expects.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ap.mycollege.socialAudit.AuditDashboard;
import com.ap.mycollege.socialAudit.AuditSchoolListActivity;
import com.ap.mycollege.socialAudit.BillCaptureScreen;
import com.ap.mycollege.socialAudit.BillDetailsActivity;
import com.ap.mycollege.socialAudit.BillsListActivity;
import com.ap.mycollege.stms.LoginActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The SA picks one of his schools, its bills, one bill, sees the bill's picture and says
 * whether it is correct; a verified bill leaves the school's list.
 */
public class SocialAuditBillsTest extends AppTest {

    @Test
    public void saMarksABillWrongWithReasonAndRemarks() {
        // The first screen after a "Phase - II" login is expected to be the school list; every
        // test that follows starts from this login.
        Activity schools = login(startApp(), "sa_krishna", "Sa@12345", "Phase - II");
        assertEquals(AuditSchoolListActivity.class, schools.getClass());
        Activity bills = bills(schools, 0);
        // The order shown here is the adapter order, so index 1 in the next click is VCM/0987.
        assertEquals(List.of("SLH/2231", "VCM/0987", "BEL/0412"), billNumbers(bills));
        ListView list = bills.findViewById(R.id.listView);
        // The row view is built by the adapter and clicked on its own, outside the list, so this
        // only works if the row view itself handles the click.
        list.getAdapter().getView(1, null, list).performClick();
        Activity details = next(bills);
        assertEquals(BillDetailsActivity.class, details.getClass());
        assertEquals("Venkateswara Cements", text(details, R.id.tv_shopName));
        assertEquals("42600", text(details, R.id.tv_billAmount));
        assertEquals("Cement (OPC 53), 100 bags", text(details, R.id.tv_materialName));
        details.findViewById(R.id.billInvoiceNext).performClick();
        Activity capture = next(details);
        ImageView picture = capture.findViewById(R.id.imageView);
        // The picture is tapped only once a drawable is set; the rotation check below depends on
        // that.
        waitFor(() -> picture.getDrawable() != null);
        picture.performClick();
        // One tap turns the picture by 90 degrees.
        assertEquals(90f, picture.getRotation(), 0f);

        capture.findViewById(R.id.no_btn).performClick();
        // Choosing "no" shows the reason and remarks section; choosing "yes" hides it again, as
        // the next test checks.
        assertEquals(View.VISIBLE, capture.findViewById(R.id.noReason).getVisibility());
        ((Spinner) capture.findViewById(R.id.spinner_reason)).setSelection(1);
        ((EditText) capture.findViewById(R.id.remarks_et)).setText("Cement bags of this bill are not in the store");
        capture.findViewById(R.id.submit).performClick();
        waitFor(() -> alertText().equals("Bill verification submitted successfully"));
        latestDialog().findViewById(R.id.yes).performClick();
        // After the success dialog is confirmed, the app goes back to the school list with only
        // the clear-top flag set, since getFlags is compared for exact equality.
        Intent back = shadowOf(capture).getNextStartedActivity();
        assertEquals(AuditSchoolListActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());

        JsonObject stored = server.store.first("saBillVerifications", "BillNumber", "VCM/0987");
        assertEquals("no", stored.get("BillStatus").getAsString());
        // Spinner position 1 is expected to be sent as Reason "2".
        assertEquals("2", stored.get("Reason").getAsString());
        assertEquals("Cement bags of this bill are not in the store", stored.get("Remarks").getAsString());
        // The row carries the UDISE code of the first school, the one opened at index 0.
        assertEquals("28160100101", stored.get("UDISE_Code").getAsString());
        // the verified bill is no longer among the school's bills to verify
        assertEquals(List.of("SLH/2231", "BEL/0412"), billNumbers(bills(open(back), 0)));
    }

    @Test
    public void aVerdictIsNeededAndAWrongBillNeedsRemarks() {
        Activity capture = billCapture();
        // The verdict is checked first; the remarks are checked only after "no" is chosen.
        capture.findViewById(R.id.submit).performClick();
        assertEquals("Please select whether bill is correct or not before you proceed", alertText());
        latestDialog().findViewById(R.id.yes).performClick();
        capture.findViewById(R.id.no_btn).performClick();
        capture.findViewById(R.id.submit).performClick();
        assertEquals("Please enter the remarks before you proceed", alertText());
        latestDialog().findViewById(R.id.yes).performClick();
        // a correct bill goes without reason and remarks
        capture.findViewById(R.id.yes_btn).performClick();
        assertEquals(View.GONE, capture.findViewById(R.id.noReason).getVisibility());
        // With "yes" the hidden reason and remarks are sent as "NA".
        capture.findViewById(R.id.submit).performClick();
        waitFor(() -> alertText().equals("Bill verification submitted successfully"));
        JsonObject stored = server.store.first("saBillVerifications", "BillNumber", "SLH/2231");
        assertEquals("yes", stored.get("BillStatus").getAsString());
        assertEquals("NA", stored.get("Reason").getAsString());
        assertEquals("NA", stored.get("Remarks").getAsString());
    }

    @Test
    public void aWrongBillChosenAgainSendsTheReasonShown() {
        Activity capture = billCapture();
        // Choosing no, then yes, then no again leaves the spinner untouched, so the first reason
        // is expected and is stored as "1".
        capture.findViewById(R.id.no_btn).performClick();
        capture.findViewById(R.id.yes_btn).performClick();
        capture.findViewById(R.id.no_btn).performClick();
        ((EditText) capture.findViewById(R.id.remarks_et)).setText("Shop seal missing");
        capture.findViewById(R.id.submit).performClick();
        waitFor(() -> alertText().equals("Bill verification submitted successfully"));
        assertEquals("1", server.store.first("saBillVerifications", "BillNumber", "SLH/2231").get("Reason").getAsString());
    }

    @Test
    public void aBillVerifiedMeanwhileIsRefusedAndTheScreenStays() {
        Activity capture = billCapture();
        JsonObject other = new JsonObject();
        // Adds a verification row for this bill's invoice id while the capture screen is open, so
        // the server sees the bill as already verified.
        other.addProperty("PKInvoiceID", capture.getIntent().getStringExtra("PKInvoiceId"));
        server.store.add("saBillVerifications", other);
        capture.findViewById(R.id.yes_btn).performClick();
        capture.findViewById(R.id.submit).performClick();
        waitFor(() -> alertText().equals("Bill SLH/2231 is already verified"));
        // Dismissing with "no" starts no screen, which leaves the SA on the capture screen.
        latestDialog().findViewById(R.id.no).performClick();
        assertTrue(shadowOf(capture).getNextStartedActivity() == null);
    }

    @Test
    public void aBillVerifiedBeforeItsPictureOpensLeadsBackToTheBills() {
        Activity bills = bills(login(startApp(), "sa_krishna", "Sa@12345", "Phase - II"), 0);
        ListView list = bills.findViewById(R.id.listView);
        // Row 2 is BEL/0412.
        list.getAdapter().getView(2, null, list).performClick();
        Activity details = next(bills);
        JsonObject other = new JsonObject();
        other.addProperty("PKInvoiceID", details.getIntent().getStringExtra("PKInvoiceId"));
        server.store.add("saBillVerifications", other); // verified from another phone
        details.findViewById(R.id.billInvoiceNext).performClick();
        Activity capture = next(details);
        // The refusal comes as soon as the capture screen opens, before any verdict is given.
        waitFor(() -> alertText().equals("Bill BEL/0412 is already verified"));
        latestDialog().findViewById(R.id.no).performClick();
        Intent back = shadowOf(capture).getNextStartedActivity();
        assertEquals(BillsListActivity.class.getName(), back.getComponent().getClassName());
        // The way back carries the school id, so the bills list reopens for the same school.
        assertEquals("28160100101", back.getStringExtra("SchoolID"));
    }

    @Test
    public void aSchoolWithNoBillsToVerifyShowsNoDataAndCloses() {
        Activity schools = login(startApp(), "sa_krishna", "Sa@12345", "Phase - II");
        // The second school has no bills, so dashboardBills is used rather than bills, which would
        // wait for an adapter.
        Activity bills = dashboardBills(schools, 1);
        waitFor(() -> alertText().equals("No data available"));
        latestDialog().findViewById(R.id.no).performClick();
        // Dismissing the alert closes the bills screen.
        assertTrue(bills.isFinishing());
    }

    @Test
    public void aSchoolNoLongerAssignedIsRefusedAndLeadsBackToTheSchools() {
        Activity schools = login(startApp(), "sa_krishna", "Sa@12345", "Phase - II");
        // The school is removed on the server after login, so the school list still shows it while
        // the server refuses it.
        server.store.user("sa_krishna").getAsJsonArray("Schools").remove(1);
        Activity bills = dashboardBills(schools, 1);
        waitFor(() -> alertText().equals("School 28160100202 is not assigned to you"));
        latestDialog().findViewById(R.id.no).performClick();
        assertEquals(AuditSchoolListActivity.class.getName(),
                shadowOf(bills).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anExpiredSessionLeadsToLogin() {
        Activity schools = login(startApp(), "sa_krishna", "Sa@12345", "Phase - II");
        // The session held by the app is no longer valid, so the next server call is expected to
        // be refused.
        server.store.openSession("sa_krishna"); // the SA logged in on another phone
        Activity bills = dashboardBills(schools, 0);
        waitFor(() -> alertText().equals("Session expired. Please login again"));
        latestDialog().findViewById(R.id.no).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(bills).getNextStartedActivity().getComponent().getClassName());
    }

    /** The first bill of the first school, on the screen that shows its picture. */
    private Activity billCapture() {
        // Row 0 of the first school is SLH/2231, the bill that the tests using this helper look
        // up.
        Activity bills = bills(login(startApp(), "sa_krishna", "Sa@12345", "Phase - II"), 0);
        ListView list = bills.findViewById(R.id.listView);
        list.getAdapter().getView(0, null, list).performClick();
        Activity details = next(bills);
        details.findViewById(R.id.billInvoiceNext).performClick();
        Activity capture = next(details);
        assertEquals(BillCaptureScreen.class, capture.getClass());
        // Returns only once the picture has loaded, so callers can tap and submit at once.
        waitFor(() -> ((ImageView) capture.findViewById(R.id.imageView)).getDrawable() != null);
        return capture;
    }

    /** The school's bills list, its rows shown. */
    private Activity bills(Activity schools, int school) {
        Activity bills = dashboardBills(schools, school);
        ListView list = bills.findViewById(R.id.listView);
        // The rows are read only after the adapter is set.
        waitFor(() -> list.getAdapter() != null);
        return bills;
    }

    /** Taps the school in the SA's list, then Bills on its dashboard. */
    private Activity dashboardBills(Activity schools, int school) {
        ListView list = schools.findViewById(R.id.listView);
        list.getAdapter().getView(school, null, list).performClick();
        Activity dashboard = next(schools);
        // Both screen checks fail fast with a clear message if a tap leads somewhere else.
        assertEquals(AuditDashboard.class, dashboard.getClass());
        dashboard.findViewById(R.id.billsLayout).performClick();
        Activity bills = next(dashboard);
        assertEquals(BillsListActivity.class, bills.getClass());
        return bills;
    }

    private static List<String> billNumbers(Activity bills) {
        // Each row is rebuilt through the adapter and its billNumber text is read, which gives the
        // numbers in adapter order.
        ListView list = bills.findViewById(R.id.listView);
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            numbers.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.billNumber)).getText().toString());
        }
        return numbers;
    }
}
