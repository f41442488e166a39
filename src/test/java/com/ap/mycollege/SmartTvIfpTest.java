/*
 * Tests the HM's Smart TV / IFP reports against the test server. A test opens the tile's device
 * list, taps a device, answers the yes/no questions, picks brand and SIM from spinners, scans a
 * serial, and may add a photo and a video before confirming the submit. Assertions read the
 * server's "smartTvIfpSubmissions" rows and the screens reopened afterwards. savedIfp seeds an
 * earlier submission so the tests can see how a saved device reopens, and recordVideo drives
 * VideoActivity and returns its result to the capture screen.
 */
package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ap.mycollege.ixtevo.IxtevoListActivity;
import com.ap.mycollege.ixtevo.SmartTvIfpActivity;
import com.ap.mycollege.ixtevo.SmartTvPhotoCaptureActivity;
import com.ap.mycollege.ixtevo.ui.VideoActivity;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/**
 * The HM reports a Smart TV / IFP of a class (SmartTvIfpActivity, "Get_SmartTV_IFP_PHOTO"):
 * the seven answers, make, serial scanned from the device's barcode (ScannedBarcodeActivity), SIM,
 * a photo and a 30 s video (VideoActivity), sent as one multipart UploadVideoFile request.
 */
public class SmartTvIfpTest extends HmWorksTest {

    /**
     * One yes button for each of the seven questions. Answering installation with yes keeps the
     * photo and video section in play; with no, the section is hidden.
     */
    private static final int[] ALL_YES = {R.id.installationYes, R.id.lanYes, R.id.storageYes, R.id.socketYes,
            R.id.powerConnectionYes, R.id.greenChalkYes, R.id.routerYes};

