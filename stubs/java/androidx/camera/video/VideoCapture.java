package androidx.camera.video;

import androidx.camera.core.UseCase;

/**
 * Stand-in for CameraX's (not served) camera-video VideoCapture: the use case that feeds a
 * VideoOutput.
 */
public final class VideoCapture<T extends VideoOutput> extends UseCase {
    private final T output;

    private VideoCapture(T output) {
        this.output = output;
    }

    public static <T extends VideoOutput> VideoCapture<T> withOutput(T videoOutput) {
        return new VideoCapture<>(videoOutput);
    }

    public T getOutput() {
        return output;
    }
}
