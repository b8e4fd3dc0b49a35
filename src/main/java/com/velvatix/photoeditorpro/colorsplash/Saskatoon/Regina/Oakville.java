package com.velvatix.photoeditorpro.colorsplash.Saskatoon.Regina;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Pinch-zoom and pan container of the draw-mode layers. zoomEnabled reads as in DrawingView (brush
 * mode; Burlington sets both together): while it is false, the touches the children leave (the
 * drawing view takes none then) pan with one finger and zoom about the midpoint with two. The
 * children are scaled by zoom and moved by (translateX + translateScaleX, translateY + offsetY),
 * where translateX/Y come from panning and translateScaleX/offsetY keep the pinch midpoint in place.
 */
public class Oakville extends RelativeLayout {

    public float translateScaleX, offsetY, zoom = 1.0f, translateX, translateY;
    public boolean zoomEnabled = true;
    float lastX, lastY, lastDistance;

    public Oakville(Context context) {
        super(context);
    }

    public Oakville(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Back to no zoom and no pan. */
    public void reset() {
        translateScaleX = 0.0f;
        offsetY = 0.0f;
        zoom = 1.0f;
        translateX = 0.0f;
        translateY = 0.0f;
        applyTransform();
    }

    void applyTransform() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setPivotX(0);
            child.setPivotY(0);
            child.setScaleX(zoom);
            child.setScaleY(zoom);
            child.setTranslationX(translateX + translateScaleX);
            child.setTranslationY(translateY + offsetY);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomEnabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                lastDistance = 0;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    lastDistance = distance(event);
                    lastX = (event.getX(0) + event.getX(1)) / 2;
                    lastY = (event.getY(0) + event.getY(1)) / 2;
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() == 2) {
                    int remaining = event.getActionIndex() == 0 ? 1 : 0;
                    lastX = event.getX(remaining);
                    lastY = event.getY(remaining);
                    lastDistance = 0;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                boolean pinch = event.getPointerCount() >= 2 && lastDistance > 0;
                float x = pinch ? (event.getX(0) + event.getX(1)) / 2 : event.getX();
                float y = pinch ? (event.getY(0) + event.getY(1)) / 2 : event.getY();
                // The content under the last finger position follows the finger ...
                translateX += x - lastX;
                translateY += y - lastY;
                lastX = x;
                lastY = y;
                if (pinch) {
                    // ... and a pinch zooms about that point, which therefore stays in place.
                    float d = distance(event);
                    float newZoom = Math.max(1.0f, Math.min(zoom * d / lastDistance, 10.0f));
                    float ratio = newZoom / zoom;
                    translateScaleX += (x - translateX - translateScaleX) * (1 - ratio);
                    offsetY += (y - translateY - offsetY) * (1 - ratio);
                    zoom = newZoom;
                    lastDistance = d;
                }
                applyTransform();
                return true;
        }
        return true;
    }

    static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
