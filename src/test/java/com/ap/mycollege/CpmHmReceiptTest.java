/*
 * Walks the HM through CPMDashboard: confirming receipt of an invoice's materials, rejecting one,
 * taking up a rejected one the supplier answered, and logging out. dashboard logs in and keeps the
 * home screen in the home field, which the first test later uses to open the CPM report from the
 * drawer. invoices opens a tile's list and invoice opens one invoice's details. received,
 * receivedToday and photo fill the details screen, and results are read back from server.store.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ap.mycollege.CPM.CPMDashboard;
import com.ap.mycollege.CPM.CategoryListActivity;
import com.ap.mycollege.CPM.CpmCaptureDetails;
import com.ap.mycollege.CPM.RejectCategoryList;
import com.ap.mycollege.ixtevo.IxtevoListActivity;
import com.ap.mycollege.stms.LoginActivity;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;

/**
 * The HM confirms the receipt of a CPM invoice's materials, or takes up an invoice the
 * HM rejected; and CPMDashboard's logout.
 */
public class CpmHmReceiptTest extends AppTest {

    /** The HM's home, whose drawer holds the reports. */
    Activity home;

    /** Logs the HM in and opens CPMDashboard from the home screen's CPM tile. */
    CPMDashboard dashboard() {
        // The HM's user name is also the key used for closeSession, sessionOf and the stored
        // submission's User_Name.
        home = login(startApp(), "28160100101", "Hm@12345", "Phase - II");
        assertEquals(IxtevoListActivity.class, home.getClass());
        home.findViewById(R.id.cpm).performClick();
        return (CPMDashboard) next(home);
    }

    /** The invoice list of a dashboard tile. */
    Activity invoices(CPMDashboard dashboard, int tile) {
        dashboard.findViewById(tile).performClick();
        Activity list = next(dashboard);
        // Waiting for an adapter or an alert lets the empty-list and expired-session tests take
        // the returned list and read its alert.
        waitFor(() -> ((ListView) list.findViewById(R.id.listview_cat)).getAdapter() != null || !alertText().isEmpty());
        return list;
    }

    CpmCaptureDetails invoice(Activity list, String invoice) {
        row(list.findViewById(R.id.listview_cat), R.id.tv_invoiceNo, invoice).performClick();
        CpmCaptureDetails details = (CpmCaptureDetails) next(list);
        waitFor(() -> ((ListView) details.findViewById(R.id.listview)).getAdapter() != null || !alertText().isEmpty());
        return details;
    }

    static void received(CpmCaptureDetails details, String... quantities) {
        ListView materials = details.findViewById(R.id.listview);
        for (int i = 0; i < quantities.length; i++) {
            ((EditText) materials.getAdapter().getView(i, null, materials).findViewById(R.id.et_recQuan)).setText(quantities[i]);
        }
    }

