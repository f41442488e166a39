/*
 * Tests the SMF estimate against the test server, from the school's entry to the district EA's
 * check. The HM types an amount and a quantity for each of four rows, the fourth being an "others"
 * row with its own label, and submits. That moves the estimate's status in "smfEstimates" from P
 * to S and writes rows to "smfFundEntries" keyed by estimate id and item code. The EA's
 * verification then moves the status to V and records the EA's amounts, which lastEntry reads back
 * by taking the last matching row. openFundFrom and openEaCheck reach the two screens, and row
 * scrolls a sideways list to the card needed.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ap.mycollege.SMF.EADashboard;
import com.ap.mycollege.SMF.EASmfSchoolsActivity;
import com.ap.mycollege.SMF.EASmfSubmissionActivity;
import com.ap.mycollege.SMF.SMFDashboard;
import com.ap.mycollege.SMF.SmfFundActivity;
import com.ap.mycollege.stms.LoginActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

/**
 * A school enters the amounts of its SMF estimate; the EA of the district checks a
 * submitted estimate.
 */
public class SmfTest extends AppTest {

    @Test
    public void headmasterEntersSmfFundDetails() {
        Activity fund = openFund();
        assertEquals("ZPHS KANKIPADU", text(fund, R.id.schoolName));
        assertEquals("High School", text(fund, R.id.schoolType));
        RecyclerView rows = fund.findViewById(R.id.listview);
        // Three fixed rows plus the others row.
        assertEquals(4, rows.getAdapter().getItemCount());
        amounts(rows, 0, "15000", "3");
        amounts(rows, 1, "9000", "2");
        amounts(rows, 2, "4000", "1.5");
        // The others row needs its checkbox ticked before its label, amount and quantity count.
        View others = row(rows, 3);
        ((CheckBox) others.findViewById(R.id.others)).performClick();
        ((EditText) others.findViewById(R.id.otherslabel)).setText("Painting of gate");
        ((EditText) others.findViewById(R.id.othersvalue)).setText("2000");
        ((EditText) others.findViewById(R.id.othersvalue0)).setText("1");
        fund.findViewById(R.id.submit).performClick();
        waitFor(() -> alertText().contains("submitted"));
        assertEquals("SMF fund details submitted successfully", alertText());

        // A successful submit sets the estimate's status to S.
        assertEquals("S", server.store.first("smfEstimates", "School_Id", "28160100101").get("Status").getAsString());
        // Entries are stored per item code, and the others remark is stored with item 2_2_3.
        assertEquals("15000", entry("1_1_1").get("Amount").getAsString());
        assertEquals("1.5", entry("2_1_2").get("Quantity").getAsString());
        assertEquals("Painting of gate", entry("2_2_3").get("Other_Remarks").getAsString());

        // Answering yes sends an acknowledgement for "SMF" plus the school id, then returns to
        // SMFDashboard.
        latestDialog().findViewById(R.id.yes).performClick();
        waitFor(() -> server.store.rows("smfAcknowledgements").size() == 1);
        assertEquals("SMF28160100101", server.store.rows("smfAcknowledgements").get(0).getAsJsonObject().get("Estimate_Id").getAsString());
        Intent back = shadowOf(fund).getNextStartedActivity();
        assertEquals(SMFDashboard.class.getName(), back.getComponent().getClassName());

        // the next lookup shows the amounts entered, no longer editable
        Activity again = open(new Intent(fund, SmfFundActivity.class));
        RecyclerView saved = again.findViewById(R.id.listview);
        waitFor(() -> saved.getAdapter() != null);
        EditText amount = row(saved, 0).findViewById(R.id.edit);
        assertEquals("15000", amount.getText().toString());
        assertFalse(amount.isEnabled());
    }

    @Test
    public void amountBeyondTheLimitIsRefused() {
        Activity fund = openFund();
        RecyclerView rows = fund.findViewById(R.id.listview);
        // 250000 is over the 100000 limit for the first row, so the server refuses it and the
        // status stays P.
        amounts(rows, 0, "250000", "3");
        amounts(rows, 1, "9000", "2");
        amounts(rows, 2, "4000", "1");
        ((EditText) row(rows, 3).findViewById(R.id.othersvalue)).setText("0");
        fund.findViewById(R.id.submit).performClick();
        waitFor(() -> !alertText().isEmpty());
        assertEquals("Minor repairs to classrooms: amount should be between 0 and 100000", alertText());
        assertEquals("P", server.store.first("smfEstimates", "School_Id", "28160100101").get("Status").getAsString());
    }

