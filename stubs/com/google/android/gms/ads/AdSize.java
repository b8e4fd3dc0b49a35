// Stand-in for Google Mobile Ads' AdSize (com.google.android.gms.ads.AdSize): a width and a height
// in dp; SMART_BANNER is full width (-1) by automatic height (-2).
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
