// Stand-in for the Facebook SDK's FacebookSdk under its obfuscated name com.facebook.k.
// Plain stand-in: hands on to the real-name stand-in, which does nothing.
package com.facebook;

import android.content.Context;

public final class k {

    private k() {
    }

    // sdkInitialize
    public static void a(Context context) {
        FacebookSdk.sdkInitialize(context);
    }
}
