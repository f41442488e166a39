package androidx.camera.video;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

/**
 * Stand-in for CameraX's (not served) PendingRecording: a recording set up but not started.
 */
public final class PendingRecording {
    private final Context context;
    private final Recorder recorder;
    private final FileOutputOptions outputOptions;
    private boolean audioEnabled;

    PendingRecording(Context context, Recorder recorder, FileOutputOptions outputOptions) {
        this.context = context.getApplicationContext();
        this.recorder = recorder;
        this.outputOptions = outputOptions;
    }

    /**
     * Records sound too; without the RECORD_AUDIO permission this throws SecurityException.
     */
    public PendingRecording withAudioEnabled() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Attempted to enable audio for recording but application does not have RECORD_AUDIO permission granted.");
        }
        audioEnabled = true;
        return this;
    }

    /**
     * Starts recording; the listener receives Start at once on its executor, and Finalize when
     * the recording is stopped.
     */
    public Recording start(Executor listenerExecutor, Consumer<VideoRecordEvent> listener) {
        if (listenerExecutor == null) {
            throw new NullPointerException("Listener Executor can't be null.");
        }
        if (recorder.activeRecording != null) {
            throw new IllegalStateException("A recording is already in progress. Previous recordings must be stopped before a new recording can be started.");
        }
        Recording recording = new Recording(recorder, outputOptions, listenerExecutor, listener);
        recorder.activeRecording = recording;
        listenerExecutor.execute(() -> listener.accept(new VideoRecordEvent.Start()));
        return recording;
    }
}
