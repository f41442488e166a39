/*
 * Covers the receive-materials screens for the second headmaster HM2: the transfer list behind the
 * dashboard tile, one details screen per transfer with accept and reject buttons, and the Status
 * kept in the teoTransfers rows. The store starts with the pending transfer TEO/GNV/2024/05 at
 * position 0. Tests alter it to stage a decision made elsewhere, or close the session first.
 * transfers and materials only wait for each list's adapter before handing it back.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.ap.mycollege.EntryOrder.EntryOrderDashboard;
import com.ap.mycollege.EntryOrder.ReceiveDetailsActivity;
import com.ap.mycollege.EntryOrder.ReceiveSchoolActivity;
import com.ap.mycollege.ixtevo.IxtevoListActivity;
import com.ap.mycollege.stms.LoginActivity;

import org.junit.Test;

/** The HM of the receiving school approves or rejects materials transferred to it. */
public class ReceiveMaterialsTest extends EntryOrderTest {

    @Test
    public void receivingHmApprovesTheTransferMadeToTheSchool() {
        // The helper returns the alert text; its transfer becomes a second entry at position 1,
        // after the seeded one.
        assertEquals("Transfer entry details submitted successfully", transferSteelToHm2("TEO/KNK/2024/11"));

        Activity schools = tile(dashboard(HM2, HM2_PASSWORD), R.id.receiveMaterials);
        ListView list = transfers(schools);
        assertEquals(2, list.getAdapter().getCount());
        View transfer = row(list, 1);
        assertEquals("ZPHS KANKIPADU", text(transfer, R.id.tv_transferName));
        // The amount shows as a plain whole number.
        assertEquals("7000", text(transfer, R.id.tv_amt));
        transfer.performClick();
        ReceiveDetailsActivity details = (ReceiveDetailsActivity) next(schools);
        ListView materials = materials(details);
        assertEquals("Steel (TMT)", text(row(materials, 0), R.id.tv_matName));

        details.findViewById(R.id.accept).performClick();
        assertEquals("Transferred materials received successfully", awaitAlert());
        answerAlert();
        // After accepting, confirming the alert leads to IxtevoListActivity, not back to the
        // transfer list.
        assertEquals(IxtevoListActivity.class, next(details).getClass());
        assertEquals("Approved", server.store.first("teoTransfers", "TEO_NUMBER", "TEO/KNK/2024/11").get("Status").getAsString());
    }

    @Test
    public void receivingHmRejectsATransferAndItLeavesTheList() {
        EntryOrderDashboard dashboard = dashboard(HM2, HM2_PASSWORD);
        Activity schools = tile(dashboard, R.id.receiveMaterials);
        // Row 0 is the seeded transfer TEO/GNV/2024/05 that is checked below.
        row(transfers(schools), 0).performClick();
        ReceiveDetailsActivity details = (ReceiveDetailsActivity) next(schools);
        assertEquals(2, materials(details).getAdapter().getCount());
        details.findViewById(R.id.reject).performClick();
        assertEquals("Transfer rejected successfully", awaitAlert());
        assertEquals("Rejected", server.store.first("teoTransfers", "TEO_NUMBER", "TEO/GNV/2024/05").get("Status").getAsString());

        // The same dashboard opens the tile again; with the only pending transfer rejected, the
        // list is empty and an alert says so.
        tile(dashboard, R.id.receiveMaterials);
        assertEquals("No data available", awaitAlert());
    }

    @Test
    public void tappingAMaterialReloadsTheSameEntry() {
        Activity schools = tile(dashboard(HM2, HM2_PASSWORD), R.id.receiveMaterials);
        row(transfers(schools), 0).performClick();
        ReceiveDetailsActivity details = (ReceiveDetailsActivity) next(schools);
        // Tapping a material starts another ReceiveDetailsActivity for the same entry, with its
        // materials in the same order.
        row(materials(details), 1).performClick();
        ReceiveDetailsActivity again = (ReceiveDetailsActivity) next(details);
        assertEquals("Paint", text(row(materials(again), 1), R.id.tv_matName));
    }

    @Test
    public void entryDecidedMeanwhileIsRefusedAndLeadsBackToTheList() {
        Activity schools = tile(dashboard(HM2, HM2_PASSWORD), R.id.receiveMaterials);
        // The row is taken before the status changes, so the list still offers it and the refusal
        // comes from the details screen.
        View transfer = row(transfers(schools), 0);
        server.store.first("teoTransfers", "TEO_NUMBER", "TEO/GNV/2024/05").addProperty("Status", "Approved");
        transfer.performClick();
        Activity details = next(schools);
        assertEquals("No pending transfer with TEO number TEO/GNV/2024/05 for your school", awaitAlert());
        answerAlert();
        assertEquals(ReceiveSchoolActivity.class, next(details).getClass());
    }

    @Test
    public void expiredSessionLeadsToLogin() {
        EntryOrderDashboard dashboard = dashboard(HM2, HM2_PASSWORD);
        // The session is closed after login but before the tile, so the list's first request is
        // refused.
        server.store.closeSession(HM2);
        Activity schools = tile(dashboard, R.id.receiveMaterials);
        assertEquals("Session expired. Please login again", awaitAlert());
        answerAlert();
        assertEquals(LoginActivity.class, next(schools).getClass());
    }

    private static ListView transfers(Activity schools) {
        ListView list = schools.findViewById(R.id.listview_cat);
        // Returns once an adapter is attached, so callers can count and tap rows.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static ListView materials(Activity details) {
        ListView list = details.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }
}
