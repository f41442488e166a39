package com.ap.mycollege;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.ap.mycollege.EntryOrder.EntryOrderDashboard;
import com.ap.mycollege.EntryOrder.ReceiveDetailsActivity;
import com.ap.mycollege.ixtevo.IxtevoListActivity;

import org.junit.Test;

/** E2: the HM of the receiving school approves or rejects materials transferred to it. */
public class ReceiveMaterialsTest extends EntryOrderTest {

    @Test
    public void receivingHmApprovesTheTransferMadeToTheSchool() {
        assertEquals("Transfer entry details submitted successfully", transferSteelToHm2("TEO/KNK/2024/11"));
        anotherPhone();

        EntryOrderDashboard dashboard = dashboard(HM2, HM2_PASSWORD);
        Activity schools = tile(dashboard, R.id.receiveMaterials);
        ListView list = schools.findViewById(R.id.listview_cat);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        android.view.View transfer = row(list, 0);
        assertEquals("ZPHS KANKIPADU", ((TextView) transfer.findViewById(R.id.tv_transferName)).getText().toString());
        assertEquals("7000", ((TextView) transfer.findViewById(R.id.tv_amt)).getText().toString());
        transfer.performClick();
        ReceiveDetailsActivity details = (ReceiveDetailsActivity) next(schools);
        ListView materials = details.findViewById(R.id.listview);
        waitFor(() -> materials.getAdapter() != null);
        assertEquals("Steel (TMT)", ((TextView) row(materials, 0).findViewById(R.id.tv_matName)).getText().toString());

        details.findViewById(R.id.accept).performClick();
        assertEquals("Transferred materials received successfully", awaitAlert());
        answerAlert();
        assertEquals(IxtevoListActivity.class, next(details).getClass());
        assertEquals("Approved", server.store.first("teoTransfers", "TEO_NUMBER", "TEO/KNK/2024/11").get("Status").getAsString());
    }
}
