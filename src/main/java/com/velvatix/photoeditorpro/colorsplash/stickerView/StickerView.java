/*
 * Each sticker is a bitmap with a top-left corner, and onDraw paints them in list order. A down
 * event picks the topmost hit and stores where the finger sits inside it. Moves keep that offset
 * so the sticker does not jump, and up or cancel drops the pick.
 */
package com.velvatix.photoeditorpro.colorsplash.stickerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Shows the added bitmaps as stickers, the last added on top. A touch picks the topmost sticker
 * under the finger and moves it; a touch that hits no sticker is left to the views below.
 */
public class StickerView extends View {

    public static class Sticker {
        public Bitmap bitmap;
        public float x, y;

        Sticker(Bitmap bitmap, float x, float y) {
            this.bitmap = bitmap;
            this.x = x;
            this.y = y;
        }

        /**
         * Half-open bounds: a sticker at x 10 with width 50 takes x from 10 up to, but not
         * including, 60.
         */
        boolean contains(float px, float py) {
            return px >= x && py >= y && px < x + bitmap.getWidth() && py < y + bitmap.getHeight();
        }
    }

    ArrayList<Sticker> stickers = new ArrayList<>();
    Sticker selected;
    /**
     * Finger position minus the picked sticker's corner at the down event; kept for the whole
     * gesture.
     */
    float offsetX, offsetY;

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the list itself, so changes made through it change what onDraw paints.
     */
    public ArrayList<Sticker> getStickers() {
        return stickers;
    }

    /** Adds the bitmap centred in the view. */
    public void addSticker(Bitmap bitmap) {
        // Uses the view's current size; before layout the width and height are 0, so a 100x80
        // bitmap would get the corner (-50, -40).
        stickers.add(new Sticker(bitmap, (getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : stickers) {
            canvas.drawBitmap(sticker.bitmap, sticker.x, sticker.y, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                selected = null;
                // Starts from the last added sticker, the one drawn on top, so where stickers
                // overlap the visible one is picked.
                for (int i = stickers.size() - 1; i >= 0; i--) {
                    if (stickers.get(i).contains(event.getX(), event.getY())) {
                        selected = stickers.get(i);
                        break;
                    }
                }
                if (selected == null) {
                    return false;
                }
                offsetX = event.getX() - selected.x;
                offsetY = event.getY() - selected.y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (selected == null) {
                    return false;
                }
                selected.x = event.getX() - offsetX;
                selected.y = event.getY() - offsetY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selected = null;
                return true;
        }
        // Other actions, such as a second pointer, are claimed only while a sticker is held.
        return selected != null;
    }
}
