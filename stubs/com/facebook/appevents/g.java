// Stand-in for the Facebook SDK's AppEventsLogger under its obfuscated name com.facebook.appevents.g.
// Plain stand-in: hands on to the real-name stand-in, which does nothing.
package com.facebook.appevents;

import android.content.Context;

public final class g {

    private g() {
    }

    // activateApp
    public static void a(Context context) {
        AppEventsLogger.activateApp(context);
    }
}
