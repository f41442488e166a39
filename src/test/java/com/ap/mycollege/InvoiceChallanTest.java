/*
 * Walks a head master through capturing cement and sand invoice cum delivery challans screen by
 * screen against the test server, then checks what the server store, the local MasterDB and the
 * drawer reports hold afterwards. indents() logs in and opens the indent list for one tile. Each
 * later screen is reached with next(...) on the screen whose click started it, so every next call
 * must come after that click. photoAndSubmit drives the photo prompts in the order the capture
 * screen raises them. The home field is set by indents and used again by the report checks, so
 * indents must run before openReport.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.ap.mycollege.DB.MasterDB;
import com.ap.mycollege.ixtevo.CaptureInvoiceActivity;
import com.ap.mycollege.ixtevo.ImageCaptureActivity;
import com.ap.mycollege.ixtevo.IndentListActivity;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;

/** The HM captures the invoice cum delivery challan of cement and sand indents. */
public class InvoiceChallanTest extends AppTest {

    /**
     * The same id is used to log in and to query MasterDB, so the local school and trip lookups
     * only match while both use this value.
     */
    private static final String HM = "28160100101";

    /** The HM's home, whose drawer holds the reports. */
    private Activity home;

    /** Home tile "Invoice cum Delivery Challan", then the cement or sand tile: the indent list. */
    private IndentListActivity indents(int tile) {
        // Kept in the field because each test ends by opening a report from this screen's drawer.
        home = login(startApp(), HM, "Hm@12345", null);
        home.findViewById(R.id.captureInvoicecumDeliveryChallan).performClick();
        // The dashboard is the screen the tile click started, so this call only works after that
        // click.
        Activity dashboard = next(home);
        dashboard.findViewById(tile).performClick();
        return (IndentListActivity) next(dashboard);
    }

    /**
     * Clicks a laid-out child, so the position counts rows currently on screen rather than adapter
     * positions; row 0 is the first visible row.
     */
    private static void tapRow(ListView list, int position) {
        list.getChildAt(position).performClick();
    }

