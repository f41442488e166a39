package androidx.camera.video;

/**
 * Stand-in for CameraX's (androidx.camera:camera-video, not served) VideoOutput: where a
 * VideoCapture's frames go (a Recorder).
 */
public interface VideoOutput {
}
