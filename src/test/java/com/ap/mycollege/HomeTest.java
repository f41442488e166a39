/*
 * Checks the home screens that login leads to for each role. For the HM with a phase and for the
 * FE, the set of visible tiles is compared with the expected set, and each tile is tapped to check
 * which screen class its intent starts. tap() takes each started intent off Robolectric's list, so
 * every tap is checked against its own start and nothing else. visibleTiles() reads the tile
 * column from the layout, and names() turns tile ids into sorted resource names so that the two
 * sets compare regardless of order. Other tests cover the offline alert, the hidden tiles, the
 * phase-"NA" HM dashboard and both logout paths.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ap.mycollege.CPM.CPMDashboard;
import com.ap.mycollege.CPMCertification.CPMWorksActivity;
import com.ap.mycollege.CPMGreivance.GreivanceMaterialsActivity;
import com.ap.mycollege.EntryOrder.EntryOrderDashboard;
import com.ap.mycollege.PaintingInvoices.PaintingInvoicesActivity;
import com.ap.mycollege.Readiness.ReadinessCategoryList;
import com.ap.mycollege.WorkClosure.WorkClosureListActivity;
import com.ap.mycollege.indent.IndentDashboard;
import com.ap.mycollege.indent.IndentSchoolsListActivity;
import com.ap.mycollege.ixtevo.CPMItemsActivity;
import com.ap.mycollege.ixtevo.CaptureInvoiceDashboadActivity;
import com.ap.mycollege.ixtevo.CapturePhotoActivity;
import com.ap.mycollege.ixtevo.DWSBarcodeActivity;
import com.ap.mycollege.ixtevo.DonarSchoolProgressCaptureActivity;
import com.ap.mycollege.ixtevo.FTOListActivity;
import com.ap.mycollege.ixtevo.IncineratorVendingMachineCaptureDetails;
import com.ap.mycollege.ixtevo.IxtevoListActivity;
import com.ap.mycollege.ixtevo.JalaJheevanMissionActivity;
import com.ap.mycollege.ixtevo.KitchenShedDetailsActivity;
import com.ap.mycollege.ixtevo.MaterialReceiptCheckActivity;
import com.ap.mycollege.ixtevo.SchoolClosureActivity;
import com.ap.mycollege.ixtevo.SchoolDetailsActivity;
import com.ap.mycollege.ixtevo.SmartTvForAWC;
import com.ap.mycollege.ixtevo.SmartTvIfpActivity;
import com.ap.mycollege.ixtevo.WorkWiseListActivity;
import com.ap.mycollege.ixtevo.ui.PhysicalStagesActivity;
import com.ap.mycollege.parent.ParentCommitteeActivity;
import com.ap.mycollege.stms.LoginActivity;
import com.ap.mycollege.stms.SCHPhaseHMDasboard;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The HM (with a phase) and the FE land on IxtevoListActivity and see their role's tiles, each
 * starting its screen; the HM with phase "NA" gets SCHPhaseHMDasboard; and the drawer's logout.
 */
public class HomeTest extends AppTest {

