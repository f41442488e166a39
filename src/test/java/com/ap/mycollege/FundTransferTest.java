/*
 * Exercises the paying HM's fund-transfer screens: the proceedings list, the proceeding's
 * annexures and the payment details with dd, cheque and online modes. Tests reach the details
 * screen through dashboard, tile and row clicks, and annexure wraps that walk until the details
 * have loaded. Payments added to fundTransferPayments during a test make the server refuse one
 * annexure or a whole proceeding. Depending on the case and the user, the screen answered with an
 * alert leads back to the dashboard, the proceedings list or the phase dashboard. Downloads are
 * completed with completeDownload and checked as PDFs.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.ap.mycollege.EntryOrder.EntryOrderDashboard;
import com.ap.mycollege.EntryOrder.FundTransferDetails;
import com.ap.mycollege.EntryOrder.FundTransferPODetails;
import com.ap.mycollege.stms.LoginActivity;
import com.ap.mycollege.stms.SCHPhaseHMDasboard;

import com.google.gson.JsonObject;

import org.junit.Test;

/** The HM pays the annexures of a fund-transfer proceeding to the receiving schools. */
public class FundTransferTest extends EntryOrderTest {

    @Test
    public void hmPaysAnAnnexureOfTheProceedingOnline() throws Exception {
        EntryOrderDashboard dashboard = dashboard(HM1, HM1_PASSWORD);
        Activity proceedings = tile(dashboard, R.id.fundTransfer);
        ListView list = proceedings.findViewById(R.id.listview_cat);
        waitFor(() -> list.getAdapter() != null);
        View proceeding = row(list, 0);
        assertEquals("PROC-2024-118", text(proceeding, R.id.tv_poId));
        // The proceeding totals 245000, and its downloaded PDF lists annexure ANX-118-01 at
        // 150000.
        assertEquals("245000", text(proceeding, R.id.tv_amt));
        proceeding.findViewById(R.id.downloadImage).performClick();
        assertPdf(completeDownload(proceedings), "Annexure ANX-118-01: Rs. 150000 to MPPS PUNADIPADU");

        proceeding.performClick();
        Activity schools = next(proceedings);
        ListView annexures = schools.findViewById(R.id.listview_cat);
        waitFor(() -> annexures.getAdapter() != null);
        // The proceeding has two annexures; position 0 goes to MPPS PUNADIPADU.
        assertEquals(2, annexures.getAdapter().getCount());
        row(annexures, 0).performClick();
        FundTransferDetails details = (FundTransferDetails) next(schools);
        // The IFSC code appears once the annexure's bank details have loaded.
        waitFor(() -> text(details.getWindow().getDecorView(), R.id.tv_ifscCode).equals("SBIN0012345"));
        assertEquals("MPPS PUNADIPADU", text(details.getWindow().getDecorView(), R.id.tv_schoolName));
        details.findViewById(R.id.img_ann).performClick();
        assertPdf(completeDownload(details), "Account: 30214578963");

        details.findViewById(R.id.onlineBtn).performClick();
        type(details.getWindow().getDecorView(), R.id.onlineNoEt, "SBIN524012345678");
        pickDate(details.findViewById(R.id.onlineDateEt), TODAY.getYear(), TODAY.getMonthValue(), TODAY.getDayOfMonth());
        details.findViewById(R.id.submit).performClick();
        assertEquals("Fund transfer details saved successfully", awaitAlert());
        answerAlert();
        assertEquals(EntryOrderDashboard.class, next(details).getClass());

        JsonObject payment = server.store.first("fundTransferPayments", "Annexure_Number", "ANX-118-01");
        assertEquals("online", payment.get("Payment_Mode").getAsString());
        assertEquals("SBIN524012345678", payment.get("UTR_NO").getAsString());
        // The online date is stored as LocalDate.toString gives it, year first, unlike the
        // day-first received date of a receipt.
        assertEquals(TODAY.toString(), payment.get("Online_Date").getAsString());
        // HM1 pays, but the payment is recorded against HM2's school as receiver.
        assertEquals(HM2, payment.get("Receiving_School_ID").getAsString());
    }