    @Test
    public void anAmountLeftEmptyIsRefused() {
        Activity fund = openFund();
        amounts(fund.findViewById(R.id.listview), 0, "15000", "3");
        // Only the first row is filled. The second row's empty amount is refused at once, with no
        // wait for the server, and the status stays P.
        fund.findViewById(R.id.submit).performClick();
        assertEquals("Repairs to toilets cannot be empty", alertText());
        assertEquals("P", server.store.first("smfEstimates", "School_Id", "28160100101").get("Status").getAsString());
    }

    @Test
    public void aRowLeftBlankKeepsTheRowsAfterItInTheTotal() {
        Activity fund = openFund();
        RecyclerView rows = fund.findViewById(R.id.listview);
        // Rows 0 and 2 are filled and row 1 is left blank. After row 3 is drawn again, the total
        // is 15000 + 4000 = 19000, so the blank row does not drop the rows after it.
        amounts(rows, 0, "15000", "3");
        amounts(rows, 2, "4000", "1");
        // a row drawn again rebuilds the total from every row
        rows.getAdapter().notifyItemChanged(3);
        row(rows, 3);
        assertEquals("Total Amount : 19000", text(fund, R.id.amount));
    }

    @Test
    public void submittedEstimateCannotBeSavedAgain() {
        // This school's estimate is already submitted: its amounts load disabled and a new submit
        // is refused.
        Activity fund = openFundFrom(login(startApp(), "28160100202", "Hm@23456", "Phase - II"));
        RecyclerView rows = fund.findViewById(R.id.listview);
        EditText amount = row(rows, 0).findViewById(R.id.edit);
        assertEquals("12000", amount.getText().toString());
        assertFalse(amount.isEnabled());
        fund.findViewById(R.id.submit).performClick();
        waitFor(() -> !alertText().isEmpty());
        assertEquals("SMF fund details are already submitted", alertText());
    }

    @Test
    public void schoolWithoutEstimateIsTold() {
        Activity home = login(startApp(), "28160100101", "Hm@12345", "Phase - II");
        // The estimate is removed after login but before the fund screen loads, so the load finds
        // none; answering no finishes the fund screen.
        server.store.rows("smfEstimates").remove(server.store.first("smfEstimates", "School_Id", "28160100101"));
        Activity fund = openFundFrom(home);
        assertEquals("SMF estimate is not available for your school", alertText());
        latestDialog().findViewById(R.id.no).performClick();
        assertTrue(fund.isFinishing());
    }

