package com.myandroid.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the view it is set on with one finger, and scales and turns it about its centre with two.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private float lastX;
    private float lastY;
    /**
     * Distance and angle between the first two fingers at the last event; 0 when fewer are down.
     */
    private float lastSpan;
    private float lastAngle;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // In the parent's frame, so the view's own move, scale and turn do not shift the points.
        MotionEvent e = MotionEvent.obtain(event);
        e.transform(view.getMatrix());
        int action = e.getActionMasked();
        // The finger that stays: the other one when the first of two is lifted.
        int finger = action == MotionEvent.ACTION_POINTER_UP && e.getActionIndex() == 0 ? 1 : 0;
        float x = e.getX(finger);
        float y = e.getY(finger);
        if (e.getPointerCount() > 1 && action != MotionEvent.ACTION_POINTER_UP) {
            float dx = e.getX(1) - e.getX(0);
            float dy = e.getY(1) - e.getY(0);
            float span = (float) Math.hypot(dx, dy);
            float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
            if (action == MotionEvent.ACTION_MOVE && lastSpan > 0) {
                float scale = view.getScaleX() * span / lastSpan;
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setRotation(view.getRotation() + angle - lastAngle);
            }
            lastSpan = span;
            lastAngle = angle;
        } else {
            if (action == MotionEvent.ACTION_MOVE) {
                view.setTranslationX(view.getTranslationX() + x - lastX);
                view.setTranslationY(view.getTranslationY() + y - lastY);
            }
            lastSpan = 0;
        }
        lastX = x;
        lastY = y;
        e.recycle();
        return true;
    }
}
