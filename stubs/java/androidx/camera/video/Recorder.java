package androidx.camera.video;

import android.content.Context;

/**
 * Stand-in for CameraX's (not served) Recorder: records TestCamera (androidx.camera.core) into an
 * output file, one recording at a time.
 */
public final class Recorder implements VideoOutput {
    private final QualitySelector qualitySelector;
    Recording activeRecording;

    private Recorder(QualitySelector qualitySelector) {
        this.qualitySelector = qualitySelector;
    }

    public PendingRecording prepareRecording(Context context, FileOutputOptions fileOutputOptions) {
        return new PendingRecording(context, this, fileOutputOptions);
    }

    public static final class Builder {
        private QualitySelector qualitySelector;

        public Builder setQualitySelector(QualitySelector qualitySelector) {
            this.qualitySelector = qualitySelector;
            return this;
        }

        public Recorder build() {
            return new Recorder(qualitySelector);
        }
    }
}
