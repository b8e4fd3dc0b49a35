// Stand-in for the Audience Network's InterstitialAdListener (com.facebook.ads.InterstitialAdListener),
// with its six callbacks. The stand-in ads never call it.
package com.facebook.ads;

public interface InterstitialAdListener {

    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError error);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
