// Stand-in for the Audience Network's Ad interface (com.facebook.ads.Ad). Only used as a parameter type.
package com.facebook.ads;

public interface Ad {
}
