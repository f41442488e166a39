/*
 * Drives the HM's surplus-amount screen from start to finish. Each test logs in to the entry order
 * dashboard, opens the surplus tile, fills in remarks and amount, attaches a geotagged photo and
 * submits. It then checks the message shown, the screen the app returns to, and the row stored in
 * the fake server's teoFundSurplus collection under the HM's UDISE code. The cases cover a normal
 * declaration, the order of the field checks, the 1000 and 5000000 bounds, a repeat declaration
 * the server refuses, and an expired session.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.ap.mycollege.EntryOrder.EntryOrderDashboard;
import com.ap.mycollege.stms.LoginActivity;
import com.ap.mycollege.stms.SCHPhaseHMDasboard;

import com.google.gson.JsonObject;

import org.junit.Test;

/** The HM declares the surplus amount available with the school (1000 to 5000000 rupees). */
public class SurplusAmountTest extends EntryOrderTest {

    @Test
    public void hmDeclaresTheSurplusAmountOfTheSchool() {
        EntryOrderDashboard dashboard = dashboard(HM1, HM1_PASSWORD);
        Activity surplus = tile(dashboard, R.id.surplusAmount);
        View screen = surplus.getWindow().getDecorView();
        // The school name is shown only once the screen has its data for HM1, so this confirms the
        // load before anything is typed.
        assertEquals("ZPHS KANKIPADU", FundTransferTest.text(screen, R.id.tv_schoolName));
        type(screen, R.id.remarks_et, "Balance left after the toilet block work");
        type(screen, R.id.et_amount, "185000");
        geoPhoto(surplus, surplus.findViewById(R.id.capture_btn));
        surplus.findViewById(R.id.submit_btn).performClick();
        assertEquals("Surplus amount submitted successfully", awaitAlert());
        answerAlert();
        assertEquals(EntryOrderDashboard.class, next(surplus).getClass());

        // The stored row is found by a UDISE_Code equal to the HM's login id. Amount comes back as
        // the typed string "185000".
        JsonObject stored = server.store.first("teoFundSurplus", "UDISE_Code", HM1);
        assertEquals("185000", stored.get("Amount").getAsString());
        assertEquals("Balance left after the toilet block work", stored.get("Remarks").getAsString());
    }

    @Test
    public void remarksAndAnAmountOfAtLeast1000AreNeeded() {
        Activity surplus = tile(dashboard(HM1, HM1_PASSWORD), R.id.surplusAmount);
        View screen = surplus.getWindow().getDecorView();
        // The photo is taken first so that each later tap stops on a text field check. The
        // messages show the order: remarks, then an amount at all, then the minimum.
        geoPhoto(surplus, surplus.findViewById(R.id.capture_btn));
        View submit = surplus.findViewById(R.id.submit_btn);
        assertEquals("Please enter the remarks", tapAndRead(submit));
        type(screen, R.id.remarks_et, "Interest earned on the school account");
        assertEquals("Please enter the Surplus Amount available with School", tapAndRead(submit));
        // 999 is one below the minimum and is refused. 1000 is accepted on the next tap, so the
        // lower bound is inclusive.
        type(screen, R.id.et_amount, "999");
        assertEquals("The Surplus amount should be minimum 1000 rupees", tapAndRead(submit));
        type(screen, R.id.et_amount, "1000");
        assertEquals("Surplus amount submitted successfully", tapAndRead(submit));
        assertEquals("1000", server.store.first("teoFundSurplus", "UDISE_Code", HM1).get("Amount").getAsString());
    }

    @Test
    public void atMost5000000IsAcceptedAndPhaseNaReturnsToItsDashboard() {
        Activity surplus = tile(dashboard(HM_NA, HM_NA_PASSWORD), R.id.surplusAmount);
        View screen = surplus.getWindow().getDecorView();
        geoPhoto(surplus, surplus.findViewById(R.id.capture_btn));
        type(screen, R.id.remarks_et, "Left from the compound wall grant");
        // 5000001 is one over the maximum. 5000000 passes just after, so the upper bound is
        // inclusive too.
        type(screen, R.id.et_amount, "5000001");
        View submit = surplus.findViewById(R.id.submit_btn);
        assertEquals("The Surplus amount should be maximum 5000000 rupees", tapAndRead(submit));
        type(screen, R.id.et_amount, "5000000");
        assertEquals("Surplus amount submitted successfully", tapAndRead(submit));
        answerAlert();
        // An HM of phase NA goes back to the phase HM dashboard, not to the entry order dashboard
        // that HM1 returns to.
        assertEquals(SCHPhaseHMDasboard.class, next(surplus).getClass());
        assertEquals("5000000", server.store.first("teoFundSurplus", "UDISE_Code", HM_NA).get("Amount").getAsString());
    }

    @Test
    public void serverRefusesASecondDeclarationOfTheSchool() {
        Activity surplus = tile(dashboard(HM2, HM2_PASSWORD), R.id.surplusAmount);
        View screen = surplus.getWindow().getDecorView();
        type(screen, R.id.remarks_et, "Savings on the ramp work");
        type(screen, R.id.et_amount, "12000");
        geoPhoto(surplus, surplus.findViewById(R.id.capture_btn));
        assertEquals("Surplus amount of the school is already submitted", tapAndRead(surplus.findViewById(R.id.submit_btn)));
        // A count of 1 for HM2 after the refusal shows that the refused submission added no row.
        assertEquals(1, server.store.where("teoFundSurplus", "UDISE_Code", HM2).size());
    }

    @Test
    public void expiredSessionLeadsToLogin() {
        Activity surplus = tile(dashboard(HM1, HM1_PASSWORD), R.id.surplusAmount);
        View screen = surplus.getWindow().getDecorView();
        type(screen, R.id.remarks_et, "Balance after the works");
        type(screen, R.id.et_amount, "25000");
        geoPhoto(surplus, surplus.findViewById(R.id.capture_btn));
        // Closing the session on the server after the form is filled means the submit itself meets
        // the expired session.
        server.store.closeSession(HM1);
        assertEquals("Session expired. Please login again", tapAndRead(surplus.findViewById(R.id.submit_btn)));
        answerAlert();
        // Answering the expiry alert leads to the login screen, not back to a dashboard.
        assertEquals(LoginActivity.class, next(surplus).getClass());
    }
}
