package androidx.camera.core;

/**
 * Stand-in for CameraX's (not served) Camera: what bindToLifecycle returns. The app keeps none of
 * its members.
 */
public interface Camera {
}