    static void receivedToday(CpmCaptureDetails details) {
        // As in the FE's satisfied, the positive button of the DatePickerDialog takes the date the
        // picker opens with, and the wait holds until the text view shows it.
        details.findViewById(R.id.rec_date_tv).performClick();
        ((DatePickerDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(details, R.id.rec_date_tv).length() > 0);
    }

    /** The geo-tagged photo of the materials: a fix within the accuracy, Capture, the camera. */
    void photo(CpmCaptureDetails details) throws Exception {
        // Tapping invoice_image starts the capture. Permissions are granted, a fix with accuracy 6
        // is supplied, the shown AlertDialog's positive button is pressed, and the camera's answer
        // is sent last.
        details.findViewById(R.id.invoice_image).performClick();
        allowPermissions(details);
        fixLocation(16.4357, 80.7768, 6f);
        waitFor(() -> latestDialog() instanceof android.app.AlertDialog && latestDialog().isShowing());
        ((android.app.AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        answerCamera(details);
    }

    JsonObject invoiceRow(String id) {
        return server.store.first("cpmInvoices", "InvoiceID", id);
    }

    @Test
    public void hmConfirmsReceiptAndTheInvoiceGoesToTheFe() throws Exception {
        CPMDashboard dashboard = dashboard();
        // The resubmission tile is GONE for the HM, while CpmFeVerificationTest finds it VISIBLE
        // for the FE.
        assertEquals(View.GONE, dashboard.findViewById(R.id.resubmissionFlow).getVisibility());
        Activity list = invoices(dashboard, R.id.regularFlow);
        assertEquals(CategoryListActivity.class, list.getClass());
        assertEquals("CPM-1001;", texts(list.findViewById(R.id.listview_cat), R.id.tv_invoiceNo));
        CpmCaptureDetails details = invoice(list, "CPM-1001");
        assertEquals("Furniture", text(details, R.id.tv_catName));
        assertEquals("96400", text(details, R.id.tv_invoiceAmt));
        // 20 and 2 match what the screen accepts: receiptRulesAreChecked shows that 21 Dual Desks
        // is over the invoice quantity.
        received(details, "20", "2");
        receivedToday(details);
        details.findViewById(R.id.yes_qlty).performClick();
        details.findViewById(R.id.yes_work).performClick();
        photo(details);
        details.findViewById(R.id.submit).performClick();
        waitFor(() -> !alertText().isEmpty());
        assertEquals("Receipt of the invoice materials is confirmed and sent to the FE for verification", alertText());
        answerAlert(true);
        // Unlike the FE and EE flows, a confirmed receipt returns to CPMDashboard.
        assertEquals(CPMDashboard.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        JsonObject invoice = invoiceRow("CPM-1001");
        assertEquals("FE_PENDING", invoice.get("Status").getAsString());
        assertTrue(invoice.get("Image").getAsString().length() > 0);
        assertEquals("2", server.store.where("cpmInvoiceMaterials", "InvoiceID", "CPM-1001").get(1).get("ReceivedQty").getAsString());
        assertEquals("28160100101", server.store.first("cpmHmSubmissions", "INVOICE_ID", "CPM-1001").get("User_Name").getAsString());
        // the CPM report lists the invoice with what the HM received, before the earlier bills
        ListView report = DrawerReportsTest.openReport(home, R.id.nav_cpm_report, R.id.dispatch_list);
        assertEquals(List.of("CPM-1001", "FUR-1408", "FAN-7710", "GCB-3321"), DrawerReportsTest.column(report, 1));
        assertEquals("22", DrawerReportsTest.column(report, 4).get(0));
        assertEquals("FE_PENDING", DrawerReportsTest.column(report, 6).get(0));
    }

    @Test
    public void receiptRulesAreChecked() {
        CpmCaptureDetails details = invoice(invoices(dashboard(), R.id.regularFlow), "CPM-1001");
        // The checks fire in this order, one per submit: an empty quantity, a quantity over the
        // invoice's (21), a missing received date, missing remarks after a NO on quality, and then
        // the photo. No cpmHmSubmissions row is stored by any of them.
        details.findViewById(R.id.submit).performClick();
        assertEquals("Please enter the received quantity of Dual Desk", alertText());
        answerAlert(false);
        received(details, "21", "2");
        details.findViewById(R.id.submit).performClick();
        assertEquals("Received quantity of Dual Desk should not be more than the invoice quantity", alertText());
        answerAlert(false);
        received(details, "18", "2");
        details.findViewById(R.id.submit).performClick();
        assertEquals("Please select the received date", alertText());
        answerAlert(false);
        receivedToday(details);
        details.findViewById(R.id.no_qlty).performClick();
        details.findViewById(R.id.yes_work).performClick();
        details.findViewById(R.id.submit).performClick();
        assertEquals("Please enter the remarks", alertText());
        answerAlert(false);
        ((EditText) details.findViewById(R.id.remarks_et)).setText("Two desks short");
        details.findViewById(R.id.submit).performClick();
        assertEquals("Please capture the photo", alertText());
        assertNull(server.store.first("cpmHmSubmissions", "INVOICE_ID", "CPM-1001"));
    }

    @Test
    public void hmRejectionShowsInTheRejectList() throws Exception {
        CpmCaptureDetails details = invoice(invoices(dashboard(), R.id.regularFlow), "CPM-1001");
        received(details, "18", "2");
        receivedToday(details);
        details.findViewById(R.id.no_qlty).performClick();
        details.findViewById(R.id.yes_work).performClick();
        ((EditText) details.findViewById(R.id.remarks_et)).setText("Two desks have broken benches");
        photo(details);
        details.findViewById(R.id.submit).performClick();
        waitFor(() -> !alertText().isEmpty());
        // A NO on quality sends the invoice back to the supplier as HM_REJECTED. The dashboard
        // then started has it in the reject list ahead of the seeded CPM-1002.
        assertEquals("Invoice is rejected and sent back to the supplier", alertText());
        answerAlert(true);
        assertEquals("HM_REJECTED", invoiceRow("CPM-1001").get("Status").getAsString());

        CPMDashboard dashboard = (CPMDashboard) next(details);
        Activity rejected = invoices(dashboard, R.id.rejectFlow);
        assertEquals("CPM-1001;CPM-1002;", texts(rejected.findViewById(R.id.listview_cat), R.id.tv_invoiceNo));
    }

    @Test
    public void hmTakesUpARejectedInvoiceTheSupplierAnswered() throws Exception {
        Activity rejected = invoices(dashboard(), R.id.rejectFlow);
        assertEquals(RejectCategoryList.class, rejected.getClass());
        CpmCaptureDetails details = invoice(rejected, "CPM-1002");
        // A rejected invoice the supplier answered shows the supplier's agreed quantity and
        // remarks. The first row comes prefilled with the earlier received 10, and the 12 typed
        // below matches the supplier's agreed quantity.
        assertEquals(View.VISIBLE, details.findViewById(R.id.supplierAgreedLL).getVisibility());
        assertEquals("12", text(details, R.id.supplierAgreedQtyTV));
        assertEquals("Two fans replaced", text(details, R.id.supplierRemarksTV));
        ListView materials = details.findViewById(R.id.listview);
        assertEquals("10", ((EditText) materials.getAdapter().getView(0, null, materials).findViewById(R.id.et_recQuan)).getText().toString());
        received(details, "12", "20");
        receivedToday(details);
        details.findViewById(R.id.yes_qlty).performClick();
        details.findViewById(R.id.yes_work).performClick();
        photo(details);
        details.findViewById(R.id.submit).performClick();
        waitFor(() -> !alertText().isEmpty());
        assertEquals("Receipt of the invoice materials is confirmed and sent to the FE for verification", alertText());
        assertEquals("FE_PENDING", invoiceRow("CPM-1002").get("Status").getAsString());
        // Submissions from the reject list are stored with Module "CPM SUBMISSION NEW", the HM's
        // counterpart to the FE's resubmission module.
        assertEquals("CPM SUBMISSION NEW", server.store.first("cpmHmSubmissions", "INVOICE_ID", "CPM-1002").get("Module").getAsString());
    }

    @Test
    public void noPendingInvoiceReturnsToTheDashboard() {
        CPMDashboard dashboard = dashboard();
        // Moving the only regular invoice to FE_PENDING before the list opens leaves nothing
        // pending. Dismissing the alert goes back to CPMDashboard.
        invoiceRow("CPM-1001").addProperty("Status", "FE_PENDING");
        Activity list = invoices(dashboard, R.id.regularFlow);
        assertEquals("No CPM invoices are pending with you", alertText());
        answerAlert(false);
        assertEquals(CPMDashboard.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredSessionLeadsToLogin() {
        CPMDashboard dashboard = dashboard();
        // The session is closed before the reject list's fetch, so that fetch fails and its alert
        // leads to LoginActivity.
        server.store.closeSession("28160100101");
        Activity list = invoices(dashboard, R.id.rejectFlow);
        assertEquals("Session expired. Please login again", alertText());
        answerAlert(false);
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutFromTheDashboard() {
        CPMDashboard dashboard = dashboard();
        dashboard.findViewById(R.id.btn_logout).performClick();
        assertEquals("Do you want to logout?", alertText());
        answerAlert(true);
        // The wait holds until the logout has started an activity. Afterwards the store has no
        // session left for this user.
        waitFor(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertNull(server.store.sessionOf("28160100101"));
    }
}
