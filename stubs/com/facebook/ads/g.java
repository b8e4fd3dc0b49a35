// Stand-in for the Audience Network's InterstitialAd under its obfuscated name com.facebook.ads.g.
// Plain stand-in: it is the real-name stand-in with the obfuscated member names; an ad never loads
// and the listener is never called.
package com.facebook.ads;

import android.content.Context;

public class g extends InterstitialAd {

    private h listener;

    public g(Context context, String placementId) {
        super(context, placementId);
    }

    // setAdListener
    public void a(h listener) {
        this.listener = listener;
    }

    // loadAd
    public void b() {
        loadAd();
    }

    // isAdLoaded
    public boolean c() {
        return isAdLoaded();
    }

    // show
    public void d() {
        show();
    }
}
