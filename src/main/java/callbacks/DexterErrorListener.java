package callbacks;

import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

/**
 * Dexter error listener that ignores the error, as the screens' own error handlers do. The id
 * only tells the call sites apart.
 */
public final class DexterErrorListener implements PermissionRequestErrorListener {
    public final int id;

    public DexterErrorListener(int id) {
        this.id = id;
    }

    @Override
    public final void onError(DexterError error) {
        // Errors of the permission request are ignored.
    }
}
