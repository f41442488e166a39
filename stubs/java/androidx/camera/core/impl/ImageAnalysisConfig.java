package androidx.camera.core.impl;

/**
 * Stand-in for CameraX's (not served) ImageAnalysisConfig: the options of an ImageAnalysis.
 */
public final class ImageAnalysisConfig implements ImageOutputConfig {
    public static final Option<Integer> OPTION_BACKPRESSURE_STRATEGY =
            Option.create("camerax.core.imageAnalysis.backpressureStrategy", int.class);

    private final OptionsBundle config;

    public ImageAnalysisConfig(OptionsBundle config) {
        this.config = config;
    }

    @Override
    public <ValueT> ValueT retrieveOption(Option<ValueT> id) {
        return config.retrieveOption(id);
    }
}
