// Stand-in for the Audience Network's InterstitialAdListener (com.facebook.ads.InterstitialAdListener),
// with the method names its caller (FilterFragment2) overrides: a = ad loaded, onError, and four more
// callbacks b..e. The stand-in ads never call it.
package com.facebook.ads;

public interface InterstitialAdListener {

    void a(Ad ad);

    void onError(Ad ad, AdError error);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);

    void e(Ad ad);
}
