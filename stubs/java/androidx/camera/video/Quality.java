package androidx.camera.video;

/**
 * Stand-in for CameraX's (not served) Quality: a recording quality.
 */
public class Quality {
    public static final Quality LOWEST = new Quality("LOWEST");

    private final String name;

    Quality(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