    /**
     * The HM with "Phase - II" lands on IxtevoListActivity and has 18 tiles that each start a
     * screen, plus the vouchers tile.
     */
    @Test
    public void hmSeesHisTilesAndEachStartsItsScreen() {
        Activity home = login(startApp(), "28160100101", "Hm@12345", "Phase - II");
        assertEquals(IxtevoListActivity.class, home.getClass());
        // LinkedHashMap keeps the order in which entries are added, so the tiles are tapped in the
        // order they are listed.
        Map<Integer, Class<?>> tiles = new LinkedHashMap<>();
        tiles.put(R.id.capturePhotoMod, CapturePhotoActivity.class);
        tiles.put(R.id.captureInvoicecumDeliveryChallan, CaptureInvoiceDashboadActivity.class);
        tiles.put(R.id.indent, IndentDashboard.class);
        tiles.put(R.id.cpm, CPMDashboard.class);
        tiles.put(R.id.school_readiness, ReadinessCategoryList.class);
        tiles.put(R.id.workClosure, WorkClosureListActivity.class);
        tiles.put(R.id.matReceipt, MaterialReceiptCheckActivity.class);
        tiles.put(R.id.entryOrderMod, EntryOrderDashboard.class);
        tiles.put(R.id.schoolClosure, SchoolClosureActivity.class);
        tiles.put(R.id.parentCommittee, ParentCommitteeActivity.class);
        tiles.put(R.id.workwise, WorkWiseListActivity.class);
        tiles.put(R.id.CPMGrievance, GreivanceMaterialsActivity.class);
        tiles.put(R.id.roof_treatment, CPMWorksActivity.class);
        tiles.put(R.id.paintingInvoices, PaintingInvoicesActivity.class);
        tiles.put(R.id.smartTv_Ifp, SmartTvIfpActivity.class);
        tiles.put(R.id.physicalStagesofWork, PhysicalStagesActivity.class);
        tiles.put(R.id.dwsBarcode, DWSBarcodeActivity.class);
        tiles.put(R.id.cpm_items, CPMItemsActivity.class);
        // The vouchers tile is added only to the expected visible set, because it opens a dialog
        // instead of a screen and tap() would fail on it.
        Map<Integer, Class<?>> shown = new LinkedHashMap<>(tiles);
        shown.put(R.id.voucher, SchoolDetailsActivity.class);
        // Comparing resource names instead of ids gives a readable failure message; both sides are
        // TreeSets, so the comparison ignores order.
        assertEquals(names(home, shown), names(home, visibleTiles(home)));
        for (Map.Entry<Integer, Class<?>> tile : tiles.entrySet()) {
            Intent started = tap(home, tile.getKey());
            assertEquals(tile.getValue().getName(), started.getComponent().getClassName());
            // The indent tile passes the HM's login id, 28160100101, as the SchoolId extra.
            if (tile.getKey() == R.id.indent) {
                assertEquals("28160100101", started.getStringExtra("SchoolId"));
            }
        }
        // the vouchers tile asks first; "Yes" goes on to the school
        home.findViewById(R.id.voucher).performClick();
        ((RadioButton) latestDialog().findViewById(R.id.yesButton)).setChecked(true);
        // Proceed is tapped only after "Yes" has been checked in the dialog; the screen it starts
        // is SchoolDetailsActivity.
        latestDialog().findViewById(R.id.proceed).performClick();
        assertEquals(SchoolDetailsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feSeesIndentAndCpmTiles() {
        // The FE logs in without a phase and sees only two tiles; for this role the indent tile
        // opens IndentSchoolsListActivity instead of IndentDashboard.
        Activity home = login(startApp(), "fe_krishna", "Fe@12345", null);
        assertEquals(IxtevoListActivity.class, home.getClass());
        Map<Integer, Class<?>> tiles = new LinkedHashMap<>();
        tiles.put(R.id.indent, IndentSchoolsListActivity.class);
        tiles.put(R.id.cpm, CPMDashboard.class);
        assertEquals(names(home, tiles), names(home, visibleTiles(home)));
        for (Map.Entry<Integer, Class<?>> tile : tiles.entrySet()) {
            assertEquals(tile.getValue().getName(), tap(home, tile.getKey()).getComponent().getClassName());
        }
    }

    @Test
    public void offlineATileSaysToTurnOnTheInternet() {
        Activity home = login(startApp(), "28160100101", "Hm@12345", "Phase - II");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app treats itself as offline, so the tile shows an alert
        // instead of starting a screen.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        home.findViewById(R.id.cpm).performClick();
        assertEquals("No internet connection...Please turn on the internet", alertText());
        // Answering "no" closes the alert, and the assertion below confirms that nothing was
        // started.
        latestDialog().findViewById(R.id.no).performClick();
        assertTrue(!latestDialog().isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void hmWithPhaseNaGetsHisMenuAndItsTilesStartTheirScreens() {
        // This HM's login leads to SCHPhaseHMDasboard, which shows his user id and the role "HM".
        Activity menu = login(startApp(), "28160200303", "Hm@34567", null);
        assertEquals(SCHPhaseHMDasboard.class, menu.getClass());
        assertEquals("28160200303", ((TextView) menu.findViewById(R.id.userIdTv)).getText().toString());
        assertEquals("HM", ((TextView) menu.findViewById(R.id.roleTv)).getText().toString());
        assertEquals(EntryOrderDashboard.class.getName(), tap(menu, R.id.entryOrderMod).getComponent().getClassName());
        assertEquals(ParentCommitteeActivity.class.getName(), tap(menu, R.id.parentCommittee).getComponent().getClassName());
    }

    @Test
    public void hmWithPhaseNaLogsOut() {
        Activity menu = login(startApp(), "28160200303", "Hm@34567", null);
        menu.findViewById(R.id.btn_logout).performClick();
        assertEquals("Do you want to logout?", alertText());
        latestDialog().findViewById(R.id.yes).performClick();
        // The logout start is awaited, not read at once. After it, the server store no longer
        // holds a session for this user.
        waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertNull(server.store.sessionOf("28160200303"));
    }

    @Test
    public void theScreensBehindTheHiddenTilesOpen() {
        // Each of these tiles is GONE in the layout. The test makes it visible so that the tap
        // behaves as it would when shown, then compares the opened screen's class and title
        // together in one string.
        Activity home = login(startApp(), "28160100101", "Hm@12345", "Phase - II");
        Map<Integer, String> hidden = new LinkedHashMap<>();
        hidden.put(R.id.rfAmt, FTOListActivity.class.getName() + " FTO List");
        hidden.put(R.id.donSchool, DonarSchoolProgressCaptureActivity.class.getName() + " Donor School Progress");
        hidden.put(R.id.kitchenShed, KitchenShedDetailsActivity.class.getName() + " Kitchen Shed Details");
        hidden.put(R.id.incineratorVendingMachine, IncineratorVendingMachineCaptureDetails.class.getName() + " Incinerator and Vending Machine");
        hidden.put(R.id.nabardSmartTV, SmartTvForAWC.class.getName() + " Smart TV for AWC");
        hidden.put(R.id.jalaJheevan, JalaJheevanMissionActivity.class.getName() + " Jala Jheevan Mission");
        for (Map.Entry<Integer, String> tile : hidden.entrySet()) {
            View view = home.findViewById(tile.getKey());
            assertEquals(View.GONE, view.getVisibility());
            // shown as a role's branch would show it
            view.setVisibility(View.VISIBLE);
            Activity screen = open(tap(home, tile.getKey()));
            assertEquals(tile.getValue(), screen.getClass().getName() + " "
                    + ((TextView) screen.findViewById(R.id.screenTitle)).getText());
        }
    }

    @Test
    public void drawerLogoutReturnsToLogin() {
        Activity home = login(startApp(), "28160100101", "Hm@12345", "Phase - II");
        // The drawer's logout item starts LoginActivity with CLEAR_TOP and shows "Logging out..."
        // on the home screen; the login screen it opens shows its login button.
        DrawerReportsTest.navigate(home, R.id.nav_logout);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("Logging out...", ((TextView) home.findViewById(R.id.text_send)).getText().toString());
        LoginActivity login = (LoginActivity) open(started);
        assertEquals(View.VISIBLE, login.findViewById(R.id.btnLogin).getVisibility());
    }

    /** Taps the tile and returns the screen it started. */
    private static Intent tap(Activity home, int tile) {
        // getNextStartedActivity removes the intent it returns, so a later tap cannot read this
        // tile's start. If nothing was started, the failure names the tile and any alert text
        // shown.
        home.findViewById(tile).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertTrue("tile " + home.getResources().getResourceEntryName(tile) + " started nothing; it shows: " + alertText(),
                started != null);
        return started;
    }

    /** The tiles the home screen shows (the visible children of the tile column). */
    private static Map<Integer, Class<?>> visibleTiles(Activity home) {
        // The tile column is taken as the parent of the vouchers tile.
        ViewGroup column = (ViewGroup) home.findViewById(R.id.voucher).getParent();
        Map<Integer, Class<?>> shown = new LinkedHashMap<>();
        for (int i = 0; i < column.getChildCount(); i++) {
            View child = column.getChildAt(i);
            // Only visible children that are ViewGroups count as tiles. The map values stay null
            // because only the keys are compared.
            if (child instanceof ViewGroup && child.getVisibility() == View.VISIBLE) {
                shown.put(child.getId(), null);
            }
        }
        return shown;
    }

    private static java.util.Set<String> names(Activity home, Map<Integer, Class<?>> tiles) {
        // A TreeSet sorts the names and drops duplicates.
        java.util.Set<String> names = new java.util.TreeSet<>();
        for (int id : tiles.keySet()) {
            names.add(home.getResources().getResourceEntryName(id));
        }
        return names;
    }
}
