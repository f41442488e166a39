package com.ap.mycollege;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.ap.mycollege.ixtevo.SchoolClosureActivity;
import com.ap.mycollege.ixtevo.SchoolClosureFinalActivity;
import com.ap.mycollege.ixtevo.SchoolClosureWallArtActivity;

import com.google.gson.JsonObject;

import org.junit.Test;

/**
 * X6: the HM closes the school's project: four Nedu photos (SchoolClosureActivity), four Nadu
 * photos (SchoolClosureFinalActivity), two wall art photos and "SAVE PROJECT CLOSURE DETAILS"
 * (SchoolClosureWallArtActivity).
 */
public class ProjectClosureTest extends HmWorksTest {

    @Test
    public void hmClosesTheProjectWithTenPhotos() {
        Activity closure = openTile(HM, HM_PASSWORD, R.id.schoolClosure);
        assertEquals(SchoolClosureActivity.class, closure.getClass());
        waitFor(() -> alertText().equals("Whether Wall Art photos are captured ?"));
        latestDialog().findViewById(R.id.yes).performClick();
        assertEquals("ZPHS KANKIPADU", ((TextView) closure.findViewById(R.id.tv_schoolName)).getText().toString());
        assertEquals("All components completed", ((TextView) closure.findViewById(R.id.tv_status)).getText().toString());
        for (int i = 0; i < 4; i++) {
            takePhoto(closure, R.id.addImageNeduSC);
        }
        closure.findViewById(R.id.proceedSC).performClick();
        answerAlert("Do you want to proceed?", R.id.yes);

        Activity nadu = next(closure);
        assertEquals(SchoolClosureFinalActivity.class, nadu.getClass());
        for (int i = 0; i < 4; i++) {
            takePhoto(nadu, R.id.addImageNaduSC);
        }
        nadu.findViewById(R.id.proceedSC).performClick();
        answerAlert("Do you want to proceed?", R.id.yes);

        Activity wallArt = next(nadu);
        assertEquals(SchoolClosureWallArtActivity.class, wallArt.getClass());
        takePhoto(wallArt, R.id.addImageWallArtSC);
        takePhoto(wallArt, R.id.addImageWallArtSC);
        wallArt.findViewById(R.id.submitSC).performClick();
        answerAlert("Do you want to submit?", R.id.yes);
        waitFor(() -> alertText().equals("Project closure details submitted successfully"));

        JsonObject saved = server.store.rows("projectClosureSubmissions").get(0).getAsJsonObject();
        assertEquals("28160100101", saved.get("UDISE_Code").getAsString());
        assertEquals(10, saved.getAsJsonArray("Photos").size());
    }
}
