/*
 * Receives the outcome of saving a recorded video. A failure shows a short toast with the error
 * text and keeps the screen open. A saved file returns RESULT_OK with an empty intent to the
 * caller and finishes the video screen.
 */
package app.ixtevo.dialog;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.camera.core.VideoCapture;

import com.ap.mycollege.ixtevo.ui.VideoActivity;

public final class VideoResultListener
implements VideoCapture.OnVideoSavedCallback {
    private final VideoActivity activity;

    public VideoResultListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(int code, String message, Throwable cause) {
        Toast.makeText(
                activity.getApplicationContext(),
                "Error - " + message,
                Toast.LENGTH_SHORT
        ).show();
    }

    @Override
    public final void onVideoSaved(VideoCapture.OutputFileResults outputFileResults) {
        Intent returnIntent = new Intent();
        // The return intent carries no extras, so the caller learns only that saving succeeded,
        // not where the file is.
        activity.setResult(Activity.RESULT_OK, returnIntent);
        activity.finish();
    }
}
