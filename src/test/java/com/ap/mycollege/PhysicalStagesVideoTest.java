/*
 * Robolectric tests for the head master's report of which school works are completed, on a screen
 * that lists the works from the test server's "workCompletion" rows with a yes/no choice per row.
 * The video link appears only when every row is yes; the video is recorded in
 * PausePlayVideoActivity, started for a result that the test passes back by hand. A submit writes
 * one status row per work to "workCompletionStatus" and, when a video was taken, a row to
 * "workCompletionVideos". Reopening the tile then locks completed works and leaves works marked
 * not completed open for change.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.ap.mycollege.ixtevo.IxtevoListActivity;
import com.ap.mycollege.ixtevo.PausePlayVideoActivity;
import com.ap.mycollege.ixtevo.ui.PhysicalStagesActivity;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/**
 * The HM reports the status of the school's stage works (ui.PhysicalStagesActivity, "GET WORK
 * COMPLETION DETAILS"); with every work completed, a located video recorded in
 * PausePlayVideoActivity goes with it (multipart SUBMIT_PHYSICAL_STAGE_WORK_STATUS_VIDEO).
 */
public class PhysicalStagesVideoTest extends HmWorksTest {

    /**
     * Marks all five works completed, records a video, submits, and checks the stored rows and
     * that the reopened list is locked.
     */
    @Test
    public void hmReportsAllWorksCompletedWithAVideo() {
        Activity stages = openTile(HM, HM_PASSWORD, R.id.physicalStagesofWork);
        assertEquals(PhysicalStagesActivity.class, stages.getClass());
        RecyclerView works = WorkWisePhotosTest.waitForRows(stages, R.id.physicalStagesRv);
        assertEquals("[Toilets with running water, Compound wall, Drinking water supply, Electrification, Kitchen shed]",
                WorkWisePhotosTest.texts(works, R.id.radioHeaderTv).toString());
        View videoLink = stages.findViewById(R.id.videoCapture);
        // The video link stays hidden until every work is marked yes, and appears once the last
        // one is.
        assertEquals(View.GONE, videoLink.getVisibility());
        for (int i = 0; i < works.getChildCount(); i++) {
            works.getChildAt(i).findViewById(R.id.yes).performClick();
        }
        assertEquals(View.VISIBLE, videoLink.getVisibility());

        videoLink.performClick();
        // The location is fixed before permissions are granted, so the video screen request
        // carries it; its latitude is checked on the stored video row.
        fixLocation(16.4357, 80.7768, 8f);
        allowPermissions(stages);
        ShadowActivity.IntentForResult request = startedForResult(stages, PausePlayVideoActivity.class);
        // Robolectric records a started-for-result activity without creating it, so the test opens
        // the video screen from the recorded intent.
        Activity camera = open(request.intent);
        camera.findViewById(R.id.startVideo).performClick();
        waitFor(() -> camera.findViewById(R.id.pauseBtn).getVisibility() == View.VISIBLE);
        // Advancing the main looper clock by 10 seconds lets the recording run before it is
        // paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        camera.findViewById(R.id.pauseBtn).performClick();
        waitFor(() -> camera.findViewById(R.id.playBtn).getVisibility() == View.VISIBLE);
        camera.findViewById(R.id.playBtn).performClick();
        // After resuming, a further 25 seconds on the clock lets the video screen finish by
        // itself, which the next line waits for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        waitFor(camera::isFinishing);
        // The result is handed back by hand, with the video screen's own result code and an empty
        // intent.
        shadowOf(stages).receiveResult(request.intent, shadowOf(camera).getResultCode(), new Intent());
        waitFor(() -> true);
        assertEquals(View.VISIBLE, stages.findViewById(R.id.captureHeader).getVisibility());

        stages.findViewById(R.id.subButton).performClick();
        waitFor(() -> alertText().equals("Work completion status submitted successfully"));
        // One status row per listed work, five in all.
        assertEquals(5, server.store.rows("workCompletionStatus").size());
        JsonObject video = server.store.rows("workCompletionVideos").get(0).getAsJsonObject();
        assertEquals("28160100101 16.4357", video.get("School_Id").getAsString() + " " + video.get("VLatitude").getAsString());
        latestDialog().findViewById(R.id.yes).performClick();
        Activity home = next(stages);
        assertEquals(IxtevoListActivity.class, home.getClass());

        // the next lookup shows the works completed and locked, with the video, and nothing to submit
        home.findViewById(R.id.physicalStagesofWork).performClick();
        Activity again = next(home);
        RecyclerView saved = WorkWisePhotosTest.waitForRows(again, R.id.physicalStagesRv);
        RadioButton yes = saved.getChildAt(0).findViewById(R.id.yes);
        assertEquals(true, yes.isChecked());
        assertEquals(false, yes.isEnabled());
        assertEquals(View.GONE, again.findViewById(R.id.subButton).getVisibility());
    }

