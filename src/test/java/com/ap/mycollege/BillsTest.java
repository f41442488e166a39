/*
 * Drives an HM's bill capture against the stub server, screen by screen: login and phase, the
 * "Capture V/B" question, the bill header, the works, the materials for a material bill, then the
 * site photo and submission. The private helpers chain in that order. billHeader leads to
 * fillHeader, and labourBill adds a work and goes straight to the photo, where photoAndSubmit ends
 * every flow with the alert text. Each test then checks what the server stored and the school's
 * balance, which starts at 250000, as the refused-bill test shows.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.helper.Common;
import com.ap.mycollege.ixtevo.IxtevoListActivity;
import com.ap.mycollege.ixtevo.IxtevoWorksActivity;
import com.ap.mycollege.ixtevo.MaterialListActivity;
import com.ap.mycollege.ixtevo.PhotocaptureActivity;
import com.ap.mycollege.ixtevo.SchoolDetailsActivity;
import com.ap.mycollege.stms.LoginActivity;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;

/** An HM captures a bill (voucher) from the home tile through to "Material Bill Submission". */
public class BillsTest extends AppTest {

    /**
     * Used both as the login user id and as the school's UidCode and UDISE_Code in the server
     * store.
     */
    private static final String HM = "28160100101";

    private SchoolDetailsActivity billHeader(String phase) {
        // Logs in with the captcha the screen shows; the phase is picked by its text in the phase
        // dialog.
        return billHeader(login(startApp(), HM, "Hm@12345", phase));
    }

    /** Home tile "Capture V/B", answered Yes: the bill header screen. */
    private SchoolDetailsActivity billHeader(Activity home) {
        home.findViewById(R.id.voucher).performClick();
        // Read straight after the click, with no wait, so the click itself must show the question
        // dialog.
        Dialog question = latestDialog();
        ((RadioGroup) question.findViewById(R.id.radiogroup)).check(R.id.yesButton);
        question.findViewById(R.id.proceed).performClick();
        // Yes and proceed start the header activity; next opens it, because Robolectric only
        // records the start.
        return (SchoolDetailsActivity) next(home);
    }

