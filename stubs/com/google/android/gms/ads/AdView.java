// Stand-in for Google Mobile Ads' banner AdView (com.google.android.gms.ads.AdView), created in code.
// Plain stand-in: an empty View that never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }
}
