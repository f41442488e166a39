/*
 * The file is written on the calling thread before stop returns, whereas CameraX finishes the
 * recording in the background and sends Finalize only once the file is done.
 */
package androidx.camera.video;

import android.os.SystemClock;

import androidx.camera.core.TestCamera;
import androidx.core.util.Consumer;

import java.io.IOException;
import java.util.concurrent.Executor;

/**
 * Stand-in for CameraX's (not served) Recording: a running recording. Paused time does not count;
 * stop writes a small video file of the recorded length (see TestCamera.writeVideo) and reports
 * Finalize.
 */
public final class Recording {
    private final Recorder recorder;
    private final FileOutputOptions outputOptions;
    private final Executor executor;
    private final Consumer<VideoRecordEvent> listener;
    private long recordedMs;
    private long resumedAt = SystemClock.uptimeMillis();
    private boolean paused;
    private boolean stopped;

    Recording(Recorder recorder, FileOutputOptions outputOptions, Executor executor, Consumer<VideoRecordEvent> listener) {
        this.recorder = recorder;
        this.outputOptions = outputOptions;
        this.executor = executor;
        this.listener = listener;
    }

    public void pause() {
        if (stopped) {
            throw new IllegalStateException("The recording has been stopped.");
        }
        if (!paused) {
            paused = true;
            recordedMs += SystemClock.uptimeMillis() - resumedAt;
            executor.execute(() -> listener.accept(new VideoRecordEvent.Pause()));
        }
    }

    public void resume() {
        if (stopped) {
            throw new IllegalStateException("The recording has been stopped.");
        }
        if (paused) {
            paused = false;
            resumedAt = SystemClock.uptimeMillis();
            executor.execute(() -> listener.accept(new VideoRecordEvent.Resume()));
        }
    }

    public void stop() {
        if (stopped) {
            return;
        }
        stopped = true;
        recorder.activeRecording = null;
        if (!paused) {
            recordedMs += SystemClock.uptimeMillis() - resumedAt;
        }
        VideoRecordEvent.Finalize finalize;
        try {
            TestCamera.writeVideo(outputOptions.getFile(), recordedMs);
            finalize = new VideoRecordEvent.Finalize(VideoRecordEvent.Finalize.ERROR_NONE, null);
        } catch (IOException e) {
            finalize = new VideoRecordEvent.Finalize(VideoRecordEvent.Finalize.ERROR_UNKNOWN, e);
        }
        VideoRecordEvent.Finalize event = finalize;
        executor.execute(() -> listener.accept(event));
    }
}