    @Test
    public void eaVerifiesSubmittedEstimate() {
        Activity dashboard = login(startApp(), "ea_krishna", "Ea@12345", null);
        assertEquals(EADashboard.class, dashboard.getClass());
        dashboard.findViewById(R.id.smfs).performClick();
        Activity schools = next(dashboard);
        assertEquals(EASmfSchoolsActivity.class, schools.getClass());
        RecyclerView list = schools.findViewById(R.id.schoolslist);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // Only the school with a submitted estimate is pending for the EA.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("MPPS PUNADIPADU", ((TextView) list.getChildAt(0).findViewById(R.id.supplierSchoolName)).getText().toString());
        list.getChildAt(0).findViewById(R.id.supplierSchoolListlRow).performClick();
        Intent started = shadowOf(schools).peekNextStartedActivity();
        // The row passes the school id and the estimate id, "SMF" plus the school id, to the check
        // screen.
        assertEquals("28160100202", started.getStringExtra("schoolId"));
        assertEquals("SMF28160100202", started.getStringExtra("estimationId"));

        Activity check = next(schools);
        assertEquals(EASmfSubmissionActivity.class, check.getClass());
        RecyclerView rows = check.findViewById(R.id.listview);
        waitFor(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
        assertEquals("MPPS PUNADIPADU", text(check, R.id.schoolName));
        // The total follows each edit: 27000 − 12000 + 11000 = 26000.
        assertEquals("Total Amount : 27000", text(check, R.id.amount));
        assertEquals("Gate repainting", ((TextView) row(rows, 3).findViewById(R.id.otherslabel)).getText().toString());
        EditText first = row(rows, 0).findViewById(R.id.edit);
        assertEquals("12000", first.getText().toString());
        first.setText("11000");
        assertEquals("Total Amount : 26000", text(check, R.id.amount));
        check.findViewById(R.id.submit).performClick();
        latestDialog().findViewById(R.id.yes).performClick();
        waitFor(() -> alertText().contains("verified"));
        assertEquals("SMF fund details verified successfully", alertText());
        // Verification sets the status to V. The last entry for item 1_1_1 now holds the EA's
        // 11000, and the others remark is kept.
        assertEquals("V", server.store.first("smfEstimates", "School_Id", "28160100202").get("Status").getAsString());
        assertEquals("11000", lastEntry("SMF28160100202", "1_1_1").get("Amount").getAsString());
        assertEquals("ea_krishna", lastEntry("SMF28160100202", "1_1_1").get("Entered_By").getAsString());
        assertEquals("Gate repainting", lastEntry("SMF28160100202", "2_2_3").get("Other_Remarks").getAsString());

        // back on the list: nothing is left to check
        latestDialog().findViewById(R.id.yes).performClick();
        // The started intent is opened by hand. With the only school verified, the list shows that
        // nothing is pending.
        Activity after = open(shadowOf(check).getNextStartedActivity());
        waitFor(() -> !alertText().isEmpty());
        assertEquals("No schools are pending for SMF verification", alertText());
    }

    @Test
    public void eaMustEnterEveryAmount() {
        Activity check = openEaCheck();
        RecyclerView rows = check.findViewById(R.id.listview);
        ((EditText) row(rows, 1).findViewById(R.id.edit)).setText("");
        check.findViewById(R.id.submit).performClick();
        assertEquals("Repairs to toilets cannot be empty", alertText());
    }

    @Test
    public void expiredSessionGoesBackToLogin() {
        Activity check = openEaCheck();
        // The session is closed before submit. Answering no to the session alert leads to
        // LoginActivity.
        server.store.closeSession("ea_krishna");
        check.findViewById(R.id.submit).performClick();
        latestDialog().findViewById(R.id.yes).performClick();
        waitFor(() -> alertText().contains("Session"));
        latestDialog().findViewById(R.id.no).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
    }

    private Activity openFund() {
        return openFundFrom(login(startApp(), "28160100101", "Hm@12345", "Phase - II"));
    }

    /**
     * Home's SMF tile is hidden for every role; it is tapped here as its listener
     * (SmfDashboardClickListener) would be, which opens SMFDashboard; its tile opens the fund.
     */
    private Activity openFundFrom(Activity home) {
        // The smfFund tile is waited for until it can be found on home.
        waitFor(() -> home.findViewById(R.id.smfFund) != null);
        home.findViewById(R.id.smfFund).performClick();
        Activity dashboard = next(home);
        assertEquals(SMFDashboard.class, dashboard.getClass());
        dashboard.findViewById(R.id.smfFundDetails).performClick();
        Activity fund = next(dashboard);
        assertEquals(SmfFundActivity.class, fund.getClass());
        RecyclerView rows = fund.findViewById(R.id.listview);
        // Returns as soon as either the rows' adapter is set or an alert is shown, so callers can
        // handle a school with no estimate.
        waitFor(() -> rows.getAdapter() != null || !alertText().isEmpty());
        return fund;
    }

    private Activity openEaCheck() {
        Activity dashboard = login(startApp(), "ea_krishna", "Ea@12345", null);
        dashboard.findViewById(R.id.smfs).performClick();
        Activity schools = next(dashboard);
        RecyclerView list = schools.findViewById(R.id.schoolslist);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.supplierSchoolListlRow).performClick();
        Activity check = next(schools);
        RecyclerView rows = check.findViewById(R.id.listview);
        waitFor(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
        return check;
    }

    /** The row at the position, scrolled into view (the fund rows scroll sideways, one card a screen). */
    private static View row(RecyclerView rows, int position) {
        // findViewHolderForAdapterPosition gives null until the scrolled-to position is laid out,
        // hence the wait before reading it.
        rows.scrollToPosition(position);
        waitFor(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * edit holds the amount and edit0 the quantity of a fixed row.
     */
    private static void amounts(RecyclerView rows, int position, String amount, String quantity) {
        View row = row(rows, position);
        ((EditText) row.findViewById(R.id.edit)).setText(amount);
        ((EditText) row.findViewById(R.id.edit0)).setText(quantity);
    }

    private JsonObject entry(String item) {
        return lastEntry("SMF28160100101", item);
    }

    /**
     * Every row is scanned and the last match is kept, so a later entry for the same estimate and
     * item wins, such as the EA's 11000 over the school's 12000. The result is null when no row
     * matches.
     */
    private JsonObject lastEntry(String estimate, String item) {
        JsonObject found = null;
        for (JsonElement element : server.store.rows("smfFundEntries")) {
            JsonObject entry = element.getAsJsonObject();
            if (entry.get("Estimate_Id").getAsString().equals(estimate) && entry.get("Item").getAsString().equals(item)) {
                found = entry;
            }
        }
        return found;
    }
}
