/*
 * Checks the SLO dashboard's three material rows and its cement figures, and that the same
 * available stock reaches Common.getSloStockAvailablity, which the dispatch screens compare
 * quantities against.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.ap.mycollege.StockMonitoring.SLO.SLODisplayActivity;
import com.ap.mycollege.StockMonitoring.SLO.SLOMainActivity;
import com.ap.mycollege.helper.Common;

import org.junit.Test;

/** The SLO's stock dashboard, and its way to the dispatch screen. */
public class SloStockTest extends StockTest {

    @Test
    public void sloSeesItsStockAndGoesOnToDispatch() {
        SLODisplayActivity dashboard = sloDashboard();
        assertEquals(3, dashboard.listView.getAdapter().getCount());
        View cement = row(dashboard.listView, 0);
        assertEquals("Cement (Bags)", text(cement, R.id.tv_matName));
        // The figures agree: 20000 procured − 6300 dispatched = 13700 available.
        assertEquals("6300", text(cement, R.id.tv_dQuant));
        assertEquals("13700", text(cement, R.id.tv_sAvail));
        assertEquals("20000", text(cement, R.id.tv_sProc));
        // the dispatch screens check their quantities against this stock
        assertEquals("13700", Common.getSloStockAvailablity().get(0).get(3));
        assertEquals(SLOMainActivity.class, sloVehicleScreen(dashboard).getClass());
    }
}
