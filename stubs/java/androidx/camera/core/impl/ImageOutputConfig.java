package androidx.camera.core.impl;

import android.util.Size;

/**
 * Stand-in for CameraX's (not served) ImageOutputConfig: the output options of a use case.
 */
public interface ImageOutputConfig extends Config {
    Option<Integer> OPTION_TARGET_ASPECT_RATIO =
            Option.create("camerax.core.imageOutput.targetAspectRatio", Integer.class);
    Option<Size> OPTION_TARGET_RESOLUTION =
            Option.create("camerax.core.imageOutput.targetResolution", Size.class);
}
