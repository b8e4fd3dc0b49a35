// Stand-in for the Audience Network's InterstitialAd (com.facebook.ads.InterstitialAd).
// Plain stand-in: there is no ad service, so an ad never loads and the listener is never called.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
