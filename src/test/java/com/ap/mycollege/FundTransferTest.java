package com.ap.mycollege;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ap.mycollege.EntryOrder.EntryOrderDashboard;
import com.ap.mycollege.EntryOrder.FundTransferDetails;

import com.google.gson.JsonObject;

import org.junit.Test;

/** E3: the HM pays the annexures of a fund-transfer proceeding to the receiving schools. */
public class FundTransferTest extends EntryOrderTest {

    @Test
    public void hmPaysAnAnnexureOfTheProceedingOnline() throws Exception {
        EntryOrderDashboard dashboard = dashboard(HM1, HM1_PASSWORD);
        Activity proceedings = tile(dashboard, R.id.fundTransfer);
        ListView list = proceedings.findViewById(R.id.listview_cat);
        waitFor(() -> list.getAdapter() != null);
        View proceeding = row(list, 0);
        assertEquals("PROC-2024-118", text(proceeding, R.id.tv_poId));
        assertEquals("245000", text(proceeding, R.id.tv_amt));
        proceeding.findViewById(R.id.downloadImage).performClick();
        assertPdf(completeDownload(proceedings), "Annexure ANX-118-01: Rs. 150000 to MPPS PUNADIPADU");

        proceeding.performClick();
        Activity schools = next(proceedings);
        ListView annexures = schools.findViewById(R.id.listview_cat);
        waitFor(() -> annexures.getAdapter() != null);
        assertEquals(2, annexures.getAdapter().getCount());
        row(annexures, 0).performClick();
        FundTransferDetails details = (FundTransferDetails) next(schools);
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
        assertEquals(TODAY.toString(), payment.get("Online_Date").getAsString());
        assertEquals(HM2, payment.get("Receiving_School_ID").getAsString());
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
