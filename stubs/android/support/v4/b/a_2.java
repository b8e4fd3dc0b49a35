package android.support.v4.b;

import android.app.Activity;

/** Stand-in for the support library's ActivityCompat (obfuscated a): hands on to the framework. */
public class a_2 {
    /** requestPermissions. */
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
