/*
 * Drives the FE's CPM invoice verification from CPMDashboard through its regular, reject and
 * resubmission flows, then checks server.store. dashboard logs in and taps the cpm tile. invoices
 * picks a dashboard tile and a school, and invoice opens one invoice and waits for its materials.
 * quantities, satisfied and photoAndSubmit then fill the details screen and the geo-tagged photo
 * screen. The calls must follow the screens' order: materials must be loaded before quantities
 * types into their rows, and the photo screen only opens after a submit that passes every check.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ap.mycollege.CPM.CPMDashboard;
import com.ap.mycollege.CPM.FECpmInvoiceDetails;
import com.ap.mycollege.CPM.FECpmInvoiceListActivity;
import com.ap.mycollege.CPM.FECpmPhotoCaptureScreen;
import com.ap.mycollege.CPM.FECpmSchoolListActivity;
import com.ap.mycollege.ixtevo.IxtevoListActivity;
import com.ap.mycollege.stms.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

/**
 * The FE verifies a CPM invoice from CPMDashboard (regular, reject and resubmission flows).
 */
public class CpmFeVerificationTest extends AppTest {

    /** Logs the FE in and opens CPMDashboard from the home screen's CPM tile. */
    CPMDashboard dashboard() {
        Activity home = login(startApp(), "fe_krishna", "Fe@12345", null);
        assertEquals(IxtevoListActivity.class, home.getClass());
        // The cpm tile is waited for rather than expected right after login; the HM's dashboard
        // helper clicks it directly.
        waitFor(() -> home.findViewById(R.id.cpm) != null);
        home.findViewById(R.id.cpm).performClick();
        return (CPMDashboard) next(home);
    }

    /** From the dashboard tile, through the school list, to the school's invoices. */
    FECpmInvoiceListActivity invoices(CPMDashboard dashboard, int tile, String school) {
        dashboard.findViewById(tile).performClick();
        FECpmSchoolListActivity schools = (FECpmSchoolListActivity) next(dashboard);
        ListView schoolList = schools.findViewById(R.id.listview_cat);
        // The school list is fetched after the screen opens, so the wait also stops when an alert
        // appears instead of a list.
        waitFor(() -> schoolList.getAdapter() != null || !alertText().isEmpty());
        row(schoolList, R.id.fto_tv, school).performClick();
        return (FECpmInvoiceListActivity) next(schools);
    }

    /** Opens the invoice from the list and waits for its materials. */
    FECpmInvoiceDetails invoice(CPMDashboard dashboard, int tile, String school, String invoice) {
        FECpmInvoiceListActivity invoices = invoices(dashboard, tile, school);
        row(invoices.findViewById(R.id.listview_cat), R.id.tv_invoiceNo, invoice).performClick();
        FECpmInvoiceDetails details = (FECpmInvoiceDetails) next(invoices);
        ListView materials = details.findViewById(R.id.listview);
        waitFor(() -> materials.getAdapter() != null || !alertText().isEmpty());
        return details;
    }

    /** Types the quantities, one a material row. */
    static void quantities(FECpmInvoiceDetails details, String... quantities) {
        ListView materials = details.findViewById(R.id.listview);
        // Quantity i is typed into row i's et_recQuanNew, reached through the adapter's getView.
        // For example, quantities(details, "6", "3") fills rows 0 and 1, and any further rows are
        // left untouched.
        for (int i = 0; i < quantities.length; i++) {
            ((EditText) materials.getAdapter().getView(i, null, materials).findViewById(R.id.et_recQuanNew)).setText(quantities[i]);
        }
    }

