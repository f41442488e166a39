package com.ap.mycollege;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ap.mycollege.ixtevo.SmartTvIfpActivity;
import com.ap.mycollege.ixtevo.SmartTvPhotoCaptureActivity;
import com.ap.mycollege.ixtevo.ui.VideoActivity;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * X8: the HM reports a Smart TV / IFP of a class (SmartTvIfpActivity, "Get_SmartTV_IFP_PHOTO"):
 * the seven answers, make, serial scanned from the device's barcode (ScannedBarcodeActivity), SIM,
 * a photo and a 30 s video (VideoActivity), sent as one multipart UploadVideoFile request.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmartTvIfpTest extends HmWorksTest {

    private static final int[] ALL_YES = {R.id.installationYes, R.id.lanYes, R.id.storageYes, R.id.socketYes,
            R.id.powerConnectionYes, R.id.greenChalkYes, R.id.routerYes};

    @Test
    public void hmReportsAnInstalledSmartTvWithPhotoAndVideo() {
        Activity list = openTile(HM, HM_PASSWORD, R.id.smartTv_Ifp);
        assertEquals(SmartTvIfpActivity.class, list.getClass());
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
        assertEquals("Onida ONI55UHD2209183 JIO", saved.get("SmartTV_OR_IFP_Make").getAsString() + " "
                + saved.get("Serial_No").getAsString() + " " + saved.get("Router_Provided_Sim").getAsString());
        assertEquals(true, saved.get("VideoBytes").getAsInt() > 0);

        // back on the list, the device shows what was saved, and its photo comes from the server
        latestDialog().findViewById(R.id.yes).performClick();
        Activity again = next(capture);
        WorkWisePhotosTest.waitForRows(again, R.id.smartTvRv).getChildAt(0).findViewById(R.id.masterCardLL).performClick();
        Activity saw = next(again);
        assertEquals("ONI55UHD2209183", ((TextView) saw.findViewById(R.id.serialNo)).getText().toString());
        assertEquals(false, saw.findViewById(R.id.serialNo).isEnabled());
        assertEquals("Onida", ((Spinner) saw.findViewById(R.id.brandSp)).getSelectedItem().toString());
        assertEquals("Captured Image", ((TextView) saw.findViewById(R.id.capturePhotoTv)).getText().toString());
        ImageView photo = saw.findViewById(R.id.captureImage);
        waitFor(() -> {
            // Picasso's own threads batch their answers 200 ms apart on the phone's clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return photo.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });
        assertEquals(840, photo.getDrawable().getIntrinsicHeight() * 600 / photo.getDrawable().getIntrinsicWidth());
    }

    /** Taps the video link, records in VideoActivity until its 30 s timer stops, and returns. */
    private void recordVideo(Activity capture) {
        capture.findViewById(R.id.videoCapture).performClick();
        allowPermissions(capture);
        ShadowActivity.IntentForResult request = startedForResult(capture, VideoActivity.class);
        Activity video = open(request.intent);
        assertEquals(VideoActivity.class, video.getClass());
        video.findViewById(R.id.startVideo).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitFor(video::isFinishing);
        shadowOf(capture).receiveResult(request.intent, shadowOf(video).getResultCode(), new Intent());
        waitFor(() -> true);
    }
}
