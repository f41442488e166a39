package androidx.camera.core;

import android.os.SystemClock;

import androidx.camera.core.impl.MutableConfig;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.VideoCaptureConfig;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;

/**
 * Stand-in for CameraX's (not served) core VideoCapture (camera-core 1.0). startRecording starts
 * the clock; stopRecording writes a small video file of that length to the output file (see
 * TestCamera.writeVideo) and reports it saved, or reports the error, on the given executor.
 */
public final class VideoCapture extends UseCase {
    public static final int ERROR_FILE_IO = 4;

    private final VideoCaptureConfig config;
    private OutputFileOptions outputFileOptions;
    private Executor executor;
    private OnVideoSavedCallback callback;
    private long startedAt;

    public VideoCapture(VideoCaptureConfig config) {
        this.config = config;
    }

    /**
     * Neither binding nor a running recording is checked: a second call replaces the first one's
     * file and callback, where CameraX reports an error through the callback.
     */
    public void startRecording(OutputFileOptions outputFileOptions, Executor executor, OnVideoSavedCallback callback) {
        this.outputFileOptions = outputFileOptions;
        this.executor = executor;
        this.callback = callback;
        this.startedAt = SystemClock.uptimeMillis();
    }

    public void stopRecording() {
        if (outputFileOptions == null) {
            return;
        }
        File file = outputFileOptions.file;
        Executor target = executor;
        OnVideoSavedCallback saved = callback;
        outputFileOptions = null;
        try {
            // Only headers are written, with the elapsed uptime as the duration; no frames are
            // encoded.
            TestCamera.writeVideo(file, SystemClock.uptimeMillis() - startedAt);
            target.execute(() -> saved.onVideoSaved(new OutputFileResults()));
        } catch (IOException e) {
            target.execute(() -> saved.onError(ERROR_FILE_IO, e.getMessage(), e));
        }
    }

    public interface OnVideoSavedCallback {
        void onVideoSaved(OutputFileResults outputFileResults);

        void onError(int videoCaptureError, String message, Throwable cause);
    }

    public static final class OutputFileOptions {
        private final File file;

        OutputFileOptions(File file) {
            this.file = file;
        }

        public static final class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    public static final class OutputFileResults {
        OutputFileResults() {
        }
    }

    public static final class Builder {
        private final MutableOptionsBundle mutableConfig = MutableOptionsBundle.create();

        public MutableConfig getMutableConfig() {
            return mutableConfig;
        }
    }
}
