package com.velvatix.photoeditorpro.colorsplash.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the touched view with the finger. Raw (screen) coordinates are used, because the view
 * itself moves under the finger.
 */
public class TextTouchListener implements View.OnTouchListener {

    float offsetX, offsetY;

    public TextTouchListener() {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                offsetX = view.getX() - event.getRawX();
                offsetY = view.getY() - event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                view.setX(event.getRawX() + offsetX);
                view.setY(event.getRawY() + offsetY);
                break;
        }
        return true;
    }
}
