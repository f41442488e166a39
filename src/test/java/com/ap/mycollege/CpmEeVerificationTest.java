/*
 * Drives the EE's CPM invoice verification through the real screens under Robolectric, then checks
 * the rows left in server.store. schools logs in as the EE, opens the home screen by Intent and
 * taps its CPM invoice tile. invoice then goes from a school row to an invoice row to the details
 * screen. Each test starts from these helpers, answers the screen's checks and alerts, and asserts
 * the next started activity and the stored status. Tests that edit server.store before calling
 * schools rely on the list being fetched only when that screen opens.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ap.mycollege.CPM.EECpmInvoiceDetailsScreen;
import com.ap.mycollege.CPM.EECpmInvoiceList;
import com.ap.mycollege.CPM.EECpmSchoolList;
import com.ap.mycollege.Inspection.InspectionDashboard;
import com.ap.mycollege.ixtevo.IxtevoListActivity;
import com.ap.mycollege.stms.LoginActivity;

import org.junit.Test;

/**
 * The EE verifies a CPM invoice the FE verified. The code offers EECpmSchoolList only from the
 * home screen's CPM invoice tile for the role EE (HomeFragment, CpmRoleClick); the EE's login leads
 * to InspectionDashboard, which has no such tile, so the test opens the home screen itself.
 */
public class CpmEeVerificationTest extends AppTest {

    EECpmSchoolList schools() {
        Activity first = login(startApp(), "ee_krishna", "Ee@12345", null);
        assertEquals(InspectionDashboard.class, first.getClass());
        Activity home = open(new Intent(first, IxtevoListActivity.class));
        home.findViewById(R.id.cpm_invoice).performClick();
        EECpmSchoolList schools = (EECpmSchoolList) next(home);
        // The list is filled only after the screen fetches it, so the wait ends on either an
        // adapter or an alert. The alert case lets noInvoiceForTheEeReturnsHome use this helper
        // when nothing is pending.
        waitFor(() -> ((ListView) schools.findViewById(R.id.listview_cat)).getAdapter() != null || !alertText().isEmpty());
        return schools;
    }

    EECpmInvoiceDetailsScreen invoice(EECpmSchoolList schools, String school, String invoice) {
        row(schools.findViewById(R.id.listview_cat), R.id.fto_tv, school).performClick();
        // Casting next(...) to the expected screen makes a tap that opens the wrong activity fail
        // with a ClassCastException, not with a later lookup error.
        EECpmInvoiceList invoices = (EECpmInvoiceList) next(schools);
        row(invoices.findViewById(R.id.listview_cat), R.id.tv_invoiceNo, invoice).performClick();
        EECpmInvoiceDetailsScreen details = (EECpmInvoiceDetailsScreen) next(invoices);
        // The details screen also loads its materials after opening, so the same adapter-or-alert
        // wait is needed before fields are read.
        waitFor(() -> ((ListView) details.findViewById(R.id.listview)).getAdapter() != null || !alertText().isEmpty());
        return details;
    }