    @Test
    public void paymentNeedsANumberOfTheModesLengthAndItsDate() {
        FundTransferDetails details = annexure(0);
        View submit = details.findViewById(R.id.submit);
        // Before any mode is tapped the screen asks for a dd number, so dd is the mode it opens
        // in.
        assertEquals("Please enter dd number", tapAndRead(submit));
        type(details.getWindow().getDecorView(), R.id.ddNumEt, "40512");
        // A five-digit dd number is refused and a six-digit one accepted; the cheque number below
        // follows the same 5 and 6 digit cases.
        assertEquals("Please enter valid dd number", tapAndRead(submit));
        type(details.getWindow().getDecorView(), R.id.ddNumEt, "405121");
        assertEquals("Please enter dd date", tapAndRead(submit));
        details.findViewById(R.id.chequeBtn).performClick();
        assertEquals("Please enter cheque number", tapAndRead(submit));
        type(details.getWindow().getDecorView(), R.id.chequeNoEt, "00451");
        assertEquals("Please enter valid cheque number", tapAndRead(submit));
        type(details.getWindow().getDecorView(), R.id.chequeNoEt, "004512");
        assertEquals("Please enter cheque date", tapAndRead(submit));
        // After a mode switch the checks follow the new mode's fields only.
        details.findViewById(R.id.onlineBtn).performClick();
        assertEquals("Please enter UTR number", tapAndRead(submit));
        type(details.getWindow().getDecorView(), R.id.onlineNoEt, "SBIN5240");
        assertEquals("Please enter online date", tapAndRead(submit));
        type(details.getWindow().getDecorView(), R.id.onlineNoEt, "SBIN524");
        // With seven characters the length error comes before the missing-date error seen at
        // eight, so the UTR length is checked before the date.
        assertEquals("UTR number must be have at least 8 characters", tapAndRead(submit));
    }

    @Test
    public void annexurePaidMeanwhileIsRefusedOnSubmit() {
        FundTransferDetails details = annexure(1);
        JsonObject paid = new JsonObject();
        paid.addProperty("Annexure_Number", "ANX-118-02");
        paid.addProperty("Proceeding_Number", "PROC-2024-118");
        paid.addProperty("Receiving_School_ID", HM_NA);
        // The payment is stored after the screen has opened, so only the submit can find it.
        server.store.add("fundTransferPayments", paid);
        type(details.getWindow().getDecorView(), R.id.ddNumEt, "405121");
        pickDate(details.findViewById(R.id.ddDateEt), TODAY.getYear(), TODAY.getMonthValue(), TODAY.getDayOfMonth());
        assertEquals("Payment of annexure ANX-118-02 is already entered", tapAndRead(details.findViewById(R.id.submit)));
        answerAlert();
        // No activity starts after the refusal, so the HM stays on the refused annexure.
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void proceedingPaidMeanwhileLeadsBackToTheProceedings() {
        Activity proceedings = tile(dashboard(HM1, HM1_PASSWORD), R.id.fundTransfer);
        View proceeding = row(list(proceedings), 0);
        // Both annexures of the proceeding are marked paid after its row was built, so the list
        // still offers it.
        for (String annexure : new String[]{"ANX-118-01", "ANX-118-02"}) {
            JsonObject paid = new JsonObject();
            paid.addProperty("Annexure_Number", annexure);
            server.store.add("fundTransferPayments", paid);
        }
        proceeding.performClick();
        Activity schools = next(proceedings);
        assertEquals("All annexures of proceeding PROC-2024-118 are paid", awaitAlert());
        answerAlert();
        // Answering the alert goes back to the proceedings list.
        assertEquals(FundTransferPODetails.class, next(schools).getClass());
    }

    @Test
    public void hmWithoutPendingProceedingsReturnsToTheEntryOrders() {
        Activity proceedings = tile(dashboard(HM2, HM2_PASSWORD), R.id.fundTransfer);
        assertEquals("No fund transfer proceedings are pending for your school", awaitAlert());
        answerAlert();
        // The message matches the phase-NA case below, but HM2 returns to EntryOrderDashboard
        // while HM_NA returns to SCHPhaseHMDasboard.
        assertEquals(EntryOrderDashboard.class, next(proceedings).getClass());
    }

    @Test
    public void hmOfPhaseNaReturnsToThePhaseNaDashboard() {
        Activity proceedings = tile(dashboard(HM_NA, HM_NA_PASSWORD), R.id.fundTransfer);
        assertEquals("No fund transfer proceedings are pending for your school", awaitAlert());
        answerAlert();
        assertEquals(SCHPhaseHMDasboard.class, next(proceedings).getClass());
    }

    @Test
    public void expiredSessionLeadsToLogin() {
        EntryOrderDashboard dashboard = dashboard(HM1, HM1_PASSWORD);
        // The session is closed after the dashboard opens, so the tile's first request meets it.
        server.store.closeSession(HM1);
        Activity proceedings = tile(dashboard, R.id.fundTransfer);
        assertEquals("Session expired. Please login again", awaitAlert());
        answerAlert();
        assertEquals(LoginActivity.class, next(proceedings).getClass());
    }

    /** HM1 opens the payment screen of the annexure at the position of PROC-2024-118. */
    private FundTransferDetails annexure(int position) {
        Activity proceedings = tile(dashboard(HM1, HM1_PASSWORD), R.id.fundTransfer);
        row(list(proceedings), 0).performClick();
        Activity schools = next(proceedings);
        row(list(schools), position).performClick();
        FundTransferDetails details = (FundTransferDetails) next(schools);
        // The annexure number shows once the details request has answered.
        waitFor(() -> text(details.getWindow().getDecorView(), R.id.tv_annxNo).length() > 0);
        return details;
    }

    private static ListView list(Activity activity) {
        ListView list = activity.findViewById(R.id.listview_cat);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }
}
