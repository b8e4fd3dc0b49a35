package android.support.v4.c;

import android.content.Context;

/** Stand-in for the support library's ContextCompat (obfuscated a): hands on to the framework. */
public class a_2 {
    /** checkSelfPermission. */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    /** getColor. */
    public static int c(Context context, int id) {
        return context.getColor(id);
    }
}
