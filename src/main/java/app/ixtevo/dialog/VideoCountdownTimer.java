/*
 * Counts down a 30-second limit for the video screen. Each second it writes the remaining time as
 * mm:ss into the timer text, and it stops the recording when the time is up.
 */
package app.ixtevo.dialog;

import android.os.CountDownTimer;
import android.view.View;

import com.ap.mycollege.ixtevo.ui.VideoActivity;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public final class VideoCountdownTimer extends CountDownTimer {
    private final VideoActivity activity;

    public VideoCountdownTimer(VideoActivity activity) {
        super(30000, 1000);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        NumberFormat formatter = new DecimalFormat("00");
        // With at most 30000 ms left, minutes is always 0. For example, 29500 ms gives 0 minutes
        // and 29 seconds, shown as 00:29, since both divisions truncate.
        long minutes = (millisUntilFinished / 60000) % 60;
        long seconds = (millisUntilFinished / 1000) % 60;
        activity.timerText.setVisibility(View.VISIBLE);
        activity.timerText.setText(formatter.format(minutes) + ":" + formatter.format(seconds));
    }

    @Override
    public void onFinish() {
        activity.videoCapture.stopRecording();
    }
}