    /**
     * Confirms the date dialog with its positive button without changing it, so the field gets
     * whatever date the dialog opened with.
     */
    private static void pickToday(Activity activity, int dateView) {
        activity.findViewById(dateView).performClick();
        ((DatePickerDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The condition is already true, so this waits for nothing in particular; it gives the
        // confirm click's follow-up one pass before the caller moves on.
        waitFor(() -> true);
    }

    /** Capture on the accuracy prompt, the camera's photo, then submit: the server's answer. */
    private String photoAndSubmit(ImageCaptureActivity capture) {
        // The location is fixed before the capture tap so a fix is ready when the screen asks; the
        // calls after it answer the screen's prompts in order: permissions, accuracy, camera.
        fixLocation(16.4357, 80.7768, 6f);
        capture.findViewById(R.id.captureCP).performClick();
        allowPermissions(capture);
        acceptAccuracy();
        answerCamera(capture);
        capture.findViewById(R.id.submitCP).performClick();
        // Any alert text ends the wait, including an error, so it is the caller's assertEquals on
        // the success message that tells success from failure.
        waitFor(() -> !alertText().isEmpty());
        return alertText();
    }

    @Test
    public void cementInvoiceIsSplitOverTheSchoolsAndSubmitted() {
        // The first indent row opens the invoice form.
        IndentListActivity list = indents(R.id.cement);
        tapRow(list.findViewById(R.id.indentList), 0);
        CaptureInvoiceActivity invoice = (CaptureInvoiceActivity) next(list);
        Spinner invoices = invoice.findViewById(R.id.invoicesSp);
        // The spinner is filled only after a load, so the test waits for all three entries before
        // selecting; position 1 is the second entry.
        waitFor(() -> invoices.getAdapter().getCount() == 3);
        invoices.setSelection(1);
        ((EditText) invoice.findViewById(R.id.vehicleNumber)).setText("AP16TB1234");
        ((EditText) invoice.findViewById(R.id.opcQuan)).setText("50");
        // The amount is derived from the quantity typed above: 50 units give 21000, which is 420
        // per unit.
        assertEquals("Invoice Amount : 21000", ((TextView) invoice.findViewById(R.id.invoiceAmount)).getText().toString());
        pickToday(invoice, R.id.invoiceDate);
        pickToday(invoice, R.id.receivedDate);
        invoice.findViewById(R.id.captureInvoiceNext).performClick();

        Activity schools = next(invoice);
        // The 50 units are split over the first two schools as 30 and 20, which adds back up to
        // the OPC quantity.
        ListView schoolList = schools.findViewById(R.id.schoolList);
        ((EditText) schoolList.getChildAt(0).findViewById(R.id.receivedQuan)).setText("30");
        ((EditText) schoolList.getChildAt(1).findViewById(R.id.receivedQuan)).setText("20");
        schools.findViewById(R.id.receivedSchoolNext).performClick();

        ImageCaptureActivity capture = (ImageCaptureActivity) next(schools);
        assertEquals("Invoice cum delivery challan submitted successfully", photoAndSubmit(capture));
        latestDialog().findViewById(R.id.yes).performClick();

        // The invoice number picked from the spinner is the key the stored challan is found by.
        JsonObject challan = server.store.first("cementChallans", "InvoiceNumber", "INV-1001");
        assertEquals("50", challan.get("OPCQuan").getAsString());
        // Index 1 of the Quantity array holds the second school's 20, so the array keeps the order
        // of the on-screen school list.
        assertEquals("20", challan.getAsJsonArray("Quantity").get(1).getAsJsonObject().get("QuantityReceived").getAsString());
        // The server's indent row carries the reduced balance; the refreshed list row below must
        // show the same figure.
        assertEquals("150", server.store.first("cement", "IndentNumber", "CEM/2024/001").get("Balance_Qty").getAsString());
        // back on the indent list, which shows the new balance
        IndentListActivity again = (IndentListActivity) next(capture);
        ListView rows = again.findViewById(R.id.indentList);
        assertEquals("150", ((TextView) rows.getChildAt(0).findViewById(R.id.detailValue)).getText().toString());
        // The local MasterDB copy, keyed by the HM and the indent number, is updated too: index 5
        // of the first school's row reads 90.
        assertEquals("90", new MasterDB(again).getCementSchoolDetails(HM, "CEM/2024/001").get(0).get(5));
        // the cement invoice report lists it before the school's earlier invoice
        ListView report = DrawerReportsTest.openReport(home, R.id.nav_dispatch, R.id.dispatch_list);
        // Column 1 holds invoice numbers and column 4 quantities; the new 50-unit invoice comes
        // before the earlier 60-unit one.
        assertEquals(List.of("INV-1001", "ICL-31007"), DrawerReportsTest.column(report, 1));
        assertEquals(List.of("50", "60"), DrawerReportsTest.column(report, 4));
    }

    @Test
    public void sandTripReceivedIsSubmittedWithItsChallan() {
        // For sand, the indent row opens a list of trips instead of the invoice form.
        IndentListActivity list = indents(R.id.sand);
        tapRow(list.findViewById(R.id.indentList), 0);
        Activity trips = next(list);
        ListView tripList = trips.findViewById(R.id.sandTripList);
        // The indent has two trips; the first is received and the other is refused in the next
        // test.
        assertEquals(2, tripList.getAdapter().getCount());
        tapRow(tripList, 0);
        Dialog question = latestDialog();
        ((RadioGroup) question.findViewById(R.id.radioGroup)).check(R.id.yesRadio);
        question.findViewById(R.id.proceed_btn).performClick();

        Activity transit = next(trips);
        ((EditText) transit.findViewById(R.id.receivedQuan)).setText("10");
        pickToday(transit, R.id.receivedDateSand);
        transit.findViewById(R.id.captureSandTransitNext).performClick();
        ImageCaptureActivity capture = (ImageCaptureActivity) next(transit);
        assertEquals("Sand trip details submitted successfully", photoAndSubmit(capture));
        latestDialog().findViewById(R.id.yes).performClick();

        JsonObject challan = server.store.first("sandChallans", "TransitNumber", "TR-5001");
        assertEquals("YES", challan.get("Is_Received").getAsString());
        assertEquals("10", challan.get("ReceivedQuantity").getAsString());
        // After confirming, the capture screen goes back to the indent list rather than to the
        // trip list.
        assertEquals(IndentListActivity.class.getName(), shadowOf(capture).getNextStartedActivity().getComponent().getClassName());
        // The received trip drops out of the local trip list, leaving one of the two.
        assertEquals(1, new MasterDB(capture).getSandTripDetails(HM, "SND/2024/001").size());
        ListView report = DrawerReportsTest.openReport(home, R.id.nav_sand_dispatch, R.id.dispatch_list);
        assertEquals(List.of("TR-5001"), DrawerReportsTest.column(report, 1));
        // Column 6 holds the delivery status the report shows for the trip.
        assertEquals(List.of("Received"), DrawerReportsTest.column(report, 6));
    }

    @Test
    public void sandTripRefusedWithRemarks() {
        IndentListActivity list = indents(R.id.sand);
        tapRow(list.findViewById(R.id.indentList), 0);
        Activity trips = next(list);
        ListView tripList = trips.findViewById(R.id.sandTripList);
        // a NO picked in another trip's dialog, closed unsent, is no answer for this one
        tapRow(tripList, 0);
        ((RadioGroup) latestDialog().findViewById(R.id.radioGroup)).check(R.id.noRadio);
        // Cancelling sends nothing, so the second trip's dialog must start with no answer, as the
        // first alert below checks.
        latestDialog().cancel();
        tapRow(tripList, 1);
        Dialog question = latestDialog();
        question.findViewById(R.id.proceed_btn).performClick();
        // Proceed without a radio choice is refused.
        assertEquals("Please select whether sand delivered or not", alertText());
        ((RadioGroup) question.findViewById(R.id.radioGroup)).check(R.id.noRadio);
        question.findViewById(R.id.proceed_btn).performClick();
        // A NO answer needs remarks before it is sent.
        assertEquals("Please enter the remarks", alertText());
        ((EditText) question.findViewById(R.id.et_remark)).setText("Lorry did not reach the school");
        question.findViewById(R.id.proceed_btn).performClick();
        // With no capture screen, the wait ends on the success alert itself.
        waitFor(() -> alertText().contains("success"));
        latestDialog().findViewById(R.id.yes).performClick();

        JsonObject challan = server.store.first("sandChallans", "TransitNumber", "TR-5002");
        assertEquals("NO", challan.get("Is_Received").getAsString());
        assertEquals("Lorry did not reach the school", challan.get("Remarks").getAsString());
        // The refused trip is gone from the server's open trips while its challan is kept.
        assertNull(server.store.first("sandTrips", "TransitNumber", "TR-5002"));
        // The trip list itself starts the indent list, since no capture screen was opened.
        assertEquals(IndentListActivity.class.getName(), shadowOf(trips).getNextStartedActivity().getComponent().getClassName());
    }
}
