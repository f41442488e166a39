/*
 * Covers the receiving HM's side of a fund transfer: the list on the fundReceipt tile, the receipt
 * details screen and the server's checks. The main test first makes HM1 pay by cheque through
 * payAnnexureToHm2ByCheque. It then logs in as HM2, so the new payment appears next to the store's
 * seeded one. seededPayment and list give the other tests the seeded online payment and a list
 * whose adapter is set. Each test checks the alert text and where the screen goes next; on success
 * it also checks the fundTransferReceipts row.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.ListView;

import com.ap.mycollege.EntryOrder.EntryOrderDashboard;
import com.ap.mycollege.EntryOrder.FundReceiveActivity;
import com.ap.mycollege.EntryOrder.FundReceiveDetailsActivity;
import com.ap.mycollege.stms.LoginActivity;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.Test;

/** The HM of the receiving school acknowledges a fund transfer paid to it. */
public class FundReceiptTest extends EntryOrderTest {

    @Test
    public void receivingHmAcknowledgesThePaymentMadeToTheSchool() throws Exception {
        // The payment has to exist before HM2 opens the list, which is filled from the server when
        // the screen starts.
        payAnnexureToHm2ByCheque("004512");

        EntryOrderDashboard dashboard = dashboard(HM2, HM2_PASSWORD);
        Activity transfers = tile(dashboard, R.id.fundReceipt);
        ListView list = transfers.findViewById(R.id.listview_cat);
        waitFor(() -> list.getAdapter() != null);
        // Two rows: the seeded payment at position 0 and the cheque just paid at position 1.
        assertEquals(2, list.getAdapter().getCount());
        View paid = row(list, 1);
        assertEquals("ANX-118-01", FundTransferTest.text(paid, R.id.tv_annxNo));
        // The row names the paying school, not the receiving one.
        assertEquals("ZPHS KANKIPADU", FundTransferTest.text(paid, R.id.tv_schoolName));
        paid.performClick();
        FundReceiveDetailsActivity details = (FundReceiveDetailsActivity) next(transfers);
        View screen = details.getWindow().getDecorView();
        // Waiting for the payment mode to read Cheque makes sure the details have loaded before
        // the cheque number is read.
        waitFor(() -> FundTransferTest.text(screen, R.id.tv_payMode).equals("Cheque"));
        assertEquals("004512", FundTransferTest.text(screen, R.id.tv_chqNo));
        details.findViewById(R.id.img_ann).performClick();
        // img_ann queues a download that Robolectric only records; completeDownload fetches it
        // from the fake server so that the PDF can be checked for the payee's name.
        assertPdf(completeDownload(details), "In favour of: HM MPPS PUNADIPADU");

        pickDate(details.findViewById(R.id.receivedDateEt), TODAY.getYear(), TODAY.getMonthValue(), TODAY.getDayOfMonth());
        geoPhoto(details, details.findViewById(R.id.capture_btn));
        details.findViewById(R.id.submit).performClick();
        assertEquals("Fund receipt details saved successfully", awaitAlert());
        answerAlert();
        assertEquals(EntryOrderDashboard.class, next(details).getClass());

        JsonObject receipt = server.store.first("fundTransferReceipts", "Annexure_Number", "ANX-118-01");
        // The received date is stored day first with two-digit day and month; for example, day 5
        // of month 3 gives 05-03- followed by the four-digit year.
        assertEquals(String.format("%02d-%02d-%d", TODAY.getDayOfMonth(), TODAY.getMonthValue(), TODAY.getYear()),
                receipt.get("Received_Date").getAsString());
        // The receipt records HM2, the user who was logged in, as the receiving school.
        assertEquals(HM2, receipt.get("Receiving_School_ID").getAsString());
    }

    @Test
    public void receiptNeedsTheReceivedDate() {
        FundReceiveDetailsActivity details = seededPayment();
        geoPhoto(details, details.findViewById(R.id.capture_btn));
        // The photo is taken but no date is picked, so the date check is the one that fails.
        assertEquals("Please enter received date", tapAndRead(details.findViewById(R.id.submit)));
    }

    @Test
    public void receiptCannotBeDatedBeforeThePayment() {
        FundReceiveDetailsActivity details = seededPayment();
        details.findViewById(R.id.receivedDateEt).performClick();
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        // The picker's minimum is the seeded payment's date at local midnight in epoch
        // milliseconds, so no earlier day can be picked; the expected value uses the JVM's default
        // zone.
        assertEquals(LocalDate.of(2024, 1, 20).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                picker.getDatePicker().getMinDate());
    }

    @Test
    public void hmWithoutPaymentsToReceiveSeesNoData() {
        Activity transfers = tile(dashboard(HM1, HM1_PASSWORD), R.id.fundReceipt);
        // HM1 has nothing to receive; answering the alert finishes the list screen.
        assertEquals("No data available", awaitAlert());
        answerAlert();
        assertTrue(transfers.isFinishing());
    }

    @Test
    public void paymentAcknowledgedMeanwhileLeadsBackToTheList() {
        Activity transfers = tile(dashboard(HM2, HM2_PASSWORD), R.id.fundReceipt);
        // The row is built before the receipt is stored, so the list still offers a payment that
        // the server now treats as acknowledged.
        View payment = row(list(transfers), 0);
        JsonObject receipt = new JsonObject();
        receipt.addProperty("Annexure_Number", "ANX-097-01");
        server.store.add("fundTransferReceipts", receipt);
        payment.performClick();
        Activity details = next(transfers);
        assertEquals("Receipt of annexure ANX-097-01 is already acknowledged", awaitAlert());
        answerAlert();
        // Answering the refusal returns to the transfers list rather than the dashboard.
        assertEquals(FundReceiveActivity.class, next(details).getClass());
    }

    @Test
    public void expiredSessionLeadsToLogin() {
        EntryOrderDashboard dashboard = dashboard(HM2, HM2_PASSWORD);
        // The session is closed after the dashboard opens, so the tile's list request is the first
        // to meet it.
        server.store.closeSession(HM2);
        Activity transfers = tile(dashboard, R.id.fundReceipt);
        assertEquals("Session expired. Please login again", awaitAlert());
        answerAlert();
        assertEquals(LoginActivity.class, next(transfers).getClass());
    }

    /** HM2 opens the receipt screen of the seeded payment ANX-097-01 (paid online on 20-01-2024). */
    private FundReceiveDetailsActivity seededPayment() {
        Activity transfers = tile(dashboard(HM2, HM2_PASSWORD), R.id.fundReceipt);
        row(list(transfers), 0).performClick();
        FundReceiveDetailsActivity details = (FundReceiveDetailsActivity) next(transfers);
        // The seeded payment shows Online once its details have arrived.
        waitFor(() -> FundTransferTest.text(details.getWindow().getDecorView(), R.id.tv_payMode).equals("Online"));
        return details;
    }

    private static ListView list(Activity activity) {
        ListView list = activity.findViewById(R.id.listview_cat);
        // The adapter is set only after the server answers, so callers get a list that can already
        // build rows.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }
}
