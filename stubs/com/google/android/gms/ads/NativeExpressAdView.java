// Stand-in for Google Mobile Ads' NativeExpressAdView (com.google.android.gms.ads.NativeExpressAdView,
// old play-services-ads API), created in code. Plain stand-in: an empty View that never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;

public class NativeExpressAdView extends BaseAdView {

    public NativeExpressAdView(Context context) {
        super(context);
    }
}
