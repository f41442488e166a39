/*
 * Drives the DWS barcode screen end to end, with the fake server's store seeded with one
 * registered unit for the HM's school. Each test opens the screen from the HM's home tile and
 * waits for the RecyclerView rows. It then puts a QR value into the serial field through scan and
 * taps submit, and answerAlert and waitFor step through the confirmation and the server's answer.
 * Results are checked on both sides: the rows the list redraws and the dwsBarcodes rows held in
 * server.store.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ap.mycollege.ixtevo.DWSBarcodeActivity;
import com.ap.mycollege.stms.LoginActivity;

import com.google.gson.JsonObject;

import org.junit.Test;

/**
 * The HM sees the school's registered DWS units ("Get_DWS_Barcode_List") and registers one
 * more from its QR code, read by ScannedBarcodeActivity, and its company
 * ("Submit_DWS_Barcode_Data"); the list then shows it.
 */
public class DwsBarcodeTest extends HmWorksTest {

    @Test
    public void hmRegistersAScannedDwsUnit() {
        Activity dws = openTile(HM, HM_PASSWORD, R.id.dwsBarcode);
        assertEquals(DWSBarcodeActivity.class, dws.getClass());
        // waitForRows blocks until the adapter has rows; the store holds exactly one unit, so the
        // serial column reads as a one-element list.
        RecyclerView units = WorkWisePhotosTest.waitForRows(dws, R.id.dwsBarcodeRv);
        assertEquals("[DWS-RO-2022-00417]", WorkWisePhotosTest.texts(units, R.id.serialTv).toString());

        // The decoded QR text lands in serialNo, which the next line checks before anything is
        // sent.
        scan(dws, R.id.serialNo, Codes.qr("DWS-RO-2023-01152"), 100);
        assertEquals("DWS-RO-2023-01152", ((TextView) dws.findViewById(R.id.serialNo)).getText().toString());
        ((EditText) dws.findViewById(R.id.companyEt)).setText("Jal Shakti Water Systems");
        dws.findViewById(R.id.submitButton).performClick();
        // Submit first asks for confirmation, and only the yes answer sends the request.
        answerAlert("Do you want to submit?", R.id.yes);
        waitFor(() -> alertText().equals("DWS barcode details submitted successfully"));
        latestDialog().findViewById(R.id.yes).performClick();

        // The stored row ties the unit to the logged-in HM's school, because its UDISE_Code equals
        // the HM's user name; one assertion checks it together with the typed company.
        JsonObject saved = server.store.where("dwsBarcodes", "Serial_No", "DWS-RO-2023-01152").get(0);
        assertEquals("28160100101 Jal Shakti Water Systems", saved.get("UDISE_Code").getAsString() + " "
                + saved.get("Company_Name").getAsString());
        // The list grows from one row to two only once the screen reloads it, so the count is
        // awaited before the rows are read again.
        waitFor(() -> units.getAdapter().getItemCount() == 2);
        WorkWisePhotosTest.waitForRows(dws, R.id.dwsBarcodeRv);
        assertEquals("[Aqua Pure Systems, Jal Shakti Water Systems]", WorkWisePhotosTest.texts(units, R.id.companyTv).toString());
        // After a successful submit the serial field is empty, so a second unit needs a fresh
        // scan.
        assertEquals("", ((TextView) dws.findViewById(R.id.serialNo)).getText().toString());
    }

    @Test
    public void theScannedSerialAndTheCompanyAreNeeded() {
        Activity dws = openTile(HM, HM_PASSWORD, R.id.dwsBarcode);
        WorkWisePhotosTest.waitForRows(dws, R.id.dwsBarcodeRv);
        ((EditText) dws.findViewById(R.id.companyEt)).setText("Aqua Pure Systems");
        dws.findViewById(R.id.submitButton).performClick();
        // With nothing scanned, the serial check fails first even though a company is typed; no
        // just closes the alert.
        answerAlert("Please scan the QR code", R.id.no);
        scan(dws, R.id.serialNo, Codes.qr("DWS-RO-2023-01153"), 100);
        ((EditText) dws.findViewById(R.id.companyEt)).setText("  ");
        dws.findViewById(R.id.submitButton).performClick();
        answerAlert("Please enter the company name", R.id.no);
    }

    @Test
    public void aUnitRegisteredBeforeIsRefused() {
        Activity dws = openTile(HM, HM_PASSWORD, R.id.dwsBarcode);
        WorkWisePhotosTest.waitForRows(dws, R.id.dwsBarcodeRv);
        scan(dws, R.id.serialNo, Codes.qr("DWS-RO-2022-00417"), 100);
        ((EditText) dws.findViewById(R.id.companyEt)).setText("Aqua Pure Systems");
        dws.findViewById(R.id.submitButton).performClick();
        answerAlert("Do you want to submit?", R.id.yes);
        // This refusal comes from the server after the confirmation and names the serial; the
        // store keeps only its seeded row.
        waitFor(() -> alertText().equals("DWS unit DWS-RO-2022-00417 is already registered"));
        assertEquals(1, server.store.rows("dwsBarcodes").size());
    }

    @Test
    public void anExpiredSessionGoesBackToLogin() {
        Activity home = login(startApp(), HM, HM_PASSWORD, "Phase - II");
        // Closing the session after login but before the tile tap makes the screen's first list
        // request fail.
        server.store.closeSession(HM);
        home.findViewById(R.id.dwsBarcode).performClick();
        Activity dws = next(home);
        waitFor(() -> alertText().equals("Session expired. Please login again"));
        latestDialog().findViewById(R.id.yes).performClick();
        // getNextStartedActivity reads the intent the screen fired, which shows that yes on the
        // alert leads to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(dws).getNextStartedActivity().getComponent().getClassName());
    }
}
