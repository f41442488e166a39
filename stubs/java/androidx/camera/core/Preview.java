package androidx.camera.core;

/**
 * Stand-in for CameraX's (not served) Preview: the live picture, shown by the PreviewView whose
 * SurfaceProvider it is given.
 */
public final class Preview extends UseCase {
    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    /**
     * What shows the preview: PreviewView's getSurfaceProvider().
     */
    public interface SurfaceProvider {
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
