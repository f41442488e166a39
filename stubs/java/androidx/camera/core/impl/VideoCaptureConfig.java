package androidx.camera.core.impl;

/**
 * Stand-in for CameraX's (not served) VideoCaptureConfig: the options of the core VideoCapture.
 */
public final class VideoCaptureConfig implements ImageOutputConfig {
    public static final Option<Integer> OPTION_BIT_RATE =
            Option.create("camerax.core.videoCapture.bitRate", int.class);

    private final OptionsBundle config;

    public VideoCaptureConfig(OptionsBundle config) {
        this.config = config;
    }

    @Override
    public <ValueT> ValueT retrieveOption(Option<ValueT> id) {
        return config.retrieveOption(id);
    }
}
