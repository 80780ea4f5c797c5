package com.dralelor.pipcamera_photoeditor.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The sticker over the picture: draws the bitmap given to setWaterMark, and a drag that starts on
 * the bitmap moves it. Touches outside the bitmap pass on to the views below.
 */
public class StickerBtn extends View {

    private Bitmap waterMark;
    /**
     * Where the bitmap's centre is; null means the view's centre.
     */
    private PointF centre;
    private float grabX;
    private float grabY;

    public StickerBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the bitmap with its centre at the given point, or at the view's centre for null.
     */
    public void setWaterMark(Bitmap bitmap, PointF centre) {
        this.waterMark = bitmap;
        this.centre = centre;
        invalidate();
    }

    private RectF bounds() {
        float x = centre == null ? getWidth() / 2f : centre.x;
        float y = centre == null ? getHeight() / 2f : centre.y;
        float halfWidth = waterMark.getWidth() / 2f;
        float halfHeight = waterMark.getHeight() / 2f;
        return new RectF(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (waterMark != null) {
            canvas.drawBitmap(waterMark, null, bounds(), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (waterMark == null) {
            return false;
        }
        RectF bounds = bounds();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!bounds.contains(event.getX(), event.getY())) {
                    return false;
                }
                grabX = event.getX() - bounds.centerX();
                grabY = event.getY() - bounds.centerY();
                break;
            case MotionEvent.ACTION_MOVE:
                centre = new PointF(event.getX() - grabX, event.getY() - grabY);
                invalidate();
                break;
        }
        return true;
    }
}
