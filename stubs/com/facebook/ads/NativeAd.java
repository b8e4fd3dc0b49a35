// Stand-in for the Audience Network's NativeAd (com.facebook.ads.NativeAd).
// Plain stand-in: an ad never loads and the listener is never called.
package com.facebook.ads;

import android.content.Context;

public class NativeAd {

    private InterstitialAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
    }
}
