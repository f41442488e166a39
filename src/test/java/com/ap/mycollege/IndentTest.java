/*
 * Drives the indent flow through the app's own screens and checks the outcome in the test server's
 * store. Each test logs in, reaches the category list of the indent dashboard, then either answers
 * the requirement prompts or fills rows of the details list and submits. It then checks the alert
 * text, the indentLimits rows and the indentSubmissions or indentPullBacks records. The steps
 * below read the latest dialog and the next started activity, so they only work in the order the
 * screens appear: a prompt is answered after a tap opens it, and next() follows the click that
 * starts a screen.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.ap.mycollege.indent.IndentDashboard;
import com.ap.mycollege.indent.IndentDataListActivity;
import com.ap.mycollege.indent.IndentSchoolsListActivity;
import com.ap.mycollege.ixtevo.IxtevoListActivity;
import com.ap.mycollege.stms.LoginActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The HM (from his category list, or drinking water from home) or the FE (a school, then its
 * categories) states the requirement of an indent category and its details, drinking water with
 * the indent document as a PDF; a submitted category is pulled back and opens again.
 */
public class IndentTest extends AppTest {

    @Test
    public void headmasterSubmitsFurnitureIndent() {
        Activity dashboard = hmDashboard();
        ListView categories = dashboard.findViewById(R.id.listView);
        // Expected lists end every entry with ';', the same shape values() builds from the store.
        assertEquals("Furniture;Kitchen Equipment;Drinking Water;", texts(categories, R.id.linearTv));
        Activity data = requireFurniture(dashboard);
        ListView rows = data.findViewById(R.id.listView);
        // Dual desks appears once for each section, so rows are told apart by the project_name
        // text checked next.
        assertEquals("Dual desks;Dual desks;Green chalk boards;", texts(rows, R.id.label));
        assertEquals("Primary Section;High School Section;High School Section;", texts(rows, R.id.project_name));
        enter(rows, 0, "40");
        enter(rows, 1, "60");
        enter(rows, 2, "12");
        assertEquals("100.0", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.value)).getText().toString());
        // Furniture shows no browse button; a document is asked for only in the drinking water
        // details.
        assertEquals(View.GONE, data.findViewById(R.id.browse).getVisibility());
        data.findViewById(R.id.button).performClick();
        // The submit reply comes back asynchronously, so the alert is read only once it has text.
        waitFor(() -> !alertText().isEmpty());
        assertEquals("Indent details of Furniture submitted successfully", alertText());
        // The stored values follow the row order of indentLimits for category 01: the three
        // numbers typed into rows 0, 1 and 2.
        assertEquals("40;60;12;", values("28160100101", "01"));
        // After a submit, PULL_BACK is Y on the category's rows; pull-back later turns it to N.
        assertEquals("Y", row("28160100101", "0102").get("PULL_BACK").getAsString());
        JsonObject sent = server.store.first("indentSubmissions", "CATEGORY_CODE", "01");
        assertEquals("Y", sent.get("Requirement").getAsString());
        answerAlert(true);
        // Accepting the success alert takes the HM on to IxtevoListActivity.
        assertEquals(IxtevoListActivity.class.getName(), shadowOf(data).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void headmasterSubmitsDrinkingWaterWithIndentDocument() throws Exception {
        Activity home = login(startApp(), "28160100101", "Hm@12345", "Phase - II");
        home.findViewById(R.id.drinkingWater).performClick();
        // peek rather than get leaves the intent queued, so next(home) can still open that screen.
        Intent started = shadowOf(home).peekNextStartedActivity();
        assertEquals("07", started.getStringExtra("categoryId"));
        Activity data = next(home);
        assertEquals(IndentDataListActivity.class, data.getClass());
        // The template button is visible for drinking water.
        assertEquals(View.VISIBLE, data.findViewById(R.id.indentCopydownload).getVisibility());
        // TEMPLATE opens the server's template of the category
        data.findViewById(R.id.indentCopydownload).performClick();
        Intent chooser = shadowOf(data).getNextStartedActivity();
        // The click starts a chooser, and the template's URL is on the intent that the chooser
        // wraps in EXTRA_INTENT.
        Uri template = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData();
        assertEquals(server.url("IndentTemplates/DrinkingWater.pdf"), template.toString());
        // The first five bytes served at that URL must be the PDF header.
        assertEquals("%PDF-", new String(new URL(template.toString()).openStream().readAllBytes(), 0, 5));
        ListView rows = data.findViewById(R.id.listView);
        assertEquals("Is drinking water facility required?", label(rows, 0, R.id.label_radio));
        // Row 2 is left alone here, which is why the stored values below have an empty third
        // entry.
        tap(rows, 0, R.id.yes);
        // Picking item 1 of row 1's spinner is stored as the code 070201 in the values checked
        // below.
        choose(rows, 1, R.id.spinner_indent1, 1);
        enter(rows, 3, "4");
        enter(rows, 4, "2.5");
        // pdf(0) adds no filler lines, giving the smallest document.
        byte[] pdf = pdf(0);
        pickDocument(data, pdf, "drinking_water_indent.pdf");
        assertEquals("drinking_water_indent.pdf", ((TextView) data.findViewById(R.id.fileName)).getText().toString());
        data.findViewById(R.id.button).performClick();
        waitFor(() -> !alertText().isEmpty());
        assertEquals("Indent details of Drinking Water submitted successfully", alertText());
        assertEquals("Yes;070201;;4;2.5;", values("28160100101", "07"));
        JsonObject sent = server.store.first("indentSubmissions", "CATEGORY_CODE", "07");
        assertEquals("drinking_water_indent.pdf", sent.get("FileName").getAsString());
        // The request carries the PDF as Base64; decoding it must give back exactly the picked
        // bytes.
        assertTrue(Arrays.equals(pdf, Base64.getDecoder().decode(sent.get("File").getAsString())));
        String uploaded = row("28160100101", "0701").get("UploadedFileUrl").getAsString();
        // The server stores the upload under the school and category, here 28160100101_07.pdf.
        assertEquals(server.url("IndentFiles/28160100101_07.pdf"), uploaded);
        assertTrue(Arrays.equals(pdf, new URL(uploaded).openStream().readAllBytes()));
    }

    @Test
    public void drinkingWaterNeedsTheIndentDocument() throws Exception {
        Activity data = drinkingWaterWithoutRequirement();
        data.findViewById(R.id.button).performClick();
        // Submitting without a document is refused with an alert and sends nothing.
        assertEquals("Please browse document for upload", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // pdf(1100 * 1024) keeps adding filler until the content reaches 1,126,400 characters, so
        // the file is over 1 MB and is refused.
        pickDocument(data, pdf(1100 * 1024), "indent_scan.pdf");
        data.findViewById(R.id.button).performClick();
        assertEquals("Please browse document which should be below 1mb",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        pickDocument(data, pdf(0), "indent.pdf");
        data.findViewById(R.id.button).performClick();
        waitFor(() -> !alertText().isEmpty());
        assertEquals("Indent details of Drinking Water submitted successfully", alertText());
        // With No on row 0, only row 2's reason is stored: item 2 of spinner_indent2 becomes
        // 070302, and the other rows stay empty.
        assertEquals("No;;070302;;;", values("28160100101", "07"));
        // The detail sent to the server carries the reason's text, not its code.
        assertEquals("Provided by the RWS department", server.store.first("indentSubmissions", "CATEGORY_CODE", "07")
                .getAsJsonArray("IndentsDetails").get(0).getAsJsonObject().get("Value").getAsString());
    }

    @Test
    public void valueAboveTheLimitIsRefused() {
        Activity data = requireFurniture(hmDashboard());
        ListView rows = data.findViewById(R.id.listView);
        // 250 in row 0 is above that row's limit of 200, so validation stops the submit.
        enter(rows, 0, "250");
        enter(rows, 1, "60");
        enter(rows, 2, "12");
        data.findViewById(R.id.button).performClick();
        assertEquals("Dual desks Primary Section value has to be less than 200", alertText());
        // A refused value never reaches the server.
        assertEquals(0, server.store.rows("indentSubmissions").size());
    }

    @Test
    public void headmasterHasNoRequirementForFurniture() {
        Activity dashboard = hmDashboard();
        // closing the confirmation starts the next tap on the first question again
        tapCategory(dashboard, "Furniture");
        // Yes and Proceed lead to the confirmation, which is then closed with imageCancel instead
        // of being answered.
        answerPrompt(true);
        latestDialog().findViewById(R.id.imageCancel).performClick();
        tapCategory(dashboard, "Furniture");
        assertEquals("Do you have a requirement for Furniture?", promptText());
        // No requirement, then confirmed: the category is submitted with Requirement N and no
        // values.
        answerPrompt(false);
        assertEquals("Are you sure to proceed with the requirement?", promptText());
        answerPrompt(true);
        waitFor(() -> !alertText().isEmpty());
        assertEquals("Indent details of Furniture submitted successfully", alertText());
        assertEquals("N", server.store.first("indentSubmissions", "CATEGORY_CODE", "01").get("Requirement").getAsString());
        // Even a submission without values marks row 0101 PULL_BACK Y.
        assertEquals("Y", row("28160100101", "0101").get("PULL_BACK").getAsString());
        answerAlert(true);
        assertEquals(IxtevoListActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        // the category is no longer offered on this phone
        Activity again = open(new Intent(dashboard, IndentDashboard.class).putExtra("SchoolId", "28160100101"));
        // Only the two remaining categories are listed, in their order.
        assertEquals("Kitchen Equipment;Drinking Water;", texts(again.findViewById(R.id.listView), R.id.linearTv));
    }

    @Test
    public void engineerSubmitsKitchenEquipmentOfASchool() {
        // The FE logs in without a phase.
        Activity home = login(startApp(), "fe_krishna", "Fe@12345", null);
        home.findViewById(R.id.indent).performClick();
        Activity schools = next(home);
        assertEquals(IndentSchoolsListActivity.class, schools.getClass());
        ListView list = schools.findViewById(R.id.listView);
        assertEquals("28160100101;28160100202;", texts(list, R.id.listItem));
        assertEquals("ZPHS KANKIPADU;MPPS PUNADIPADU;", texts(list, R.id.listItemSchoolName));
        // Position 1 is MPPS PUNADIPADU, so school 28160100202 is the one whose values are checked
        // below.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        Activity dashboard = next(schools);
        assertEquals(IndentDashboard.class, dashboard.getClass());
        tapCategory(dashboard, "Kitchen Equipment");
        Activity data = next(dashboard);
        ListView rows = data.findViewById(R.id.listView);
        assertEquals("Gas stove with cylinder", label(rows, 0, R.id.label_radio));
        // Row 0 answered No and row 1 left open: the refusal names row 1's item and section.
        tap(rows, 0, R.id.no);
        data.findViewById(R.id.button).performClick();
        assertEquals("Cooking utensils set Mid Day Meal value not selected", alertText());
        answerAlert();
        tap(rows, 1, R.id.yes);
        data.findViewById(R.id.button).performClick();
        waitFor(() -> !alertText().isEmpty());
        assertEquals("Indent details of Kitchen Equipment submitted successfully", alertText());
        // The values are stored against the school picked from the list, not the FE's login.
        assertEquals("No;Yes;", values("28160100202", "06"));
        // Submitted_By is the FE's user name.
        assertEquals("fe_krishna", server.store.first("indentSubmissions", "CATEGORY_CODE", "06").get("Submitted_By").getAsString());
        answerAlert(true);
        // After the FE's submit, the app goes back to the school list.
        assertEquals(IndentSchoolsListActivity.class.getName(), shadowOf(data).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void submittedCategoryIsPulledBackAndOpensAgain() {
        Activity data = requireFurniture(hmDashboard());
        ListView rows = data.findViewById(R.id.listView);
        enter(rows, 0, "40");
        enter(rows, 1, "60");
        enter(rows, 2, "12");
        data.findViewById(R.id.button).performClick();
        waitFor(() -> !alertText().isEmpty());

        // the next login brings the category back as submitted: a tap offers the pull-back
        Activity dashboard = dashboard(login(startApp(), "28160100101", "Hm@12345", "Phase - II"));
        tapCategory(dashboard, "Furniture");
        // A category already submitted asks about pull-back instead of the requirement.
        assertEquals("Do you want to pull back the indent details?", promptText());
        answerPrompt(true);
        waitFor(() -> !alertText().isEmpty());
        assertEquals("Indent details of Furniture pulled back successfully", alertText());
        // Pull-back turns PULL_BACK to N and records the pull-back with the requirement it had.
        assertEquals("N", row("28160100101", "0101").get("PULL_BACK").getAsString());
        assertEquals("Y", server.store.first("indentPullBacks", "CATEGORY_CODE", "01").get("Requirement").getAsString());
        answerAlert(true);
        Activity reopened = next(dashboard);
        assertEquals(IndentDataListActivity.class, reopened.getClass());
        // Accepting the pull-back alert reopens the details with the submitted values, 40 in row
        // 0.
        assertEquals("40", value(reopened.findViewById(R.id.listView), 0));

        // and the login after that brings it back open, with its values
        Activity open = dashboard(login(startApp(), "28160100101", "Hm@12345", "Phase - II"));
        tapCategory(open, "Furniture");
        Activity edit = next(open);
        assertEquals(IndentDataListActivity.class, edit.getClass());
        ListView again = edit.findViewById(R.id.listView);
        assertEquals("60", value(again, 1));
        // Row 1 was 60; only it changes, so the store reads 40;80;12 after the new submit.
        enter(again, 1, "80");
        edit.findViewById(R.id.button).performClick();
        waitFor(() -> !alertText().isEmpty());
        assertEquals("Indent details of Furniture submitted successfully", alertText());
        assertEquals("40;80;12;", values("28160100101", "01"));
    }

    @Test
    public void pulledBackCategoryIsDeclaredWithoutRequirementAgain() {
        Activity dashboard = hmDashboard();
        tapCategory(dashboard, "Furniture");
        // No requirement and confirm: the category is submitted without values.
        answerPrompt(false);
        answerPrompt(true);
        waitFor(() -> !alertText().isEmpty());

        Activity again = dashboard(login(startApp(), "28160100101", "Hm@12345", "Phase - II"));
        tapCategory(again, "Furniture");
        answerPrompt(true);
        waitFor(() -> !alertText().isEmpty());
        assertEquals("Indent details of Furniture pulled back successfully", alertText());
        answerAlert(true);
        // a category pulled back without values asks for its requirement again
        assertEquals("Do you have a requirement for Furniture?", promptText());
        answerPrompt(false);
        answerPrompt(true);
        // A plain non-empty check could be met by the pull-back alert's text, so the wait is for
        // the submit message.
        waitFor(() -> alertText().contains("submitted"));
        assertEquals("Indent details of Furniture submitted successfully", alertText());
        // The second submission is added next to the first one instead of replacing it.
        assertEquals(2, server.store.where("indentSubmissions", "CATEGORY_CODE", "01").size());
        answerAlert(true);
        assertEquals(IxtevoListActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void submittedCategoryIsNotTakenAgain() {
        Activity data = requireFurniture(hmDashboard());
        // Marks row 0101 as submitted on the server after the details have opened, so the submit
        // finds the category already taken.
        row("28160100101", "0101").addProperty("PULL_BACK", "Y");
        ListView rows = data.findViewById(R.id.listView);
        enter(rows, 0, "40");
        enter(rows, 1, "60");
        enter(rows, 2, "12");
        data.findViewById(R.id.button).performClick();
        waitFor(() -> !alertText().isEmpty());
        assertEquals("Indent details of Furniture are already submitted", alertText());
        answerAlert(false);
        // The refused submit leaves indentSubmissions empty.
        assertEquals(0, server.store.rows("indentSubmissions").size());
    }

    @Test
    public void expiredSessionGoesBackToLogin() {
        Activity dashboard = hmDashboard();
        // The session ends on the server before the submit, so its reply is the session-expired
        // alert.
        server.store.closeSession("28160100101");
        tapCategory(dashboard, "Furniture");
        answerPrompt(false);
        answerPrompt(true);
        waitFor(() -> !alertText().isEmpty());
        assertEquals("Session expired. Please login again", alertText());
        answerAlert(false);
        // Accepting that alert starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    // ---------------------------------------------------------------- steps

    private Activity hmDashboard() {
        // The HM logs in with phase "Phase - II" and goes straight on to the indent dashboard.
        return dashboard(login(startApp(), "28160100101", "Hm@12345", "Phase - II"));
    }

    private Activity dashboard(Activity home) {
        home.findViewById(R.id.indent).performClick();
        Intent started = shadowOf(home).peekNextStartedActivity();
        // The SchoolId extra must be the HM's school, so this step fits only that login.
        assertEquals("28160100101", started.getStringExtra("SchoolId"));
        Activity dashboard = next(home);
        assertEquals(IndentDashboard.class, dashboard.getClass());
        return dashboard;
    }

    /** Furniture: yes, there is a requirement, and yes, proceed; the category's details open. */
    private Activity requireFurniture(Activity dashboard) {
        tapCategory(dashboard, "Furniture");
        // The first prompt asks about the requirement and the second confirms proceeding; each is
        // answered Yes and Proceed.
        answerPrompt(true);
        answerPrompt(true);
        Activity data = next(dashboard);
        assertEquals(IndentDataListActivity.class, data.getClass());
        // Category 01 is Furniture.
        assertEquals("01", data.getIntent().getStringExtra("categoryId"));
        return data;
    }

    /** Drinking water from home: no requirement, and the reason picked. */
    private Activity drinkingWaterWithoutRequirement() throws Exception {
        Activity home = login(startApp(), "28160100101", "Hm@12345", "Phase - II");
        home.findViewById(R.id.drinkingWater).performClick();
        Activity data = next(home);
        ListView rows = data.findViewById(R.id.listView);
        // No on row 0, then item 2 of row 2's reason spinner.
        tap(rows, 0, R.id.no);
        choose(rows, 2, R.id.spinner_indent2, 2);
        return data;
    }

    /**
     * Looks a category up by its shown label, because positions shift once a category stops being
     * offered; fails with an AssertionError when the name is absent.
     */
    private static void tapCategory(Activity dashboard, String name) {
        ListView list = dashboard.findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label(list, i, R.id.linearTv).equals(name)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
                return;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    private static String promptText() {
        return ((TextView) latestDialog().findViewById(R.id.textView)).getText().toString();
    }

    /** Yes or No in the category prompt, then Proceed. */
    private static void answerPrompt(boolean yes) {
        Dialog prompt = latestDialog();
        // Both buttons are clicked on the same dialog, so the choice is made before Proceed reads
        // it.
        prompt.findViewById(yes ? R.id.yesButton : R.id.noButton).performClick();
        prompt.findViewById(R.id.proceed).performClick();
        waitFor(() -> true);
    }

    private static String label(ListView list, int position, int id) {
        // Asks the adapter for the row's view with no recycled view and reads one TextView of it.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static String value(ListView list, int position) {
        // Reads the editable value of a details row.
        return ((EditText) list.getAdapter().getView(position, null, list).findViewById(R.id.project_value)).getText().toString();
    }

    private static void enter(ListView list, int position, String text) {
        ((EditText) list.getAdapter().getView(position, null, list).findViewById(R.id.project_value)).setText(text);
    }

    private static void tap(ListView list, int position, int button) {
        list.getAdapter().getView(position, null, list).findViewById(button).performClick();
    }

    /** Picks an entry of the spinner of a row, on the row the list shows. */
    private static void choose(ListView list, int position, int spinner, int item) {
        // The spinner is set on the child the list shows, so the row is scrolled into view first.
        list.setSelection(position);
        waitFor(() -> position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition());
        ((Spinner) list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(spinner)).setSelection(item);
        // Waits until the shown row reports the picked item, since the list may rebuild its
        // children after the selection.
        waitFor(() -> {
            View shown = list.getChildAt(position - list.getFirstVisiblePosition());
            return shown != null && ((Spinner) shown.findViewById(spinner)).getSelectedItemPosition() == item;
        });
    }

    /** The browse button's document pick, answered as the phone's picker does with a PDF of the Downloads folder. */
    private static void pickDocument(Activity data, byte[] pdf, String name) throws IOException {
        data.findViewById(R.id.browse).performClick();
        // The browse click must ask for a PDF through ACTION_OPEN_DOCUMENT; its request is taken
        // to answer it.
        ShadowActivity.IntentForResult request = shadowOf(data).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.getAction());
        assertEquals("application/pdf", request.intent.getType());
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        // The Downloads folder may not exist yet in the test file system, so it is created before
        // the write.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), pdf);
        // The authority must match the app's FileProvider for the content URI to be built.
        Uri uri = FileProvider.getUriForFile(data, "com.ap.mycollege.provider", file);
        // Returns RESULT_OK with the content URI, as the document picker does.
        shadowOf(data).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /**
     * A one-page PDF ("Indent" in Helvetica); the page's content stream carries comment lines
     * of the given size, as a scanned indent makes a larger file.
     */
    private static byte[] pdf(int filler) {
        // The first content line draws "Indent"; the loop appends 35-character comment lines until
        // the content length reaches the filler, so pdf(0) has none.
        StringBuilder content = new StringBuilder("BT /F1 24 Tf 72 760 Td (Indent) Tj ET\n");
        while (content.length() < filler) {
            content.append("% indent annexure page filler line\n");
        }
        // Objects are numbered 1 to 5 in array order, so references such as "2 0 R" and "5 0 R"
        // rely on this order.
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "endstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            // The offset is taken before each object is written, so it points at its "n 0 obj"
            // line; the first is 9, the length of "%PDF-1.4\n".
            offsets.add(out.size());
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int xref = out.size();
        // One subsection from 0 with objects.length + 1 = 6 entries; entry 0 is the free head that
        // PDF requires.
        StringBuilder table = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            // Each entry is 20 bytes, a 10-digit offset such as 0000000009, generation 00000, n, a
            // space and a newline.
            table.append(String.format("%010d 00000 n \n", offset));
        }
        // startxref holds the byte position of the xref keyword, recorded before the table was
        // written.
        write(out, table + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        // ISO-8859-1 gives one byte per character, which keeps every offset equal to the string
        // lengths written.
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        out.write(bytes, 0, bytes.length);
    }

    /** The server's values of a school's category, one a row. */
    private String values(String school, String category) {
        // Scans all indentLimits rows in store order and keeps those of the given school and
        // category; returns an empty string when none match.
        StringBuilder values = new StringBuilder();
        for (JsonElement element : server.store.rows("indentLimits")) {
            JsonObject row = element.getAsJsonObject();
            if (row.get("UDISECode").getAsString().equals(school) && row.get("CATEGORY_CODE").getAsString().equals(category)) {
                values.append(row.get("INDENT_VALUE").getAsString()).append(';');
            }
        }
        return values.toString();
    }

    private JsonObject row(String school, String subCategory) {
        // Looks rows up by sub-category, then by school; returns null when none matches, so a
        // later get() on the result fails.
        for (JsonObject row : server.store.where("indentLimits", "SUB_CATEGORY_CODE", subCategory)) {
            if (row.get("UDISECode").getAsString().equals(school)) {
                return row;
            }
        }
        return null;
    }
}
