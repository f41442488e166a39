package callbacks;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.ap.mycollege.ixtevo.ui.VideoActivity;

import java.util.concurrent.ExecutionException;

/**
 * Runs when VideoActivity's camera provider future has completed: keeps the provider in the
 * activity and binds the preview and video capture. If get() throws, the trace is printed and no
 * camera is bound. The id told the caller's listeners apart; VideoActivity has only this one, so it
 * is not read.
 */
public final class CameraReadyListener implements Runnable {
    private final VideoActivity activity;

    public CameraReadyListener(int id, VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.cameraProvider = (ProcessCameraProvider) activity.cameraProviderFuture.get();
            activity.bindCameraUseCases();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }
}