    /**
     * category is a spinner index: 1 gives CategoryID "01" and the Material module, 2 gives "02".
     */
    private void fillHeader(SchoolDetailsActivity header, int category, String billNo, String amount) {
        ((Spinner) header.findViewById(R.id.categorySp)).setSelection(category);
        ((EditText) header.findViewById(R.id.shopNameEt)).setText("Sri Lakshmi Traders");
        ((EditText) header.findViewById(R.id.villageNameEt)).setText("Kankipadu");
        ((EditText) header.findViewById(R.id.billNoEt)).setText(billNo);
        ((EditText) header.findViewById(R.id.gstNoEt)).setText("37ABCDE1234F1Z5");
        // The date picker opens on this tap, and its OK keeps the date it opened with.
        header.findViewById(R.id.billDateTv).performClick();
        ((DatePickerDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        ((EditText) header.findViewById(R.id.billAmountEt)).setText(amount);
        ((RadioGroup) header.findViewById(R.id.paymentModeRg)).check(R.id.cashRb);
        // Lets the main thread run so the date, amount and payment mode are in place before a
        // caller taps next.
        waitFor(() -> true);
    }

    /** The bill's photo at the school, then the submission: the server's answer. */
    private String photoAndSubmit(PhotocaptureActivity photo) {
        fixLocation(16.4357, 80.7768, 8f);
        photo.findViewById(R.id.capture).performClick();
        // The capture tap may start Dexter's permission activity first; it has to run before the
        // camera intent is answered.
        allowPermissions(photo);
        answerCamera(photo);
        photo.findViewById(R.id.submit).performClick();
        waitFor(() -> !alertText().isEmpty());
        // Returns whatever alert follows, success or refusal, so each test compares the message
        // itself.
        return alertText();
    }

    private PhotocaptureActivity labourBill(String billNo) {
        return labourBill(billHeader("Phase - II"), billNo);
    }

    /** A labour bill of Phase - II: the work and sub work added, then straight to the photo. */
    private PhotocaptureActivity labourBill(SchoolDetailsActivity header, String billNo) {
        // An amount of 5000 takes the balance from 250000 to 245000 in the labour test.
        fillHeader(header, 2, billNo, "5000");
        header.findViewById(R.id.nextBtn).performClick();
        IxtevoWorksActivity works = (IxtevoWorksActivity) next(header);
        works.findViewById(R.id.addBtn).performClick();
        Activity add = next(works);
        ((Spinner) add.findViewById(R.id.works)).setSelection(1);
        // Lets the sub work list load for the chosen work before a sub work is picked.
        waitFor(() -> true);
        ((Spinner) add.findViewById(R.id.subworks)).setSelection(2);
        add.findViewById(R.id.addBtn).performClick();
        // Adding returns to a new works screen, whose next button goes straight to the photo: a
        // labour bill has no materials step.
        works = (IxtevoWorksActivity) next(add);
        works.findViewById(R.id.nextBtn).performClick();
        return (PhotocaptureActivity) next(works);
    }

    @Test
    public void materialBillOfPhaseOneIsSubmitted() {
        SchoolDetailsActivity header = billHeader("Phase - I");
        fillHeader(header, 1, "B-101", "1000");
        header.findViewById(R.id.nextBtn).performClick();
        IxtevoWorksActivity works = (IxtevoWorksActivity) next(header);
        assertEquals("Material", ((TextView) works.findViewById(R.id.moduleTv)).getText().toString());

        // the work, sub work and material of the bill
        works.findViewById(R.id.addBtn).performClick();
        Activity add = next(works);
        ((Spinner) add.findViewById(R.id.works)).setSelection(1);
        waitFor(() -> true);
        ((Spinner) add.findViewById(R.id.subworks)).setSelection(1);
        waitFor(() -> true);
        ((Spinner) add.findViewById(R.id.materials)).setSelection(1);
        waitFor(() -> true);
        // Choosing a material opens this sheet for quantity, rate and GST.
        Dialog sheet = latestDialog();
        ((EditText) sheet.findViewById(R.id.quantityAmountEt)).setText("2");
        ((EditText) sheet.findViewById(R.id.rateEt)).setText("400");
        // the rate includes GST, so the GST slab adds nothing to the amount
        Spinner gst = sheet.findViewById(R.id.gstSpinner);
        // The last GST slab is taken because the rate already includes GST. So 2 × 400 gives
        // "800.000", shown with three decimals.
        gst.setSelection(gst.getAdapter().getCount() - 1);
        waitFor(() -> true);
        assertEquals("800.000", ((EditText) sheet.findViewById(R.id.amountEt)).getText().toString());
        sheet.findViewById(R.id.addData).performClick();
        works = (IxtevoWorksActivity) next(add);
        ListView saved = works.findViewById(R.id.worksList);
        assertEquals(1, saved.getAdapter().getCount());

        // the materials of the bill, within the allowed difference of the bill amount
        works.findViewById(R.id.nextBtn).performClick();
        MaterialListActivity materials = (MaterialListActivity) next(works);
        ListView list = materials.findViewById(R.id.listView);
        // Row 0 is the first laid-out row. Its 2.5 × 400 = 1000 matches the bill amount of 1000.
        View cement = list.getChildAt(0);
        ((EditText) cement.findViewById(R.id.quantityAmountEt)).setText("2.5");
        ((EditText) cement.findViewById(R.id.rateEt)).setText("400");
        materials.findViewById(R.id.submit).performClick();
        PhotocaptureActivity photo = (PhotocaptureActivity) next(materials);

        assertEquals("Bill details submitted successfully", photoAndSubmit(photo));
        // Yes closes the success alert and starts the bills list.
        latestDialog().findViewById(R.id.yes).performClick();
        assertEquals(IxtevoListActivity.class.getName(), org.robolectric.Shadows.shadowOf(photo).getNextStartedActivity().getComponent().getClassName());

        // The stored bill carries the header, one material (M01), the work with SubCategoryID
        // "0101" (work 1, sub work 1) and the photo.
        JsonObject bill = server.store.first("bills", "BillNo", "B-101");
        assertEquals("01", bill.get("CategoryID").getAsString());
        assertEquals("1000", bill.get("BillAmount").getAsString());
        assertEquals(1, bill.getAsJsonArray("Material_Bills").size());
        assertEquals("M01", bill.getAsJsonArray("Material_Bills").get(0).getAsJsonObject().get("MaterialID").getAsString());
        assertEquals("0101", bill.getAsJsonArray("Material_Bills_Works").get(0).getAsJsonObject().get("SubCategoryID").getAsString());
        assertTrue(bill.get("Image").getAsString().length() > 0);
        // 250000 − 1000 = 249000, on the server and in the phone's local MasterDB alike.
        assertEquals("249000", server.store.first("schools", "UidCode", HM).get("BalanceAmount").getAsString());
        assertEquals(249000.0, Double.parseDouble(new MasterDB(photo).getFESchoolAmountDetails(HM).get(0)), 0.001);
    }

    @Test
    public void labourBillOfPhaseTwoIsSubmitted() {
        PhotocaptureActivity photo = labourBill("L-7");
        assertEquals("Bill details submitted successfully", photoAndSubmit(photo));
        latestDialog().findViewById(R.id.yes).performClick();
        // the school's bills report lists it, with the bills before it
        Activity home = open(org.robolectric.Shadows.shadowOf(photo).getNextStartedActivity());
        ListView report = DrawerReportsTest.openReport(home, R.id.nav_bills, R.id.bills_list);
        // Newest first: the new bill heads the bills the server already held for the school.
        assertEquals(List.of("L-7", "BEL/0412", "VCM/0987", "SLH/2231"), DrawerReportsTest.column(report, 0));

        JsonObject bill = server.store.first("bills", "BillNo", "L-7");
        assertEquals("02", bill.get("CategoryID").getAsString());
        assertEquals("Phase - II", bill.get("SCH_Phase").getAsString());
        assertEquals(0, bill.getAsJsonArray("Material_Bills").size());
        JsonObject work = bill.getAsJsonArray("Material_Bills_Works").get(0).getAsJsonObject();
        assertEquals("0201", work.get("SubCategoryID").getAsString());
        assertEquals("020102", work.get("SubWorkID").getAsString());
        assertEquals("245000", server.store.first("schools", "UidCode", HM).get("BalanceAmount").getAsString());
        // After a labour bill, the shared Common list of Labour materials is left empty.
        assertTrue(Common.getMaterialsList("Labour").isEmpty());
    }

    @Test
    public void repeatedBillNumberIsRefused() {
        // A bill with the same number for this school is seeded first, so the server refuses the
        // new one.
        JsonObject earlier = new JsonObject();
        earlier.addProperty("UDISE_Code", HM);
        earlier.addProperty("BillNo", "L-7");
        server.store.add("bills", earlier);
        PhotocaptureActivity photo = labourBill("L-7");
        assertEquals("Bill number L-7 is already submitted", photoAndSubmit(photo));
        // Submit stays enabled after the refusal, and the balance is unchanged at 250000.
        assertTrue(photo.findViewById(R.id.submit).isEnabled());
        assertEquals("250000", server.store.first("schools", "UidCode", HM).get("BalanceAmount").getAsString());
    }

    @Test
    public void submitNeedsTheBillPhoto() {
        PhotocaptureActivity photo = labourBill("L-9");
        // Submit without a photo is stopped on the phone: an alert, and no bill reaches the
        // server.
        photo.findViewById(R.id.submit).performClick();
        assertEquals("Please capture work site image", alertText());
        assertTrue(photo.findViewById(R.id.submit).isEnabled());
        assertEquals(null, server.store.first("bills", "BillNo", "L-9"));
    }

    @Test
    public void anHmWhoCameBySingleSignOnSubmitsABill() {
        // Starts from a single sign-on intent carrying a session the store opened, so no password
        // or captcha is typed before the phase is picked.
        LoginActivity login = (LoginActivity) open(LoginTest.singleSignOn(HM, server.store.openSession(HM)));
        Activity home = pickPhase(login, "Phase - II");
        PhotocaptureActivity photo = labourBill(billHeader(home), "L-8");
        assertEquals("Bill details submitted successfully", photoAndSubmit(photo));
        assertEquals("5000", server.store.first("bills", "BillNo", "L-8").get("BillAmount").getAsString());
    }

    @Test
    public void billHeaderNeedsTheShopName() {
        SchoolDetailsActivity header = billHeader("Phase - II");
        fillHeader(header, 2, "L-8", "5000");
        ((EditText) header.findViewById(R.id.shopNameEt)).setText("");
        header.findViewById(R.id.nextBtn).performClick();
        assertEquals("Please enter shop name", alertText());
    }
}
