// Stand-in for the Audience Network's AdSettings (com.facebook.ads.AdSettings).
// Plain stand-in: no ad is ever served, so a test device changes nothing.
package com.facebook.ads;

public final class AdSettings {

    private AdSettings() {
    }

    public static void addTestDevice(String deviceHash) {
    }
}
