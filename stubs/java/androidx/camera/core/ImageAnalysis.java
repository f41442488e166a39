package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;

import androidx.camera.core.impl.ImageAnalysisConfig;
import androidx.camera.core.impl.MutableConfig;
import androidx.camera.core.impl.MutableOptionsBundle;

import java.util.concurrent.Executor;

/**
 * Stand-in for CameraX's (not served) ImageAnalysis. While it is bound and has an analyzer, the
 * analyzer receives TestCamera's frame on the analyzer's executor; as with the keep-only-latest
 * strategy, the next frame comes only after the analyzer has closed the last one.
 */
public final class ImageAnalysis extends UseCase {
    private final ImageAnalysisConfig config;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextFrame = this::handOnFrame;
    private Executor executor;
    private Analyzer analyzer;
    private boolean attached;

    /**
     * The config's options, the backpressure strategy among them, are never read; frames always
     * follow keep-only-latest.
     */
    public ImageAnalysis(ImageAnalysisConfig config) {
        this.config = config;
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
        schedule(0);
    }

    @Override
    public void onAttached() {
        attached = true;
        schedule(0);
    }

    @Override
    public void onDetached() {
        attached = false;
        handler.removeCallbacks(nextFrame);
    }

    private void schedule(long delayMs) {
        handler.removeCallbacks(nextFrame);
        if (attached && analyzer != null) {
            handler.postDelayed(nextFrame, delayMs);
        }
    }

    private void handOnFrame() {
        Bitmap current = TestCamera.frame;
        if (current == null) {
            schedule(TestCamera.FRAME_INTERVAL_MS);
            return;
        }
        ImageProxy frame = new FrameProxy(TestCamera.jpeg(current), current.getWidth(), current.getHeight(),
                () -> schedule(TestCamera.FRAME_INTERVAL_MS));
        Analyzer target = analyzer;
        executor.execute(() -> target.analyze(frame));
    }

    /**
     * Receives the frames; it must close each one.
     */
    public interface Analyzer {
        void analyze(ImageProxy image);

        default Size getDefaultTargetResolution() {
            return null;
        }

        default int getTargetCoordinateSystem() {
            return 0;
        }

        default void updateTransform(Matrix matrix) {
        }
    }

    public static final class Builder {
        private final MutableOptionsBundle mutableConfig = MutableOptionsBundle.create();

        public MutableConfig getMutableConfig() {
            return mutableConfig;
        }
    }
}
