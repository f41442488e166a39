/*
 * Covers the GLO's stock register flow: logging in, picking a vehicle and ticking each material as
 * received. The helper vehicles() reaches the vehicle list, and materials() builds on it to open
 * the first vehicle's materials, so most tests start from there. The expired-session test uses
 * only vehicles(), because it has to close the session before the materials screen opens. The
 * tests read and seed the server's "godownReceipts" store directly, and each one checks the app's
 * alert texts.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;

import com.ap.mycollege.StockMonitoring.GLO.GLOMainActivity;
import com.ap.mycollege.StockMonitoring.GLO.GLOStockMaterialsActivity;
import com.ap.mycollege.StockMonitoring.GLO.GLOVehicleList;
import com.ap.mycollege.stms.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

/** The GLO confirms the materials a vehicle brought to the godown. */
public class GloStockRegisterTest extends StockTest {

    /**
     * Logs in as the GLO with no phase and taps the stock register button. The cast fails if that
     * tap started any screen other than GLOVehicleList.
     */
    private GLOVehicleList vehicles() {
        GLOMainActivity main = (GLOMainActivity) login(startApp(), "glo_krishna", "Glo@12345", null);
        click(main, R.id.stockregister_btn);
        return (GLOVehicleList) next(main);
    }

    /**
     * Opens the first vehicle after checking that its row shows supply GS1001, the id that the
     * receipts stored by the tests are keyed on.
     */
    private GLOStockMaterialsActivity materials() {
        GLOVehicleList list = vehicles();
        // The list gets its adapter only once the vehicles have been fetched, so reading a row
        // earlier would find nothing.
        waitFor(() -> list.listView.getAdapter() != null);
        View vehicle = row(list.listView, 0);
        assertEquals("AP16TX4521", text(vehicle, R.id.tv_vNum));
        assertEquals("Ramesh", text(vehicle, R.id.tv_dName));
        assertEquals("GS1001", text(vehicle, R.id.tv_sID));
        vehicle.performClick();
        return (GLOStockMaterialsActivity) next(list);
    }

    @Test
    public void gloConfirmsTheSupplyReceived() {
        GLOStockMaterialsActivity stock = materials();
        assertEquals("Cement (Bags)", text(row(stock.listView, 0), R.id.tv_mName));
        assertEquals("300", text(row(stock.listView, 0), R.id.tv_dQuant));
        ((CheckBox) row(stock.listView, 0).findViewById(R.id.et_qCB)).setChecked(true);
        ((CheckBox) row(stock.listView, 1).findViewById(R.id.et_qCB)).setChecked(true);
        // Both rows are ticked; the screen lists two materials, Cement (Bags) and Paint (Litres).
        click(stock, R.id.submit_btn);
        awaitAlert("Godown stock details submitted successfully");
        answerAlert();
        // Once the success alert is answered the vehicle list opens again, finds no vehicles left
        // and finishes after its "No data available" alert.
        GLOVehicleList list = (GLOVehicleList) next(stock);
        awaitAlert("No data available");
        answerAlert();
        assertTrue(list.isFinishing());
        // One receipt is stored for each ticked material, so two for GS1001, and every one of them
        // has status "Y".
        assertEquals(2, stored("godownReceipts", "SupplyID", "GS1001").size());
        for (JsonObject receipt : stored("godownReceipts", "SupplyID", "GS1001")) {
            assertEquals("Y", receipt.get("Status").getAsString());
        }
    }

    @Test
    public void everyMaterialNeedsItsReceivedTick() {
        GLOStockMaterialsActivity stock = materials();
        ((CheckBox) row(stock.listView, 0).findViewById(R.id.et_qCB)).setChecked(true);
        click(stock, R.id.submit_btn);
        // Only row 0 is ticked, so the refusal names the second material, and nothing reaches the
        // server.
        awaitAlert("Select Paint (Litres) quantity received status before proceeding");
        answerAlert();
        assertEquals(0, count("godownReceipts"));
    }

    @Test
    public void aSupplyReceivedMeanwhileIsRefused() {
        GLOStockMaterialsActivity stock = materials();
        JsonObject earlier = new JsonObject();
        earlier.addProperty("SupplyID", "GS1001");
        earlier.addProperty("MaterialID", "S01");
        earlier.addProperty("Status", "Y");
        // This receipt is seeded after the materials screen has loaded, so the screen still offers
        // the supply and the server refuses it on submit.
        server.store.add("godownReceipts", earlier);
        ((CheckBox) row(stock.listView, 0).findViewById(R.id.et_qCB)).setChecked(true);
        ((CheckBox) row(stock.listView, 1).findViewById(R.id.et_qCB)).setChecked(true);
        click(stock, R.id.submit_btn);
        awaitAlert("Supply GS1001 is already received");
        answerAlert();
        // The count of 1 is the seeded receipt alone; the refused submit added nothing and started
        // no screen.
        assertEquals(1, count("godownReceipts"));
        assertTrue(shadowOf(stock).getNextStartedActivity() == null);
    }

    @Test
    public void expiredSessionGoesBackToLogin() {
        GLOVehicleList list = vehicles();
        waitFor(() -> list.listView.getAdapter() != null);
        // The session is closed after the vehicles have loaded, so the session failure shows up
        // only when the materials are submitted.
        server.store.closeSession("glo_krishna");
        row(list.listView, 0).performClick();
        GLOStockMaterialsActivity stock = (GLOStockMaterialsActivity) next(list);
        ((CheckBox) row(stock.listView, 0).findViewById(R.id.et_qCB)).setChecked(true);
        ((CheckBox) row(stock.listView, 1).findViewById(R.id.et_qCB)).setChecked(true);
        click(stock, R.id.submit_btn);
        awaitAlert("Session expired. Please login again");
        answerAlert();
        // Answering the session alert leads to the login screen.
        assertEquals(LoginActivity.class, next(stock).getClass());
    }
}
