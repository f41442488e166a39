package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.Preview;
import androidx.camera.core.TestCamera;

/**
 * Stand-in for CameraX's (androidx.camera:camera-view, not served) PreviewView: a black view that
 * shows what TestCamera's lens sees, filling the view as the real one does (centre crop).
 */
public final class PreviewView extends FrameLayout {
    /**
     * This provider has no members and receives no surface requests, unlike CameraX's, which gives
     * the camera a surface to render into; the view draws TestCamera.frame itself in onDraw.
     */
    private final Preview.SurfaceProvider surfaceProvider = new Preview.SurfaceProvider() {
    };

    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.BLACK);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap frame = TestCamera.frame;
        if (frame == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.max((float) getWidth() / frame.getWidth(), (float) getHeight() / frame.getHeight());
        int width = Math.round(getWidth() / scale);
        int height = Math.round(getHeight() / scale);
        int left = (frame.getWidth() - width) / 2;
        int top = (frame.getHeight() - height) / 2;
        canvas.drawBitmap(frame, new Rect(left, top, left + width, top + height), new Rect(0, 0, getWidth(), getHeight()), null);
    }
}
