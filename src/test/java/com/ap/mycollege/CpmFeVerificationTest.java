package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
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
 * C1-C3: the FE verifies a CPM invoice from CPMDashboard (regular, reject and resubmission flows).
 */
public class CpmFeVerificationTest extends CpmSteps {

    /** Logs the FE in and opens CPMDashboard from the home screen's CPM tile. */
    CPMDashboard dashboard() {
        Activity home = login(startApp(), "fe_krishna", "Fe@12345", null);
        assertEquals(IxtevoListActivity.class, home.getClass());
        waitFor(() -> home.findViewById(R.id.cpm) != null);
        home.findViewById(R.id.cpm).performClick();
        return (CPMDashboard) next(home);
    }

    /** From the dashboard tile, through the school list and the invoice list, to the invoice. */
    FECpmInvoiceDetails invoice(CPMDashboard dashboard, int tile, String school, String invoice) {
        dashboard.findViewById(tile).performClick();
        FECpmSchoolListActivity schools = (FECpmSchoolListActivity) next(dashboard);
        ListView schoolList = schools.findViewById(R.id.listview_cat);
        waitFor(() -> schoolList.getAdapter() != null);
        row(schoolList, R.id.fto_tv, school).performClick();
        FECpmInvoiceListActivity invoices = (FECpmInvoiceListActivity) next(schools);
        row(invoices.findViewById(R.id.listview_cat), R.id.tv_invoiceNo, invoice).performClick();
        FECpmInvoiceDetails details = (FECpmInvoiceDetails) next(invoices);
        ListView materials = details.findViewById(R.id.listview);
        waitFor(() -> materials.getAdapter() != null || !alertText().isEmpty());
        return details;
    }

    /** Types the quantities, one a material row. */
    static void quantities(FECpmInvoiceDetails details, String... quantities) {
        ListView materials = details.findViewById(R.id.listview);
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
        details.findViewById(R.id.chk_date_tv).performClick();
        ((DatePickerDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ((TextView) details.findViewById(R.id.chk_date_tv)).getText().length() > 0);
    }

    /** The geo-tagged photo: a fix within the accuracy, Capture, the camera's answer; then submit. */
    void photoAndSubmit(FECpmPhotoCaptureScreen photo) throws Exception {
        phoneStorage();
        photo.findViewById(R.id.capture_btn).performClick();
        allowPermissions(photo);
        fixLocation(16.4357, 80.7768, 8f);
        waitFor(() -> latestDialog() instanceof android.app.AlertDialog && latestDialog().isShowing());
        ((android.app.AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> true);
        answerCamera(photo);
        assertEquals(View.VISIBLE, photo.findViewById(R.id.submit_btn).getVisibility());
        photo.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> !alertText().isEmpty());
    }

    JsonObject invoiceRow(String id) {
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
        assertTrue(alertText(), alertText().contains("less than the invoice quantity"));
        answerAlert(true);
        FECpmPhotoCaptureScreen photo = (FECpmPhotoCaptureScreen) next(details);
        photoAndSubmit(photo);
        assertEquals("Invoice verified successfully and sent to the EE", alertText());
        answerAlert(true);
        assertEquals(IxtevoListActivity.class.getName(), shadowOf(photo).getNextStartedActivity().getComponent().getClassName());

        assertEquals("EE_PENDING", invoiceRow("CPM-1003").get("Status").getAsString());
        JsonObject stored = server.store.first("cpmFeSubmissions", "INVOICE_ID", "CPM-1003");
        assertEquals("MB-118", stored.get("MBookNo").getAsString());
        assertTrue(stored.get("ImageLength").getAsInt() > 0);
        assertEquals("3", server.store.where("cpmInvoiceMaterials", "InvoiceID", "CPM-1003").get(1).get("FEQty").getAsString());
    }
}
