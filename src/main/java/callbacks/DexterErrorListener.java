package callbacks;

import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

/**
 * Error listener for Dexter permission requests. Errors of the request are ignored, as in the
 * other capture screens. The int only tells the call sites apart and has no effect.
 */
public final class DexterErrorListener implements PermissionRequestErrorListener {
    public final int id;

    public DexterErrorListener(int id) {
        this.id = id;
    }

    @Override
    public void onError(DexterError error) {
    }
}
