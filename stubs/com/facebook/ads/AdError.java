// Stand-in for the Audience Network's AdError (com.facebook.ads.AdError). Only used as a parameter type.
package com.facebook.ads;

public class AdError {
}