    @Test
    public void eeVerifiesAnInvoice() {
        EECpmSchoolList schools = schools();
        // The expected string lists the two seeded schools in list order, each followed by a
        // semicolon.
        assertEquals("ZPHS KANKIPADU;MPPS PUNADIPADU;", texts(schools.findViewById(R.id.listview_cat), R.id.fto_tv));
        EECpmInvoiceDetailsScreen details = invoice(schools, "ZPHS KANKIPADU", "CPM-1006");
        // CPM-1006 arrives carrying an earlier rejection by the FE, whose name, remark and
        // received date the details screen shows to the EE.
        assertEquals("FE", text(details, R.id.tv_rejectedby));
        assertEquals("Desks delivered without bolts", text(details, R.id.tv_rejectedremark));
        assertEquals("2023-07-18", text(details, R.id.tv_recDate));
        details.findViewById(R.id.yes_spec).performClick();
        details.findViewById(R.id.yes_qlty).performClick();
        details.findViewById(R.id.submit).performClick();
        // With both answers YES but no remarks, the first submit stops at the remarks check and
        // stores nothing. The alert is answered before the remarks are typed and submit is pressed
        // again.
        assertEquals("Please enter the remarks", alertText());
        answerAlert(false);
        ((EditText) details.findViewById(R.id.remarks_et)).setText("Checked at site, all desks in order");
        details.findViewById(R.id.submit).performClick();
        // The second submit goes to the server, so its result alert is waited for rather than read
        // at once.
        waitFor(() -> !alertText().isEmpty());
        assertEquals("Invoice verified successfully", alertText());
        answerAlert(true);
        // Confirming success returns to IxtevoListActivity. The invoice row, keyed by InvoiceID,
        // turns EE_VERIFIED, and the EE's remarks are stored in cpmEeSubmissions under the
        // different key column INVOICE_ID.
        assertEquals(IxtevoListActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        assertEquals("EE_VERIFIED", server.store.first("cpmInvoices", "InvoiceID", "CPM-1006").get("Status").getAsString());
        assertEquals("Checked at site, all desks in order",
                server.store.first("cpmEeSubmissions", "INVOICE_ID", "CPM-1006").get("Remarks").getAsString());
    }

    @Test
    public void eeRejectionReturnsTheInvoiceToTheFe() {
        EECpmInvoiceDetailsScreen details = invoice(schools(), "MPPS PUNADIPADU", "CPM-2002");
        details.findViewById(R.id.submit).performClick();
        // Pressed with nothing answered, submit reports the missing specification answer even
        // though quality and remarks are empty too.
        assertEquals("Please select whether specification is satisfied or not", alertText());
        answerAlert(false);
        details.findViewById(R.id.no_spec).performClick();
        details.findViewById(R.id.yes_qlty).performClick();
        ((EditText) details.findViewById(R.id.remarks_et)).setText("Board size is 6x4, not 8x4");
        details.findViewById(R.id.submit).performClick();
        waitFor(() -> !alertText().isEmpty());
        // A NO on specification makes submit reject instead of verify. The invoice goes back to
        // FE_REJECTED, and its cpmRejections row names the EE in RejectedBy.
        assertEquals("Invoice is rejected and sent back to the FE", alertText());
        assertEquals("FE_REJECTED", server.store.first("cpmInvoices", "InvoiceID", "CPM-2002").get("Status").getAsString());
        assertEquals("EE", server.store.first("cpmRejections", "InvoiceID", "CPM-2002").get("RejectedBy").getAsString());
    }

    @Test
    public void noInvoiceForTheEeReturnsHome() {
        // Marking both seeded invoices EE_VERIFIED before the list opens leaves the EE nothing
        // pending. schools() still returns because its wait also ends on the alert.
        server.store.first("cpmInvoices", "InvoiceID", "CPM-1006").addProperty("Status", "EE_VERIFIED");
        server.store.first("cpmInvoices", "InvoiceID", "CPM-2002").addProperty("Status", "EE_VERIFIED");
        EECpmSchoolList schools = schools();
        assertEquals("No CPM invoices are pending with you", alertText());
        answerAlert(false);
        assertEquals(IxtevoListActivity.class.getName(), shadowOf(schools).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredSessionOnSubmitLeadsToLogin() {
        EECpmInvoiceDetailsScreen details = invoice(schools(), "ZPHS KANKIPADU", "CPM-1006");
        details.findViewById(R.id.yes_spec).performClick();
        details.findViewById(R.id.yes_qlty).performClick();
        ((EditText) details.findViewById(R.id.remarks_et)).setText("Verified");
        // Closing the session after the details are loaded makes only the submit fail. The test
        // checks both the redirect to LoginActivity and that no cpmEeSubmissions row was written.
        server.store.closeSession("ee_krishna");
        details.findViewById(R.id.submit).performClick();
        waitFor(() -> !alertText().isEmpty());
        assertEquals("Session expired. Please login again", alertText());
        answerAlert(false);
        assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        assertNull(server.store.first("cpmEeSubmissions", "INVOICE_ID", "CPM-1006"));
    }
}
