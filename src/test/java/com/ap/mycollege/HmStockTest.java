/*
 * Covers how the HM receives dispatched stock in HMMaterialsList: typing a received quantity,
 * submitting it, and the refusals for zero, excess and expired-session submits. The helper open()
 * logs in once per test and keeps the home screen in a field, so a second open() in the same test
 * goes through the same logged-in home. openList() also waits for the list to be filled. The tests
 * check the server's "schoolReceipts" store and the screen started after a submit.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ap.mycollege.StockMonitoring.HMMaterialsList;
import com.ap.mycollege.ixtevo.IxtevoListActivity;
import com.ap.mycollege.ixtevo.ui.home.HomeFragment;
import com.ap.mycollege.stms.LoginActivity;

import org.junit.Test;

/**
 * The HM receives the stock dispatched to the school. HomeFragment hides its stockCpm tile for
 * every role, and only that tile's listener (MaterialsListClick) opens HMMaterialsList: the test
 * taps the hidden tile.
 */
public class HmStockTest extends StockTest {

    /**
     * The logged-in home screen, reused between open() calls. JUnit 4 creates a new instance for
     * each test, so this is null at the start of every test.
     */
    private IxtevoListActivity home;

    private HMMaterialsList open() {
        if (home == null) {
            home = (IxtevoListActivity) login(startApp(), "28160100101", "Hm@12345", "Phase - II");
        }
        waitFor(() -> true);
        // Takes the first fragment of the home screen as its tile fragment.
        HomeFragment tiles = (HomeFragment) home.getSupportFragmentManager().getFragments().get(0);
        assertEquals(View.GONE, tiles.stockCpmLayout.getVisibility());
        // performClick runs the view's click listener even while the view is GONE, which is how
        // the hidden tile is reached.
        tiles.stockCpmLayout.performClick();
        return (HMMaterialsList) next(home);
    }

    private HMMaterialsList openList() {
        HMMaterialsList hm = open();
        // The adapter is set once the stock has been downloaded; rows read before that would be
        // missing.
        waitFor(() -> hm.listView.getAdapter() != null);
        return hm;
    }

    @Test
    public void hmReceivesTheDispatchedStock() {
        HMMaterialsList hm = openList();
        // Row 0 shows a single dispatch of 50 bags on vehicle AP16TY1234, with 150 in tv_iQuant.
        View row = row(hm.listView, 0);
        assertEquals("Cement (Bags)", text(row, R.id.tv_mName));
        assertEquals("AP16TY1234", text(row, R.id.tv_vNum));
        assertEquals("50", text(row, R.id.tv_dQuant));
        assertEquals("150", text(row, R.id.tv_iQuant));
        // 48 is below the 50 dispatched, so the server accepts it.
        type(row, R.id.tv_recQuan, "48");
        click(hm, R.id.submit_btn);
        awaitAlert("Received stock details submitted successfully");
        answerAlert();
        // After the success alert the screen returns to the home screen with CLEAR_TOP, and the
        // stored receipt for SS2001 holds 48.
        Intent started = shadowOf(hm).getNextStartedActivity();
        assertEquals(IxtevoListActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("48", stored("schoolReceipts", "SUPPLY_ID", "SS2001").get(0).get("ReceivedQuantity").getAsString());
        // the received supply no longer waits at the school
        open();
        awaitAlert("No data available");
        answerAlert();
    }

    @Test
    public void zeroReceivedIsRefused() {
        HMMaterialsList hm = openList();
        // Nothing has been typed, so the refusal comes from the screen itself, leading space
        // included, and no receipt is stored.
        click(hm, R.id.submit_btn);
        awaitAlert(" Received materials quantity cannot be 0");
        assertEquals(0, count("schoolReceipts"));
    }

    @Test
    public void submitAfterAFailedDownloadIsRefused() {
        // Logging in before stopping the server means open() skips the login and only the stock
        // download fails.
        home = (IxtevoListActivity) login(startApp(), "28160100101", "Hm@12345", "Phase - II");
        server.stop();
        HMMaterialsList hm = open();
        awaitAlert("Unable to reach the server. Please try again");
        answerAlert();
        // With no rows loaded, submit gives the same zero-quantity refusal as an empty entry.
        click(hm, R.id.submit_btn);
        awaitAlert(" Received materials quantity cannot be 0");
    }

    @Test
    public void moreThanDispatchedIsRefusedByTheServer() {
        HMMaterialsList hm = openList();
        // 60 is more than the 50 dispatched; the server's refusal names the material and that
        // limit, nothing is stored and no screen starts.
        type(row(hm.listView, 0), R.id.tv_recQuan, "60");
        click(hm, R.id.submit_btn);
        awaitAlert("Received quantity of Cement (Bags) cannot be more than the dispatched quantity 50");
        answerAlert();
        assertEquals(0, count("schoolReceipts"));
        assertTrue(shadowOf(hm).getNextStartedActivity() == null);
    }

    @Test
    public void expiredSessionGoesBackToLogin() {
        HMMaterialsList hm = openList();
        // The session is closed after the list has loaded, and 50 equals the dispatched quantity,
        // so the expired session is the only reason for the refusal.
        server.store.closeSession("28160100101");
        type(row(hm.listView, 0), R.id.tv_recQuan, "50");
        click(hm, R.id.submit_btn);
        awaitAlert("Session expired. Please login again");
        answerAlert();
        Activity next = next(hm);
        assertEquals(LoginActivity.class, next.getClass());
    }
}
