package androidx.camera.core;

/**
 * Stand-in for CameraX's (not served) UseCase: what ProcessCameraProvider binds to the camera.
 * onAttached and onDetached run when it is bound and unbound.
 */
public abstract class UseCase {
    public void onAttached() {
    }

    public void onDetached() {
    }
}
