/*
 * Checks the FLO stock register against the fake server's seeded stock; for an FLO user, login
 * lands directly on this screen. open waits for the list adapter, so every test starts on a filled
 * list. Tests type received quantities into rows, tap submit and read the alert. They then compare
 * the redrawn rows with the floStockSubmissions rows in the store. A successful submit adds the
 * typed quantity to both the production and the available figures and relabels the rows.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.ap.mycollege.StockMonitoring.FLOMaterialsActivity;
import com.ap.mycollege.stms.LoginActivity;

import org.junit.Test;

/** The FLO enters the day's production and the register shows it. */
public class FloStockTest extends StockTest {

    private FLOMaterialsActivity open() {
        // The FLO's first screen after login is the register itself, so it is cast without tapping
        // a tile.
        FLOMaterialsActivity flo = (FLOMaterialsActivity) login(startApp(), "flo_krishna", "Flo@12345", null);
        waitFor(() -> flo.listView.getAdapter() != null);
        return flo;
    }

    @Test
    public void floSubmitsProductionAndSeesItInTheRegister() {
        FLOMaterialsActivity flo = open();
        ListView list = flo.listView;
        assertEquals("Cement (Bags)", text(row(list, 0), R.id.tv_matName));
        assertEquals("5000", text(row(list, 0), R.id.tv_pQuant));
        assertEquals("1800", text(row(list, 0), R.id.tv_sAvail));
        assertEquals("Only today production", text(row(list, 0), R.id.textContent));
        assertEquals("Till yesterday production", text(row(list, 1), R.id.textContent));
        // Row 0 gets 250, so the expected totals are 5000 + 250 = 5250 produced and 1800 + 250 =
        // 2050 available.
        type(row(list, 0), R.id.tv_recQuan, "250");
        type(row(list, 1), R.id.tv_recQuan, "120");
        click(flo, R.id.submit_btn);
        awaitAlert("Stock details submitted successfully");
        answerAlert();
        waitFor(() -> "5250".equals(text(row(flo.listView, 0), R.id.tv_pQuant)));
        assertEquals("2050", text(row(flo.listView, 0), R.id.tv_sAvail));
        // Row 1 began labelled as production up to yesterday; after the submit it shows the 120
        // typed and is labelled as today's production.
        assertEquals("120", text(row(flo.listView, 1), R.id.tv_pQuant));
        assertEquals("Only today production", text(row(flo.listView, 1), R.id.textContent));
        // Two stored rows, one for each material given a quantity.
        assertEquals(2, stored("floStockSubmissions", "User_Name", "flo_krishna").size());
    }

    @Test
    public void allZeroIsRefused() {
        FLOMaterialsActivity flo = open();
        click(flo, R.id.submit_btn);
        // Untouched rows mean every quantity is zero, so the app refuses before sending; the
        // message begins with a space, as the app shows it.
        awaitAlert(" Received materials quantity cannot be 0");
        answerAlert();
        assertEquals(0, count("floStockSubmissions"));
    }

    @Test
    public void aQuantityTheServerCannotTakeIsRefused() {
        FLOMaterialsActivity flo = open();
        // "00" gets past the app's own zero check but the server refuses it, naming the material,
        // and the production figure stays 5000.
        type(row(flo.listView, 0), R.id.tv_recQuan, "00");
        click(flo, R.id.submit_btn);
        awaitAlert("Invalid quantity for Cement (Bags)");
        answerAlert();
        assertEquals(0, count("floStockSubmissions"));
        assertEquals("5000", text(row(flo.listView, 0), R.id.tv_pQuant));
    }

    @Test
    public void expiredSessionGoesBackToLogin() {
        FLOMaterialsActivity flo = open();
        // The session is closed after the list has loaded, so only the submit meets it.
        server.store.closeSession("flo_krishna");
        type(row(flo.listView, 0), R.id.tv_recQuan, "250");
        click(flo, R.id.submit_btn);
        awaitAlert("Session expired. Please login again");
        answerAlert();
        assertEquals(LoginActivity.class, next(flo).getClass());
    }
}
