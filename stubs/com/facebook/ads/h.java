// Stand-in for the Audience Network's InterstitialAdListener under its obfuscated name
// com.facebook.ads.h: a(ad) = ad loaded, a(ad, error) = error, b..e = the other callbacks.
// The stand-in ads never call it.
package com.facebook.ads;

public interface h {

    void a(a_2 ad);

    void a(a_2 ad, c_2 error);

    void b(a_2 ad);

    void c(a_2 ad);

    void d(a_2 ad);

    void e(a_2 ad);
}
