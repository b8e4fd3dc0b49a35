// Stand-in for the Audience Network's Ad interface under its obfuscated name com.facebook.ads.a_2.
package com.facebook.ads;

public interface a_2 extends Ad {

    // getPlacementId
    String a();
}
