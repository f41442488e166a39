package androidx.camera.core;

import android.media.Image;

/**
 * Stand-in for CameraX's (not served) ImageProxy: a camera frame an analyzer receives. Closing it
 * lets the camera hand on the next frame.
 */
public interface ImageProxy extends AutoCloseable {
    Image getImage();

    ImageInfo getImageInfo();

    @Override
    void close();
}
