// Stand-in for the Audience Network's NativeAdView under its obfuscated name com.facebook.ads.m.
// Plain stand-in: render gives an empty View (no ad is ever loaded to fill it).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public final class m {

    // NativeAdView.Type
    public enum a_2 {
        HEIGHT_300
    }

    private m() {
    }

    // render
    public static View a(Context context, l nativeAd, a_2 type) {
        return new View(context);
    }
}
