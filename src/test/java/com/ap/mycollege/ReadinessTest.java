/*
 * Drives the school readiness flow under Robolectric as headmaster 28160100101: log in, open the
 * category list, open one category's questions, answer and submit them, then check both the
 * screens and the rows kept in the test server's store. openCategories and openCategory are the
 * shared setup paths; each waits until its list has an adapter or an alert shows, so a test can
 * assert on either outcome. Tests also edit server.store directly, staging an earlier submission
 * or a closed session before the app's next request.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ap.mycollege.Readiness.ReadinessCategoryList;
import com.ap.mycollege.Readiness.ReadinessDetailsActivtity;
import com.ap.mycollege.stms.LoginActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

/**
 * The HM answers the readiness check list of a category of his school; the category then
 * shows as submitted and is not asked again.
 */
public class ReadinessTest extends AppTest {

    @Test
    public void headmasterSubmitsReadinessChecklist() {
        Activity categories = openCategories();
        ListView list = categories.findViewById(R.id.listView);
        // texts gives each row's text followed by a semicolon, so three categories yield three
        // terminated entries.
        assertEquals("Furniture;Kitchen Shed;Drinking Water;", texts(list, R.id.categoryName));
        assertEquals("Pending;Pending;Pending;", texts(list, R.id.remarks));
        // Only the start is checked: the first row must show the school name with its UDISE code
        // in brackets.
        assertTrue(texts(list, R.id.schoolName).startsWith("ZPHS KANKIPADU (28160100101);"));

        Activity details = openCategory(categories, "Kitchen Shed");
        ListView questions = details.findViewById(R.id.listView);
        assertEquals("Is the kitchen shed construction completed?;Is the gas stove installed in the kitchen shed?;",
                texts(questions, R.id.label_radio_readiness));
        // One Yes and one No, so the two stored answers can be told apart below as Y and N.
        answer(questions, 0, R.id.yesReadiness);
        answer(questions, 1, R.id.noReadiness);
        details.findViewById(R.id.button).performClick();
        // The result arrives after a server call, so wait until a dialog text exists before
        // reading it.
        waitFor(() -> !alertText().isEmpty());
        assertEquals("Readiness details submitted successfully", alertText());
        // The submission is found by the school's UDISE code; CategoryId 02 belongs to Kitchen
        // Shed, the second category listed.
        JsonObject stored = server.store.first("readinessSubmissions", "UDISECode", "28160100101");
        assertEquals("02", stored.get("CategoryId").getAsString());
        // The flag is Y even though the second answer is N.
        assertEquals("Y", stored.get("IS_ReadyforDelivery").getAsString());
        JsonArray answers = stored.getAsJsonArray("Answers");
        assertEquals("0201", answers.get(0).getAsJsonObject().get("QuestionID").getAsString());
        assertEquals("Y", answers.get(0).getAsJsonObject().get("Value").getAsString());
        assertEquals("N", answers.get(1).getAsJsonObject().get("Value").getAsString());

        // back on the category list, which now shows the category submitted
        answerAlert(true);
        // Confirming the success alert starts the category list again; getNextStartedActivity
        // takes that intent and open launches it, so the list is fetched afresh.
        Intent back = shadowOf(details).getNextStartedActivity();
        assertEquals(ReadinessCategoryList.class.getName(), back.getComponent().getClassName());
        Activity again = open(back);
        ListView after = again.findViewById(R.id.listView);
        waitFor(() -> after.getAdapter() != null);
        // Only the category just answered changes; the other two stay Pending.
        assertEquals("Pending;Submitted;Pending;", texts(after, R.id.remarks));
    }

    @Test
    public void everyQuestionMustBeAnswered() {
        // Furniture has at least three questions; the middle one, position 1, is left unanswered.
        Activity details = openCategory(openCategories(), "Furniture");
        ListView questions = details.findViewById(R.id.listView);
        answer(questions, 0, R.id.yesReadiness);
        answer(questions, 2, R.id.yesReadiness);
        details.findViewById(R.id.button).performClick();
        // No wait is needed: the missing answer is caught before any request, the message names
        // that question's label, and nothing reaches the store.
        assertEquals("Are the dual desks fixed in the classrooms? cannot be empty", alertText());
        assertTrue(server.store.rows("readinessSubmissions").size() == 0);
    }

    @Test
    public void submittedCategoryIsNotAskedAgain() {
        Activity categories = openCategories();
        // The earlier submission is added after the list loaded, so the list still shows Furniture
        // as Pending and the refusal comes only when the category is opened.
        JsonObject earlier = new JsonObject();
        earlier.addProperty("UDISECode", "28160100101");
        earlier.addProperty("CategoryId", "01");
        server.store.add("readinessSubmissions", earlier);
        Activity details = openCategory(categories, "Furniture");
        assertEquals("Readiness details of Furniture are already submitted", alertText());
        answerAlert(false);
        Intent back = shadowOf(details).getNextStartedActivity();
        assertEquals(ReadinessCategoryList.class.getName(), back.getComponent().getClassName());
        // assertEquals on the flags requires FLAG_ACTIVITY_CLEAR_TOP to be the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
    }

    @Test
    public void expiredSessionGoesBackToLogin() {
        Activity details = openCategory(openCategories(), "Drinking Water");
        ListView questions = details.findViewById(R.id.listView);
        answer(questions, 0, R.id.yesReadiness);
        answer(questions, 1, R.id.yesReadiness);
        // The session is closed after the answers are given, so validation passes and the refusal
        // comes from the server on submit.
        server.store.closeSession("28160100101");
        details.findViewById(R.id.button).performClick();
        waitFor(() -> !alertText().isEmpty());
        assertEquals("Session expired. Please login again", alertText());
        answerAlert(false);
        assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    private Activity openCategories() {
        Activity home = login(startApp(), "28160100101", "Hm@12345", "Phase - II");
        home.findViewById(R.id.school_readiness).performClick();
        Activity categories = next(home);
        assertEquals(ReadinessCategoryList.class, categories.getClass());
        ListView list = categories.findViewById(R.id.listView);
        // Either outcome ends the wait: a loaded list, or an alert when loading fails.
        waitFor(() -> list.getAdapter() != null || !alertText().isEmpty());
        return categories;
    }

    private Activity openCategory(Activity categories, String name) {
        ListView list = categories.findViewById(R.id.listView);
        row(list, R.id.categoryName, name).performClick();
        // peek leaves the intent queued, so next(categories) can still take and launch it.
        Intent started = shadowOf(categories).peekNextStartedActivity();
        assertEquals("28160100101", started.getStringExtra("SchoolId"));
        Activity details = next(categories);
        assertEquals(ReadinessDetailsActivtity.class, details.getClass());
        ListView questions = details.findViewById(R.id.listView);
        waitFor(() -> questions.getAdapter() != null || !alertText().isEmpty());
        return details;
    }

    /** Taps Yes or No of the question at the position. */
    private static void answer(ListView questions, int position, int button) {
        // A fresh row is built with no recycled view, so a position not laid out on screen can be
        // answered too.
        View row = questions.getAdapter().getView(position, null, questions);
        row.findViewById(button).performClick();
    }
}
