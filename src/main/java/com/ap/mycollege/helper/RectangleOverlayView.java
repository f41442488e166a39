/*
 * A layout that draws a translucent grey cover over its children, with a rounded clear window in
 * the middle and a white outline just inside it. createWindowFrame draws the cover once into a
 * bitmap, dispatchDraw paints it on top of the children, and onLayout discards it so the next draw
 * rebuilds it at the new size.
 */
package com.ap.mycollege.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ap.mycollege.R;

public class RectangleOverlayView extends LinearLayout {
    private Bitmap bitmap;

    public RectangleOverlayView(Context context) {
        super(context);
    }

    public RectangleOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RectangleOverlayView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public RectangleOverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Needs a nonzero width and height, because Bitmap.createBitmap rejects zero sizes.
     */
    public void createWindowFrame() {
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas osCanvas = new Canvas(bitmap);
        RectF outerRectangle = new RectF(0, 0, getWidth(), getHeight());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.transparant_grey));
        osCanvas.drawRect(outerRectangle, paint);

        paint.setColor(Color.TRANSPARENT);
        // A transparent source drawn with SRC_OUT clears the pixels it covers, which cuts the
        // window out of the grey.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));

        // Integer division sets the margins. For a 1000 x 2000 view, left is 100 and right is 900,
        // and the window is 2 * 800 / 6 = 266.7 tall, centered on y 1000.
        float left = 0 + getWidth() / 10;
        float right = getWidth() - getWidth() / 10;
        float top = (getHeight() / 2) - (right - left) / 6;
        float bottom = getHeight() / 2 + (right - left) / 6;
        RectF innerRectangle = new RectF(left, top, right, bottom);
        int rx = 60;
        int ry = 60;
        osCanvas.drawRoundRect(innerRectangle, rx, ry, paint);

        left = left + 10;
        right = right - 10;
        top = top + 10;
        bottom = bottom - 10;
        RectF innerRectangleNew = new RectF(left, top, right, bottom);
        int rxNew = 50;
        int ryNew = 50;
        // The paint still uses SRC_OUT, so the white stroke shows where the canvas was cleared,
        // inside the window and inset 10 px from its edge.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(15);
        paint.setColor(Color.WHITE);
        osCanvas.drawRoundRect(innerRectangleNew, rxNew, ryNew, paint);
    }

    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (bitmap == null) {
            createWindowFrame();
        }
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    public boolean isInEditMode() {
        return true;
    }

    @Override
    public void onLayout(boolean changed, int i, int i1, int i2, int i3) {
        super.onLayout(changed, i, i1, i2, i3);
        bitmap = null;
    }
}
