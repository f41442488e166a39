package com.ap.mycollege;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.ap.mycollege.EntryOrder.EntryOrderDashboard;

import com.google.gson.JsonObject;

import org.junit.Test;

/** E5: the HM declares the surplus amount available with the school (1000 to 5000000 rupees). */
public class SurplusAmountTest extends EntryOrderTest {

    @Test
    public void hmDeclaresTheSurplusAmountOfTheSchool() {
        EntryOrderDashboard dashboard = dashboard(HM1, HM1_PASSWORD);
        Activity surplus = tile(dashboard, R.id.surplusAmount);
        View screen = surplus.getWindow().getDecorView();
        assertEquals("ZPHS KANKIPADU", FundTransferTest.text(screen, R.id.tv_schoolName));
        type(screen, R.id.remarks_et, "Balance left after the toilet block work");
        type(screen, R.id.et_amount, "185000");
        geoPhoto(surplus, surplus.findViewById(R.id.capture_btn));
        surplus.findViewById(R.id.submit_btn).performClick();
        assertEquals("Surplus amount submitted successfully", awaitAlert());
        answerAlert();
        assertEquals(EntryOrderDashboard.class, next(surplus).getClass());

        JsonObject stored = server.store.first("teoFundSurplus", "UDISE_Code", HM1);
        assertEquals("185000", stored.get("Amount").getAsString());
        assertEquals("Balance left after the toilet block work", stored.get("Remarks").getAsString());
    }
}
