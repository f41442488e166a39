package com.ap.mycollege;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.ap.mycollege.EntryOrder.EntryOrderDashboard;
import com.ap.mycollege.EntryOrder.FundReceiveDetailsActivity;

import com.google.gson.JsonObject;

import org.junit.Test;

/** E4: the HM of the receiving school acknowledges a fund transfer paid to it. */
public class FundReceiptTest extends EntryOrderTest {

    @Test
    public void receivingHmAcknowledgesThePaymentMadeToTheSchool() throws Exception {
        payAnnexureToHm2ByCheque("004512");
        anotherPhone();

        EntryOrderDashboard dashboard = dashboard(HM2, HM2_PASSWORD);
        Activity transfers = tile(dashboard, R.id.fundReceipt);
        ListView list = transfers.findViewById(R.id.listview_cat);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View paid = row(list, 1);
        assertEquals("ANX-118-01", FundTransferTest.text(paid, R.id.tv_annxNo));
        assertEquals("ZPHS KANKIPADU", FundTransferTest.text(paid, R.id.tv_schoolName));
        paid.performClick();
        FundReceiveDetailsActivity details = (FundReceiveDetailsActivity) next(transfers);
        View screen = details.getWindow().getDecorView();
        waitFor(() -> FundTransferTest.text(screen, R.id.tv_payMode).equals("Cheque"));
        assertEquals("004512", FundTransferTest.text(screen, R.id.tv_chqNo));
        details.findViewById(R.id.img_ann).performClick();
        assertPdf(completeDownload(details), "In favour of: HM MPPS PUNADIPADU");

        pickDate(details.findViewById(R.id.receivedDateEt), TODAY.getYear(), TODAY.getMonthValue(), TODAY.getDayOfMonth());
        geoPhoto(details, details.findViewById(R.id.capture_btn));
        details.findViewById(R.id.submit).performClick();
        assertEquals("Fund receipt details saved successfully", awaitAlert());
        answerAlert();
        assertEquals(EntryOrderDashboard.class, next(details).getClass());

        JsonObject receipt = server.store.first("fundTransferReceipts", "Annexure_Number", "ANX-118-01");
        assertEquals(String.format("%02d-%02d-%d", TODAY.getDayOfMonth(), TODAY.getMonthValue(), TODAY.getYear()),
                receipt.get("Received_Date").getAsString());
        assertEquals(HM2, receipt.get("Receiving_School_ID").getAsString());
    }
}
