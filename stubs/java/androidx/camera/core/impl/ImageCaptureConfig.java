package androidx.camera.core.impl;

/**
 * Stand-in for CameraX's (not served) ImageCaptureConfig: the options of an ImageCapture.
 */
public final class ImageCaptureConfig implements ImageOutputConfig {
    public static final Option<Integer> OPTION_IMAGE_CAPTURE_MODE =
            Option.create("camerax.core.imageCapture.captureMode", int.class);

    private final OptionsBundle config;

    public ImageCaptureConfig(OptionsBundle config) {
        this.config = config;
    }

    @Override
    public <ValueT> ValueT retrieveOption(Option<ValueT> id) {
        return config.retrieveOption(id);
    }
}
