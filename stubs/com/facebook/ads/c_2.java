// Stand-in for the Audience Network's AdError under its obfuscated name com.facebook.ads.c_2.
// Only used as a parameter type.
package com.facebook.ads;

public class c_2 extends AdError {
}
