package androidx.camera.core;

/**
 * Stand-in for CameraX's (not served) ImageInfo: how far the frame is turned from upright.
 */
public interface ImageInfo {
    int getRotationDegrees();
}
