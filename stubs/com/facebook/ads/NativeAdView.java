// Stand-in for the Audience Network's NativeAdView (com.facebook.ads.NativeAdView).
// Plain stand-in: render gives an empty View (no ad is ever loaded to fill it).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public final class NativeAdView {

    public enum Type {
        HEIGHT_300
    }

    private NativeAdView() {
    }

    public static View render(Context context, NativeAd nativeAd, Type type) {
        return new View(context);
    }
}
