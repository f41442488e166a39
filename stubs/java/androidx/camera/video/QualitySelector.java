package androidx.camera.video;

/**
 * Stand-in for CameraX's (not served) QualitySelector: the quality a Recorder records in.
 */
public final class QualitySelector {
    private final Quality quality;

    private QualitySelector(Quality quality) {
        this.quality = quality;
    }

    public static QualitySelector from(Quality quality) {
        if (quality == null) {
            throw new NullPointerException("quality cannot be null");
        }
        return new QualitySelector(quality);
    }
}
