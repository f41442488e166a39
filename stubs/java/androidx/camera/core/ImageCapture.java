package androidx.camera.core;

import androidx.camera.core.impl.ImageCaptureConfig;
import androidx.camera.core.impl.MutableConfig;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.OptionsBundle;

/**
 * Stand-in for CameraX's (not served) ImageCapture: the still-capture use case, with its options
 * and target rotation. The app takes no picture through it.
 */
public final class ImageCapture extends UseCase {
    private final ImageCaptureConfig config;
    private int targetRotation;

    ImageCapture(ImageCaptureConfig config) {
        this.config = config;
    }

    /**
     * Sets the rotation (a Surface.ROTATION_* value) the captured pictures are meant for.
     */
    public void setTargetRotation(int rotation) {
        targetRotation = rotation;
    }

    public static final class Builder {
        private final MutableOptionsBundle mutableConfig = MutableOptionsBundle.create();

        public MutableConfig getMutableConfig() {
            return mutableConfig;
        }

        public ImageCapture build() {
            return new ImageCapture(new ImageCaptureConfig(OptionsBundle.from(mutableConfig)));
        }
    }
}