    @Test
    public void hmReportsAnInstalledSmartTvWithPhotoAndVideo() {
        Activity list = openTile(HM, HM_PASSWORD, R.id.smartTv_Ifp);
        assertEquals(SmartTvIfpActivity.class, list.getClass());
        // The list holds three devices, and the first, the Smart TV, is opened.
        RecyclerView devices = WorkWisePhotosTest.waitForRows(list, R.id.smartTvRv);
        assertEquals("[Smart TV, IFP, IFP]", WorkWisePhotosTest.texts(devices, R.id.typeTv).toString());
        devices.getChildAt(0).findViewById(R.id.masterCardLL).performClick();

        Activity capture = next(list);
        assertEquals(SmartTvPhotoCaptureActivity.class, capture.getClass());
        for (int answer : ALL_YES) {
            capture.findViewById(answer).performClick();
        }
        ((Spinner) capture.findViewById(R.id.brandSp)).setSelection(1);
        ((Spinner) capture.findViewById(R.id.simSp)).setSelection(1);
        scan(capture, R.id.serialNo, Codes.barcode("ONI55UHD2209183"), 105);
        assertEquals("ONI55UHD2209183", ((TextView) capture.findViewById(R.id.serialNo)).getText().toString());
        takePhoto(capture, R.id.captureImage);
        recordVideo(capture);

        capture.findViewById(R.id.subButton).performClick();
        answerAlert("Do you want to submit?", R.id.yes);
        waitFor(() -> alertText().equals("Smart TV / IFP details submitted successfully"));
        JsonObject saved = server.store.rows("smartTvIfpSubmissions").get(0).getAsJsonObject();
        // The make, serial and SIM are joined into one string so a single assert checks all three.
        assertEquals("Onida ONI55UHD2209183 JIO", saved.get("SmartTV_OR_IFP_Make").getAsString() + " "
                + saved.get("Serial_No").getAsString() + " " + saved.get("Router_Provided_Sim").getAsString());
        // A positive byte count shows the video reached the server with the multipart request.
        assertEquals(true, saved.get("VideoBytes").getAsInt() > 0);

        // back on the list, the device shows what was saved, and its photo comes from the server
        latestDialog().findViewById(R.id.yes).performClick();
        Activity again = next(capture);
        WorkWisePhotosTest.waitForRows(again, R.id.smartTvRv).getChildAt(0).findViewById(R.id.masterCardLL).performClick();
        Activity saw = next(again);
        assertEquals("ONI55UHD2209183", ((TextView) saw.findViewById(R.id.serialNo)).getText().toString());
        // A saved device shows its serial in a disabled field, so it cannot be rescanned.
        assertEquals(false, saw.findViewById(R.id.serialNo).isEnabled());
        assertEquals("Onida", ((Spinner) saw.findViewById(R.id.brandSp)).getSelectedItem().toString());
        assertEquals("Captured Image", ((TextView) saw.findViewById(R.id.capturePhotoTv)).getText().toString());
        ImageView photo = saw.findViewById(R.id.captureImage);
        waitForPicasso(photo);
        // The check is on shape, not size: a 600 × 840 picture gives 840 × 600 / 600 = 840, and
        // any picture 1.4 times as high as it is wide passes.
        assertEquals(840, photo.getDrawable().getIntrinsicHeight() * 600 / photo.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void aDeviceNotInstalledIsReportedWithoutPhotoOrVideo() {
        Activity capture = openDevice(0);
        for (int answer : new int[]{R.id.installationNo, R.id.lanNo, R.id.storageYes, R.id.socketYes,
                R.id.powerConnectionYes, R.id.greenChalkNo, R.id.routerNo}) {
            capture.findViewById(answer).performClick();
        }
        // Answering no to installation hides the capture section, so neither a photo nor a video
        // is asked for.
        assertEquals(View.GONE, capture.findViewById(R.id.captureLL).getVisibility());
        ((Spinner) capture.findViewById(R.id.brandSp)).setSelection(2);
        scan(capture, R.id.serialNo, Codes.barcode("SAN43FHD0098712"), 105);
        capture.findViewById(R.id.subButton).performClick();
        answerAlert("Do you want to submit?", R.id.yes);
        waitFor(() -> alertText().equals("Smart TV / IFP details submitted successfully"));
        JsonObject saved = server.store.rows("smartTvIfpSubmissions").get(0).getAsJsonObject();
        // The answers are stored as "N", and brand position 2 as Sansui. The saved row has neither
        // a Photo nor a Video key.
        assertEquals("N N Sansui", saved.get("Is_Installation_Completed").getAsString() + " "
                + saved.get("Is_Lan_Available").getAsString() + " " + saved.get("SmartTV_OR_IFP_Make").getAsString());
        assertEquals(false, saved.has("Photo") || saved.has("Video"));
    }

    @Test
    public void theAnswersModelAndSerialAreNeeded() {
        // The submit checks run in order: installation answer, then model, then serial. Each alert
        // is dismissed with no so the next field can be filled.
        Activity capture = openDevice(0);
        capture.findViewById(R.id.subButton).performClick();
        answerAlert("Please select whether installation is completed or not", R.id.no);
        for (int answer : ALL_YES) {
            capture.findViewById(answer).performClick();
        }
        capture.findViewById(R.id.subButton).performClick();
        answerAlert("Please select which model does the device belongs to", R.id.no);
        ((Spinner) capture.findViewById(R.id.brandSp)).setSelection(1);
        capture.findViewById(R.id.subButton).performClick();
        answerAlert("Please enter serial no by scanning", R.id.no);
    }

    @Test
    public void anInstalledDeviceNeedsItsPhotoAndVideo() {
        // With everything answered yes and a serial scanned, the submit still needs a SIM
        // provider, then a photo, then a video. None of these refusals stores a row.
        Activity capture = openDevice(1);
        for (int answer : ALL_YES) {
            capture.findViewById(answer).performClick();
        }
        ((Spinner) capture.findViewById(R.id.brandSp)).setSelection(4);
        scan(capture, R.id.serialNo, Codes.barcode("LGIFP65TR3C0451"), 105);
        capture.findViewById(R.id.subButton).performClick();
        answerAlert("Please select which sim provider does the router belongs to", R.id.no);
        ((Spinner) capture.findViewById(R.id.simSp)).setSelection(3);
        capture.findViewById(R.id.subButton).performClick();
        answerAlert("Please capture the photo", R.id.no);
        takePhoto(capture, R.id.captureImage);
        capture.findViewById(R.id.subButton).performClick();
        answerAlert("Please capture video", R.id.no);
        assertEquals(0, server.store.rows("smartTvIfpSubmissions").size());
    }

    @Test
    public void aSerialOfAnotherDeviceIsRefused() {
        JsonObject other = new JsonObject();
        other.addProperty("SchoolId", HM);
        other.addProperty("ClassID", "9");
        other.addProperty("Section", "A");
        other.addProperty("Type", "IFP");
        other.addProperty("Serial_No", "SAM75IFP7730021");
        server.store.add("smartTvIfpSubmissions", other);
        Activity capture = openDevice(0);
        for (int answer : new int[]{R.id.installationNo, R.id.lanNo, R.id.storageNo, R.id.socketNo,
                R.id.powerConnectionNo, R.id.greenChalkNo, R.id.routerNo}) {
            capture.findViewById(answer).performClick();
        }
        ((Spinner) capture.findViewById(R.id.brandSp)).setSelection(1);
        scan(capture, R.id.serialNo, Codes.barcode("SAM75IFP7730021"), 105);
        capture.findViewById(R.id.subButton).performClick();
        answerAlert("Do you want to submit?", R.id.yes);
        waitFor(() -> alertText().equals("Serial number SAM75IFP7730021 is already registered for another device"));
        assertEquals(1, server.store.rows("smartTvIfpSubmissions").size());
    }

    @Test
    public void aDeviceSavedWithItsPhotoGetsItsVideoLater() throws Exception {
        JsonObject saved = savedIfp("Y");
        saved.addProperty("Photo", server.fileUrl(server.store.saveFile(new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff}, ".jpg")));

        // Position 1 opens the seeded class 9 A IFP, as its serial shows. The main submit is
        // hidden and only the video can still be sent, through the video submit button.
        Activity capture = openDevice(1);
        assertEquals(View.GONE, capture.findViewById(R.id.subButton).getVisibility());
        assertEquals("ACRIFP86N0200331", ((TextView) capture.findViewById(R.id.serialNo)).getText().toString());
        recordVideo(capture);
        capture.findViewById(R.id.subVideoButton).performClick();
        waitFor(() -> alertText().equals("Video submitted successfully"));
        assertEquals(true, saved.get("VideoBytes").getAsInt() > 0);
        latestDialog().findViewById(R.id.yes).performClick();
        // Answering yes after the video goes back to SmartTvIfpActivity.
        assertEquals(SmartTvIfpActivity.class.getName(), shadowOf(capture).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSavedRouterKeepsItsSimWhenTheDeviceIsSentAgain() {
        // The router's SIM is preselected from the saved BSNL and is sent again unchanged.
        JsonObject saved = savedIfp("N");
        Activity capture = openDevice(1);
        assertEquals("BSNL", ((Spinner) capture.findViewById(R.id.simSp)).getSelectedItem().toString());
        capture.findViewById(R.id.subButton).performClick();
        answerAlert("Do you want to submit?", R.id.yes);
        waitFor(() -> alertText().equals("Smart TV / IFP details submitted successfully"));
        assertEquals("BSNL", saved.get("Router_Provided_Sim").getAsString());
    }

    /** Stores the class 9 A IFP as saved before: Acer, router with a BSNL SIM, LAN as given, all else Y. */
    private JsonObject savedIfp(String lan) {
        // The loop sets every answer to "Y" first. Is_Lan_Available is then overwritten with lan,
        // since addProperty replaces a key that is already present.
        JsonObject saved = new JsonObject();
        saved.addProperty("SchoolId", HM);
        saved.addProperty("ClassID", "9");
        saved.addProperty("Section", "A");
        saved.addProperty("Type", "IFP");
        for (String answer : new String[]{"Is_Installation_Completed", "Is_Lan_Available", "Is_StorageBox_Available",
                "Is_Socket_Available", "Is_Power_Connection_Available", "Is_Green_Chalkboards_Available", "Is_Router_Supplied"}) {
            saved.addProperty(answer, "Y");
        }
        saved.addProperty("Is_Lan_Available", lan);
        saved.addProperty("SmartTV_OR_IFP_Make", "Acer");
        saved.addProperty("Serial_No", "ACRIFP86N0200331");
        saved.addProperty("Router_Provided_Sim", "BSNL");
        server.store.add("smartTvIfpSubmissions", saved);
        return saved;
    }

    @Test
    public void aSchoolWithoutDevicesIsRefused() {
        // The three removals empty the allotted devices, matching the three the list shows in the
        // first test.
        server.store.rows("smartTvIfp").remove(0);
        server.store.rows("smartTvIfp").remove(0);
        server.store.rows("smartTvIfp").remove(0);
        Activity list = openTile(HM, HM_PASSWORD, R.id.smartTv_Ifp);
        waitFor(() -> alertText().equals("No Smart TV / IFP is allotted to your school"));
        // Answering no to the alert leads to IxtevoListActivity.
        latestDialog().findViewById(R.id.no).performClick();
        assertEquals(IxtevoListActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the capture screen of the device at the position of the HM's list. */
    private Activity openDevice(int position) {
        Activity list = openTile(HM, HM_PASSWORD, R.id.smartTv_Ifp);
        WorkWisePhotosTest.waitForRows(list, R.id.smartTvRv).getChildAt(position).findViewById(R.id.masterCardLL).performClick();
        return next(list);
    }

    /** Taps the video link, records in VideoActivity until its 30 s timer stops, and returns. */
    private void recordVideo(Activity capture) {
        // The location fix and the granted permissions come before the video screen is opened. The
        // request started for a result is caught and opened as its own activity.
        capture.findViewById(R.id.videoCapture).performClick();
        fixLocation(16.4357, 80.7768, 8f);
        allowPermissions(capture);
        ShadowActivity.IntentForResult request = startedForResult(capture, VideoActivity.class);
        Activity video = open(request.intent);
        assertEquals(VideoActivity.class, video.getClass());
        video.findViewById(R.id.startVideo).performClick();
        // The main looper is advanced 31 s, one second past the video timer, so the timer fires
        // and VideoActivity finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitFor(video::isFinishing);
        // The video screen's result code is handed back to the capture screen as its activity
        // result for the same request.
        shadowOf(capture).receiveResult(request.intent, shadowOf(video).getResultCode(), new Intent());
        waitFor(() -> true);
    }
}
