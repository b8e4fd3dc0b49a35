// Stand-in for the Audience Network's Ad interface (com.facebook.ads.Ad): the ad handed to the
// listener callbacks, which tell the ads apart by their placement id.
package com.facebook.ads;

public interface Ad {

    String getPlacementId();
}
