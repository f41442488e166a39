/*
 * Exercises the HM's material receipt screen, where each list row holds one quantity field and the
 * submit button validates them before sending to the test server. receipt opens the screen from
 * the home tile and waits for the list adapter, so that quantity can then reach a row's field by
 * its position. The tests cover a submit that succeeds and reappears on the next visit, an empty
 * mandatory row, a half-typed optional row and a value over the limit. Each test checks the
 * "materialReceipts" entry stored under the school's code.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.ap.mycollege.ixtevo.MaterialReceiptCheckActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

/** The HM enters the quantities of the painting materials the school received. */
public class MaterialReceiptTest extends AppTest {

    /**
     * This one code is both the HM's login and the UDISE_Code under which the receipt is stored.
     */
    private static final String HM = "28160100101";

    private MaterialReceiptCheckActivity receipt(Activity home) {
        home.findViewById(R.id.matReceipt).performClick();
        MaterialReceiptCheckActivity screen = (MaterialReceiptCheckActivity) next(home);
        // Rows exist only once the adapter is set after the screen's data loads, and quantity
        // would find no child before that.
        waitFor(() -> ((ListView) screen.findViewById(R.id.listView)).getAdapter() != null);
        return screen;
    }

    private static EditText quantity(MaterialReceiptCheckActivity screen, int row) {
        ListView list = screen.findViewById(R.id.listView);
        // getChildAt counts laid-out rows only; the alerts show that row 0 is Interior Emulsion
        // and row 1 is Exterior Emulsion.
        return list.getChildAt(row).findViewById(R.id.value);
    }

    @Test
    public void receivedQuantitiesAreSubmittedAndShownNextTime() {
        Activity home = login(startApp(), HM, "Hm@12345", null);
        MaterialReceiptCheckActivity screen = receipt(home);
        assertEquals("0", quantity(screen, 0).getText().toString());
        quantity(screen, 0).setText("120");
        quantity(screen, 1).setText("80.5");
        screen.findViewById(R.id.button).performClick();
        waitFor(() -> alertText().contains("success"));
        latestDialog().findViewById(R.id.yes).performClick();

        JsonObject stored = server.store.first("materialReceipts", "UDISE_Code", HM);
        // Row 2 still held its default of 0, so all three rows are sent; emptying it, as the
        // optional test does, leaves two.
        assertEquals(3, stored.getAsJsonArray("Painting_Details").size());
        assertEquals("80.5", stored.getAsJsonArray("Painting_Details").get(1).getAsJsonObject().get("Received_Qty").getAsString());
        // home again, and the screen shows what was received
        MaterialReceiptCheckActivity again = receipt(next(screen));
        // Stored quantities come back as decimals: the typed 120 shows as 120.0 and the untouched
        // row as 0.0.
        assertEquals("120.0", quantity(again, 0).getText().toString());
        assertEquals("0.0", quantity(again, 2).getText().toString());
    }

    @Test
    public void mandatoryQuantityCannotBeEmpty() {
        MaterialReceiptCheckActivity screen = receipt(login(startApp(), HM, "Hm@12345", null));
        quantity(screen, 1).setText("");
        screen.findViewById(R.id.button).performClick();
        // Row 1 is mandatory, so an empty value stops the submit before anything reaches the
        // store.
        assertEquals("Exterior Emulsion cannot be empty", alertText());
        assertNull(server.store.first("materialReceipts", "UDISE_Code", HM));
    }

    @Test
    public void optionalQuantityMayBeLeftEmptyButNotHalfTyped() {
        MaterialReceiptCheckActivity screen = receipt(login(startApp(), HM, "Hm@12345", null));
        // A lone dot is text but not a number, so it is refused even though row 0 itself may be
        // left empty.
        quantity(screen, 0).setText(".");
        screen.findViewById(R.id.button).performClick();
        assertEquals("Interior Emulsion value is not a valid number", alertText());
        answerAlert();
        quantity(screen, 0).setText("120");
        quantity(screen, 2).setText("");
        screen.findViewById(R.id.button).performClick();
        waitFor(() -> alertText().contains("success"));
        // The emptied row 2 is left out, giving two details instead of three.
        assertEquals(2, server.store.first("materialReceipts", "UDISE_Code", HM).getAsJsonArray("Painting_Details").size());
    }

    @Test
    public void quantityAboveTheMaximumIsRefused() {
        MaterialReceiptCheckActivity screen = receipt(login(startApp(), HM, "Hm@12345", null));
        quantity(screen, 0).setText("600");
        screen.findViewById(R.id.button).performClick();
        // 600 exceeds the limit of 500 in the message, so the submit stops and nothing is stored.
        assertEquals("Interior Emulsion value has to be less than 500", alertText());
        assertNull(server.store.first("materialReceipts", "UDISE_Code", HM));
    }
}
