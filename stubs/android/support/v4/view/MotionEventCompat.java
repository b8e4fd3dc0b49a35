package android.support.v4.view;

import android.view.MotionEvent;

/** Stand-in for the support library's MotionEventCompat: hands on to the framework. */
public class MotionEventCompat {
    public static int getActionMasked(MotionEvent event) {
        return event.getActionMasked();
    }
}
