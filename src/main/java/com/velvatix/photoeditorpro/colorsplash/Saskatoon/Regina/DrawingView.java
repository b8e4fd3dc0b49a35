package com.velvatix.photoeditorpro.colorsplash.Saskatoon.Regina;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The top layer of the colour-splash editor. Each finger stroke erases the shown image along its
 * path, brushMove pixels above the finger, so the layer below shows through. The image and the
 * strokes are drawn into one offscreen layer and the strokes cut it with CLEAR, so undo and redo
 * only change the stroke list.
 */
public class DrawingView extends ImageView {

    public static class Stroke {
        public final float width;
        public final ArrayList<PointF> points = new ArrayList<>();

        Stroke(float width) {
            this.width = width;
        }
    }

    // Shared by every DrawingView, as Burlington replaces the view each time drawing is switched on.
    public static ArrayList<Stroke> items = new ArrayList<>();
    ArrayList<Stroke> undoneItems = new ArrayList<>();

    public int brushMove;
    /**
     * Brush mode, as Burlington's buttons read it: erase sets it, and the zoom button clears it
     * (blinking) and sets it again. While false, touches do not draw and go on to the zoom container.
     */
    public boolean zoomEnabled = true;
    boolean touchable = true;
    float brushSize = 30;
    Stroke current;
    Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DrawingView(Context context) {
        super(context);
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public void setBrushSize(int size) {
        brushSize = size;
    }

    public void undo() {
        if (items.size() > 0) {
            undoneItems.add(items.remove(items.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (undoneItems.size() > 0) {
            items.add(undoneItems.remove(undoneItems.size() - 1));
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchable || !zoomEnabled) {
            return false;
        }
        PointF point = new PointF(event.getX(), event.getY() - brushMove);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke(brushSize);
                current.points.add(point);
                items.add(current);
                undoneItems.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.points.add(point);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                current = null;
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        for (Stroke stroke : items) {
            // Every point is a lineTo, so a single tap still leaves a round dot.
            Path path = new Path();
            path.moveTo(stroke.points.get(0).x, stroke.points.get(0).y);
            for (PointF p : stroke.points) {
                path.lineTo(p.x, p.y);
            }
            erasePaint.setStrokeWidth(stroke.width);
            canvas.drawPath(path, erasePaint);
        }
        canvas.restoreToCount(layer);
    }
}