    /**
     * A missing status is reported by the name of the first unanswered work, and with every work
     * completed a missing video blocks the submit; nothing is stored.
     */
    @Test
    public void everyWorkNeedsItsStatusAndAllCompletedNeedAVideo() {
        Activity stages = openTile(HM, HM_PASSWORD, R.id.physicalStagesofWork);
        RecyclerView works = WorkWisePhotosTest.waitForRows(stages, R.id.physicalStagesRv);
        works.getChildAt(0).findViewById(R.id.yes).performClick();
        stages.findViewById(R.id.subButton).performClick();
        // Only the first row was answered, so the message names the second work in the list.
        answerAlert("Please select Compound wall", R.id.no);
        for (int i = 1; i < works.getChildCount(); i++) {
            works.getChildAt(i).findViewById(R.id.yes).performClick();
        }
        stages.findViewById(R.id.subButton).performClick();
        answerAlert("Please capture the video", R.id.no);
        assertEquals(0, server.store.rows("workCompletionStatus").size());
    }

    /**
     * Marking the third work not completed keeps the video link hidden, and the submit goes
     * through without a video.
     */
    @Test
    public void worksNotCompletedAreReportedWithoutVideo() {
        Activity stages = openTile(HM, HM_PASSWORD, R.id.physicalStagesofWork);
        RecyclerView works = WorkWisePhotosTest.waitForRows(stages, R.id.physicalStagesRv);
        for (int i = 0; i < works.getChildCount(); i++) {
            works.getChildAt(i).findViewById(i == 2 ? R.id.no : R.id.yes).performClick();
        }
        assertEquals(View.GONE, stages.findViewById(R.id.videoCapture).getVisibility());
        stages.findViewById(R.id.subButton).performClick();
        waitFor(() -> alertText().equals("Work completion status submitted successfully"));
        // The work at row 2 is stored with VALUE "N".
        assertEquals("N", server.store.first("workCompletionStatus", "Work_Code", "2816010010103").get("VALUE").getAsString());
        assertEquals(0, server.store.rows("workCompletionVideos").size());

        // the next lookup keeps the work not completed open for a change
        latestDialog().findViewById(R.id.yes).performClick();
        Activity home = next(stages);
        home.findViewById(R.id.physicalStagesofWork).performClick();
        RecyclerView again = WorkWisePhotosTest.waitForRows(next(home), R.id.physicalStagesRv);
        RadioButton no = again.getChildAt(2).findViewById(R.id.no);
        // After resubmission the work not completed keeps its "no" and can still be changed, while
        // a completed work's choice is locked.
        assertEquals(true, no.isChecked() && no.isEnabled());
        assertEquals(false, again.getChildAt(0).findViewById(R.id.yes).isEnabled());
    }

    @Test
    public void aSchoolWithoutWorksIsRefused() {
        // Removes the five work rows the test server holds for this school, so the lookup finds
        // none.
        for (int i = 0; i < 5; i++) {
            server.store.rows("workCompletion").remove(0);
        }
        Activity stages = openTile(HM, HM_PASSWORD, R.id.physicalStagesofWork);
        waitFor(() -> alertText().equals("No works found for your school"));
        latestDialog().findViewById(R.id.no).performClick();
        // Closing the "no works" dialog sends the head master back to the list screen.
        assertEquals(IxtevoListActivity.class.getName(), shadowOf(stages).getNextStartedActivity().getComponent().getClassName());
    }
}