    /** Both answers YES, the MBook details and the check measurement date picked today. */
    static void satisfied(FECpmInvoiceDetails details) {
        details.findViewById(R.id.yes_spec).performClick();
        details.findViewById(R.id.yes_qlty).performClick();
        ((EditText) details.findViewById(R.id.mbook_no_et)).setText("MB-118");
        ((EditText) details.findViewById(R.id.page_from_et)).setText("12");
        ((EditText) details.findViewById(R.id.page_to_et)).setText("14");
        // The check measurement date comes from a DatePickerDialog. Pressing its positive button
        // takes the date it opens with, and the wait holds until chk_date_tv shows that date.
        details.findViewById(R.id.chk_date_tv).performClick();
        ((DatePickerDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ((TextView) details.findViewById(R.id.chk_date_tv)).getText().length() > 0);
    }

    /** The geo-tagged photo: a fix within the accuracy, Capture, the camera's answer; then submit. */
    void photoAndSubmit(FECpmPhotoCaptureScreen photo) throws Exception {
        // submit_btn stays GONE until a photo exists. The steps follow the screen: Capture, the
        // permission grant, a fix with accuracy 8, acceptance of the accuracy, then the camera's
        // answer. Only after all of these does the button become VISIBLE.
        assertEquals(View.GONE, photo.findViewById(R.id.submit_btn).getVisibility());
        photo.findViewById(R.id.capture_btn).performClick();
        allowPermissions(photo);
        fixLocation(16.4357, 80.7768, 8f);
        acceptAccuracy();
        answerCamera(photo);
        assertEquals(View.VISIBLE, photo.findViewById(R.id.submit_btn).getVisibility());
        photo.findViewById(R.id.submit_btn).performClick();
        // The photo submit goes to the server, so the helper waits for the result alert and leaves
        // checking its text to the caller.
        waitFor(() -> !alertText().isEmpty());
    }

    JsonObject invoiceRow(String id) {
        // Reads the first cpmInvoices row whose InvoiceID matches; the tests read its Status after
        // each flow.
        return server.store.first("cpmInvoices", "InvoiceID", id);
    }

    @Test
    public void feVerifiesAnInvoiceWithPhotoAndItMovesToTheEe() throws Exception {
        CPMDashboard dashboard = dashboard();
        FECpmInvoiceDetails details = invoice(dashboard, R.id.regularFlow, "ZPHS KANKIPADU", "CPM-1003");
        assertEquals("2023-10-05", ((TextView) details.findViewById(R.id.tv_recDate)).getText().toString());
        quantities(details, "6", "3");
        satisfied(details);
        details.findViewById(R.id.submit).performClick();
        // Quantities 6 and 3, with the second below its invoice quantity, make submit ask for
        // confirmation with a shortfall warning. Answering true accepts the shortfall and opens
        // the photo screen.
        assertTrue(alertText(), alertText().contains("less than the invoice quantity"));
        answerAlert(true);
        FECpmPhotoCaptureScreen photo = (FECpmPhotoCaptureScreen) next(details);
        photoAndSubmit(photo);
        assertEquals("Invoice verified successfully and sent to the EE", alertText());
        answerAlert(true);
        assertEquals(IxtevoListActivity.class.getName(), shadowOf(photo).getNextStartedActivity().getComponent().getClassName());

        // The stored row shows EE_PENDING, MBook MB-118 from satisfied and a positive ImageLength.
        // The second material row, index 1, keeps the FEQty of 3 typed above.
        assertEquals("EE_PENDING", invoiceRow("CPM-1003").get("Status").getAsString());
        JsonObject stored = server.store.first("cpmFeSubmissions", "INVOICE_ID", "CPM-1003");
        assertEquals("MB-118", stored.get("MBookNo").getAsString());
        assertTrue(stored.get("ImageLength").getAsInt() > 0);
        assertEquals("3", server.store.where("cpmInvoiceMaterials", "InvoiceID", "CPM-1003").get(1).get("FEQty").getAsString());
    }

    @Test
    public void quantityAndMBookRulesAreChecked() {
        FECpmInvoiceDetails details = invoice(dashboard(), R.id.regularFlow, "ZPHS KANKIPADU", "CPM-1003");
        satisfied(details);
        // Each submit stops at the first broken rule, so the rules are met one at a time. Nothing
        // is typed yet, and the first material's empty quantity is reported.
        details.findViewById(R.id.submit).performClick();
        assertEquals("Green Chalk Board 8x4 received quantity cannot be empty", alertText());
        answerAlert(false);
        // A lone "." counts as no quantity, giving the same message as an empty field.
        quantities(details, ".", "4");
        details.findViewById(R.id.submit).performClick();
        assertEquals("Green Chalk Board 8x4 received quantity cannot be empty", alertText());
        answerAlert(false);
        // 7 is more than the first material's invoice quantity, while 6 passes both here and in
        // the previous test.
        quantities(details, "7", "4");
        details.findViewById(R.id.submit).performClick();
        assertTrue(alertText(), alertText().endsWith("quantity cannot be more than invoice quantity"));
        answerAlert(false);
        // 0 is refused separately from an empty field.
        quantities(details, "0", "4");
        details.findViewById(R.id.submit).performClick();
        assertEquals("The entered quantity should not be 0 for any material", alertText());
        answerAlert(false);
        quantities(details, "6", "4");
        ((EditText) details.findViewById(R.id.page_to_et)).setText("10");
        details.findViewById(R.id.submit).performClick();
        assertEquals("Entered Page To should not be less than Page From", alertText());
        assertEquals(0, server.store.rows("cpmFeSubmissions").size());
    }

    @Test
    public void feRejectsAnInvoiceAndItShowsInTheRejectFlow() {
        FECpmInvoiceDetails details = invoice(dashboard(), R.id.regularFlow, "ZPHS KANKIPADU", "CPM-1003");
        quantities(details, "6", "3");
        details.findViewById(R.id.yes_spec).performClick();
        // A NO on quality, with remarks given, turns submit into a rejection. The screen asks a
        // chain of alerts, each answered true: a first confirmation, a warning that starts
        // "Selected, not satisfied…", and then the result alert, which comes from the server and
        // so is waited for.
        details.findViewById(R.id.no_qlty).performClick();
        details.findViewById(R.id.submit).performClick();
        assertEquals("Please enter the remarks", alertText());
        answerAlert(false);
        ((EditText) details.findViewById(R.id.remarks_et)).setText("Two display boards are warped");
        details.findViewById(R.id.submit).performClick();
        answerAlert(true);
        assertTrue(alertText(), alertText().startsWith("Selected, not satisfied with specification or quality."));
        answerAlert(true);
        waitFor(() -> alertText().startsWith("Invoice is rejected"));
        answerAlert(true);
        assertEquals("FE_REJECTED", invoiceRow("CPM-1003").get("Status").getAsString());
        assertEquals("Two display boards are warped", server.store.where("cpmRejections", "InvoiceID", "CPM-1003").get(0).get("Remarks").getAsString());

        // After the rejection the app starts the home screen. Its CPM tile opens a new dashboard,
        // whose reject flow lists CPM-1003 ahead of the seeded CPM-1005.
        Activity home = next(details);
        home.findViewById(R.id.cpm).performClick();
        CPMDashboard dashboard = (CPMDashboard) next(home);
        FECpmInvoiceListActivity invoices = invoices(dashboard, R.id.rejectFlow, "ZPHS KANKIPADU");
        assertEquals("CPM-1003;CPM-1005;", texts(invoices.findViewById(R.id.listview_cat), R.id.tv_invoiceNo));
    }

    @Test
    public void specificationNotMetKeepsTheFesRemarks() {
        FECpmInvoiceDetails details = invoice(dashboard(), R.id.regularFlow, "ZPHS KANKIPADU", "CPM-1003");
        quantities(details, "6", "3");
        details.findViewById(R.id.no_spec).performClick();
        details.findViewById(R.id.yes_qlty).performClick();
        ((EditText) details.findViewById(R.id.remarks_et)).setText("Boards are 8x3, not 8x4");
        details.findViewById(R.id.submit).performClick();
        answerAlert(true);
        answerAlert(true);
        waitFor(() -> alertText().startsWith("Invoice is rejected"));
        // A NO on specification alone also rejects, and the FE's remarks are stored unchanged in
        // cpmRejections.
        assertEquals("Boards are 8x3, not 8x4", server.store.where("cpmRejections", "InvoiceID", "CPM-1003").get(0).get("Remarks").getAsString());
    }

    @Test
    public void paintingRejectionWarnsAndClosesTheInvoice() {
        FECpmInvoiceDetails details = invoice(dashboard(), R.id.regularFlow, "ZPHS KANKIPADU", "CPM-1004");
        // CPM-1004 shows the tv_note that the other invoices do not. The amount follows the typed
        // quantity: 100 in the first row gives 18000.0, which is 180 a unit.
        assertEquals(View.VISIBLE, details.findViewById(R.id.tv_note).getVisibility());
        ListView materials = details.findViewById(R.id.listview);
        View first = materials.getAdapter().getView(0, null, materials);
        ((EditText) first.findViewById(R.id.et_recQuanNew)).setText("100");
        assertEquals("18000.0", ((TextView) first.findViewById(R.id.tv_amt)).getText().toString());
        quantities(details, "100", "80");
        details.findViewById(R.id.yes_spec).performClick();
        details.findViewById(R.id.no_qlty).performClick();
        ((EditText) details.findViewById(R.id.remarks_et)).setText("Peeling on the east wall");
        details.findViewById(R.id.submit).performClick();
        answerAlert(true);
        // For this invoice the second alert warns about the paint quality, and the rejection
        // closes the invoice as CLOSED rather than returning it as FE_REJECTED. The typed FEQty of
        // 100 is still stored.
        assertTrue(alertText(), alertText().startsWith("Make sure before confirming that quality of paint"));
        answerAlert(true);
        waitFor(() -> alertText().startsWith("Invoice"));
        assertEquals("Invoice is rejected and closed", alertText());
        assertEquals("CLOSED", invoiceRow("CPM-1004").get("Status").getAsString());
        assertEquals("100", server.store.where("cpmInvoiceMaterials", "InvoiceID", "CPM-1004").get(0).get("FEQty").getAsString());
    }

    @Test
    public void serverRefusalIsShown() {
        FECpmInvoiceListActivity invoices = invoices(dashboard(), R.id.regularFlow, "ZPHS KANKIPADU");
        // meanwhile the invoice is verified from another phone
        invoiceRow("CPM-1003").addProperty("Status", "EE_PENDING");
        row(invoices.findViewById(R.id.listview_cat), R.id.tv_invoiceNo, "CPM-1003").performClick();
        next(invoices);
        waitFor(() -> !alertText().isEmpty());
        assertEquals("Invoice CPM-1003 is already processed", alertText());
    }

    @Test
    public void expiredSessionLeadsToLogin() {
        CPMDashboard dashboard = dashboard();
        // The session is closed after the dashboard opened, so the school list fetch is the first
        // request to fail. Dismissing its alert starts LoginActivity.
        server.store.closeSession("fe_krishna");
        dashboard.findViewById(R.id.regularFlow).performClick();
        FECpmSchoolListActivity schools = (FECpmSchoolListActivity) next(dashboard);
        waitFor(() -> !alertText().isEmpty());
        assertEquals("Session expired. Please login again", alertText());
        answerAlert(false);
        assertEquals(LoginActivity.class.getName(), shadowOf(schools).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feReverifiesAnInvoiceTheSupplierRectified() throws Exception {
        FECpmInvoiceDetails details = invoice(dashboard(), R.id.rejectFlow, "ZPHS KANKIPADU", "CPM-1005");
        // In the reject flow CPM-1005 arrives with the supplier's answer and the earlier answers
        // preset: yes_spec checked with no_spec not clickable, and no_qlty checked. The material
        // row shows the previous quantity 3.
        assertEquals("4", text(details, R.id.supplierAgreedQtyTV));
        assertEquals("Cracked closet replaced", text(details, R.id.supplierRemarksTV));
        assertTrue(((RadioButton) details.findViewById(R.id.yes_spec)).isChecked());
        assertFalse(details.findViewById(R.id.no_spec).isClickable());
        assertTrue(((RadioButton) details.findViewById(R.id.no_qlty)).isChecked());
        ListView materials = details.findViewById(R.id.listview);
        assertEquals("3", ((TextView) materials.getAdapter().getView(0, null, materials).findViewById(R.id.prevInvoiceQtyTV)).getText().toString());
        quantities(details, "2", "6");
        // 2 is below the previous 3 and is refused, while 4 passes. satisfied then switches
        // quality to YES before the photo. The stored Module "CPM FE SUBMISSION NEW" records that
        // this submission came through the rectified-invoice path.
        details.findViewById(R.id.submit).performClick();
        assertEquals("Western Closet received quantity cannot be less than previous entered quantity", alertText());
        answerAlert(false);
        quantities(details, "4", "6");
        satisfied(details);
        details.findViewById(R.id.submit).performClick();
        FECpmPhotoCaptureScreen photo = (FECpmPhotoCaptureScreen) next(details);
        photoAndSubmit(photo);
        assertEquals("Invoice verified successfully and sent to the EE", alertText());
        assertEquals("EE_PENDING", invoiceRow("CPM-1005").get("Status").getAsString());
        assertEquals("CPM FE SUBMISSION NEW", server.store.first("cpmFeSubmissions", "INVOICE_ID", "CPM-1005").get("Module").getAsString());
    }

    @Test
    public void feResubmitsQuantitiesAsPerMBook() {
        CPMDashboard dashboard = dashboard();
        // For the FE the resubmission tile is VISIBLE, whereas CpmHmReceiptTest finds it GONE for
        // the HM.
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.resubmissionFlow).getVisibility());
        FECpmInvoiceDetails details = invoice(dashboard, R.id.resubmissionFlow, "ZPHS KANKIPADU", "CPM-1007");
        // The resubmission screen hides the specification and quality questions, so submit here
        // needs only the quantities.
        assertEquals(View.GONE, details.findViewById(R.id.radio_ll).getVisibility());
        ListView materials = details.findViewById(R.id.listview);
        View fans = materials.getAdapter().getView(0, null, materials);
        assertEquals("8", ((TextView) fans.findViewById(R.id.prevInvoiceQtyTV)).getText().toString());
        ((EditText) fans.findViewById(R.id.et_recQuanNew)).setText("7");
        details.findViewById(R.id.submit).performClick();
        // 7 is below the previously submitted 8 and is refused. With 10 typed, balQtyTV shows 2.0,
        // that is 10 − 8.
        assertEquals("Ceiling Fan total quantity as per MBook cannot be less than previous submitted quantity", alertText());
        answerAlert(false);
        ((EditText) fans.findViewById(R.id.et_recQuanNew)).setText("10");
        assertEquals("2.0", ((TextView) fans.findViewById(R.id.balQtyTV)).getText().toString());
        quantities(details, "10", "24");
        details.findViewById(R.id.submit).performClick();
        waitFor(() -> !alertText().isEmpty());
        assertEquals("Quantities as per MBook are updated successfully", alertText());
        // The resubmitted FEQty of 10 is stored. Reopening the resubmission tile through home then
        // reports nothing pending.
        assertEquals("10", server.store.where("cpmInvoiceMaterials", "InvoiceID", "CPM-1007").get(0).get("FEQty").getAsString());

        answerAlert(true);
        Activity home = next(details);
        home.findViewById(R.id.cpm).performClick();
        CPMDashboard again = (CPMDashboard) next(home);
        again.findViewById(R.id.resubmissionFlow).performClick();
        next(again);
        waitFor(() -> !alertText().isEmpty());
        assertEquals("No CPM invoices are pending with you", alertText());
    }
}
