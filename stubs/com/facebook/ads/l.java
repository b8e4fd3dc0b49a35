// Stand-in for the Audience Network's NativeAd under its obfuscated name com.facebook.ads.l.
// Plain stand-in: an ad never loads and the listener is never called.
package com.facebook.ads;

import android.content.Context;

public class l {

    private h listener;

    public l(Context context, String placementId) {
    }

    // setAdListener
    public void a(h listener) {
        this.listener = listener;
    }

    // loadAd
    public void c() {
    }
}
