/*
 * Checks the drawer reports of an HM or FE home screen. navigate() triggers a drawer menu entry
 * and runs the pending fragment transactions, so the report's views can be found right after it.
 * openReport() then waits until the list has rows. Rows are cards of up to eight key/value pairs;
 * column() collects one pair's value from every row and fails if that value is hidden. Searching
 * sets the SearchView query without submitting it, and each test waits for the filtered count.
 * Further tests cover a report with no rows, an expired session, and being offline.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;

import com.ap.mycollege.stms.LoginActivity;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The HM/FE drawer reports (bills, cement invoices, sand invoices, CPM bills) list the rows the
 * server has for the user's schools and phase, and their search box narrows the list.
 */
public class DrawerReportsTest extends AppTest {

    @Test
    public void billsReportListsTheSchoolsBillsOfThePhaseAndSearchNarrowsThem() {
        // The HM logs in on Phase - II; the phase decides which bills are listed.
        Activity home = hmHome();
        ListView list = openReport(home, R.id.nav_bills, R.id.bills_list);
        // newest first; the Phase - I bill and other schools' bills are not listed
        assertEquals(List.of("BEL/0412", "VCM/0987", "SLH/2231"), column(list, 0));
        // Pair 3 holds the shop names, in the same order as the bill numbers.
        assertEquals(List.of("Balaji Electricals", "Venkateswara Cements", "Sri Lakshmi Hardware"), column(list, 3));
        // The first pair's key reads "Bill Number", which ties pair 0 to the bill numbers checked
        // above.
        assertEquals("Bill Number", rowText(list, 0, R.id.key));
        // The lowercase query "hardware" matches "Sri Lakshmi Hardware", so matching ignores case.
        // Filtering is waited for rather than assumed to happen at once.
        search(home, R.id.search_bar, "hardware");
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(List.of("SLH/2231"), column(list, 0));
        // An empty query brings all three rows back.
        search(home, R.id.search_bar, "");
        waitFor(() -> list.getAdapter().getCount() == 3);
    }

    @Test
    public void cementInvoiceReportListsTheSchoolsInvoicesAndSearchNarrowsThem() {
        Activity home = hmHome();
        // The cement invoice, sand invoice and CPM bills reports all use the dispatch_list list
        // and the search_bar_dispatch search box.
        ListView list = openReport(home, R.id.nav_dispatch, R.id.dispatch_list);
        assertEquals(List.of("CEM/2816/0187", "CEM/2816/0141"), column(list, 0));
        assertEquals(List.of("In Transit", "Received"), column(list, 6));
        // "transit" matches the status in pair 6, and the row left is identified by its pair 1
        // value.
        search(home, R.id.search_bar_dispatch, "transit");
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(List.of("UTC-20931"), column(list, 1));
    }

    @Test
    public void sandInvoiceReportListsTheSchoolsTripsAndSearchNarrowsThem() {
        Activity home = hmHome();
        ListView list = openReport(home, R.id.nav_sand_dispatch, R.id.dispatch_list);
        assertEquals(List.of("APMDC-80455", "APMDC-78140", "APMDC-77812"), column(list, 1));
        // Searching one invoice number keeps the two trips listed under it, identified by pair 1.
        search(home, R.id.search_bar_dispatch, "SND/2816/0310");
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(List.of("APMDC-78140", "APMDC-77812"), column(list, 1));
    }

    @Test
    public void cpmBillsReportListsTheSchoolsCpmInvoicesAndSearchNarrowsThem() {
        Activity home = hmHome();
        ListView list = openReport(home, R.id.nav_cpm_report, R.id.dispatch_list);
        // The CPM report reuses the sand report's title view, which is set to "CPM Reports".
        assertEquals("CPM Reports", ((TextView) home.findViewById(R.id.text_dispatch_sand)).getText().toString());
        assertEquals(List.of("Dual desks", "Ceiling fans", "Green chalk boards"), column(list, 7));
        search(home, R.id.search_bar_dispatch, "fans");
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(List.of("CPM/2816/0911"), column(list, 0));
    }

    @Test
    public void feSeesTheRowsOfAllHisSchools() {
        LoginActivity login = startApp();
        // The FE logs in on Phase - I, and the list holds bills from all his schools.
        Activity home = login(login, "fe_krishna", "Fe@12345", "Phase - I");
        ListView list = openReport(home, R.id.nav_bills, R.id.bills_list);
        assertEquals(List.of("GTS/0077", "SLH/1120"), column(list, 0));
    }

    @Test
    public void aReportWithNoRowsShowsTheServersStatus() {
        LoginActivity login = startApp();
        Activity home = login(login, "28160100202", "Hm@23456", "Phase - II");
        // openReport is not used here because it waits for rows that never come.
        navigate(home, R.id.nav_cpm_report);
        // the "Please wait...." ProgressDialog is an AlertDialog too
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        // The message is read from the AlertDialog's shadow, since this is a platform alert and
        // not one of the app's custom ones.
        assertEquals("No records found", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void anExpiredSessionSendsTheUserBackToLogin() {
        Activity home = hmHome();
        server.store.openSession("28160100101"); // the user logged in on another phone
        navigate(home, R.id.nav_dispatch);
        waitFor(() -> alertText().equals("Session expired. Please login again"));
        // The session alert hides its yes button, so no is the only way out, and it starts
        // LoginActivity.
        assertEquals(View.GONE, latestDialog().findViewById(R.id.yes).getVisibility());
        ((ImageView) latestDialog().findViewById(R.id.no)).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void offlineAReportAsksToTurnOnTheInternet() {
        Activity home = hmHome();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        navigate(home, R.id.nav_sand_dispatch);
        // Offline, the alert is up as soon as the entry is picked, so it is read without a wait.
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please turn on Internet", shadowOf(alert).getMessage().toString());
        // The positive button closes the alert, which the wait confirms.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !alert.isShowing());
    }

    private Activity hmHome() {
        LoginActivity login = startApp();
        return login(login, "28160100101", "Hm@12345", "Phase - II");
    }

    /** Picks the drawer entry, as the user does from the drawer. */
    static void navigate(Activity home, int item) {
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // performIdentifierAction runs the entry as if it were tapped, without opening the drawer.
        drawer.getMenu().performIdentifierAction(item, 0);
        ((FragmentActivity) home).getSupportFragmentManager().executePendingTransactions();
    }

    static ListView openReport(Activity home, int item, int listId) {
        // Because navigate runs the pending fragment transactions, the list can be looked up
        // straight after it.
        navigate(home, item);
        ListView list = home.findViewById(listId);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    private static void search(Activity home, int searchId, String text) {
        ((SearchView) home.findViewById(searchId)).setQuery(text, false);
    }

    /** The value of the pair at the index (0-7, as a card shows them) of every row shown. */
    static List<String> column(ListView list, int pair) {
        // The array maps a pair index to its value view, so indices 0 to 7 are valid and any other
        // index throws.
        int[] values = {R.id.value, R.id.value1, R.id.value2, R.id.value3, R.id.value4, R.id.value5, R.id.value6, R.id.value7};
        List<String> found = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            found.add(rowText(list, i, values[pair]));
        }
        return found;
    }

    private static String rowText(ListView list, int row, int id) {
        ListAdapter adapter = list.getAdapter();
        View card = adapter.getView(row, null, list);
        TextView text = card.findViewById(id);
        // The value and its parent row both have to be visible, so column returns only values a
        // card actually shows.
        assertTrue(text.getVisibility() == View.VISIBLE && ((View) text.getParent()).getVisibility() == View.VISIBLE);
        return text.getText().toString();
    }
}
