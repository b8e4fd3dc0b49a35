// Stand-in for the Audience Network's AdSettings under its obfuscated name com.facebook.ads.e.
// Plain stand-in: no ad is ever served, so a test device changes nothing.
package com.facebook.ads;

public final class e {

    private e() {
    }

    // addTestDevice
    public static void a(String deviceHash) {
    }
}
