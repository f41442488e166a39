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
 * X9: the HM reports the status of the school's stage works (ui.PhysicalStagesActivity, "GET WORK
 * COMPLETION DETAILS"); with every work completed, a located video recorded in
 * PausePlayVideoActivity goes with it (multipart SUBMIT_PHYSICAL_STAGE_WORK_STATUS_VIDEO).
 */
public class PhysicalStagesTest extends HmWorksTest {

    @Test
    public void hmReportsAllWorksCompletedWithAVideo() {
        Activity stages = openTile(HM, HM_PASSWORD, R.id.physicalStagesofWork);
        assertEquals(PhysicalStagesActivity.class, stages.getClass());
        RecyclerView works = WorkWisePhotosTest.waitForRows(stages, R.id.physicalStagesRv);
        assertEquals("[Toilets with running water, Compound wall, Drinking water supply, Electrification, Kitchen shed]",
                WorkWisePhotosTest.texts(works, R.id.radioHeaderTv).toString());
        View videoLink = stages.findViewById(R.id.videoCapture);
        assertEquals(View.GONE, videoLink.getVisibility());
        for (int i = 0; i < works.getChildCount(); i++) {
            works.getChildAt(i).findViewById(R.id.yes).performClick();
        }
        assertEquals(View.VISIBLE, videoLink.getVisibility());

        videoLink.performClick();
        fixLocation(16.4357, 80.7768, 8f);
        allowPermissions(stages);
        ShadowActivity.IntentForResult request = startedForResult(stages, PausePlayVideoActivity.class);
        Activity camera = open(request.intent);
        camera.findViewById(R.id.startVideo).performClick();
        waitFor(() -> camera.findViewById(R.id.pauseBtn).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        camera.findViewById(R.id.pauseBtn).performClick();
        waitFor(() -> camera.findViewById(R.id.playBtn).getVisibility() == View.VISIBLE);
        camera.findViewById(R.id.playBtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        waitFor(camera::isFinishing);
        shadowOf(stages).receiveResult(request.intent, shadowOf(camera).getResultCode(), new Intent());
        waitFor(() -> true);
        assertEquals(View.VISIBLE, stages.findViewById(R.id.captureHeader).getVisibility());

        stages.findViewById(R.id.subButton).performClick();
        waitFor(() -> alertText().equals("Work completion status submitted successfully"));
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
}
