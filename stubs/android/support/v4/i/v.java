package android.support.v4.i;

import android.view.MotionEvent;

/** Stand-in for the support library's MotionEventCompat (obfuscated v): hands on to the framework. */
public class v {
    /** getActionMasked. */
    public static int a(MotionEvent event) {
        return event.getActionMasked();
    }
}
