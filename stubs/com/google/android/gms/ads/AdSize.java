// Stand-in for Google Mobile Ads (an ad service, not rebuilt): loads answer on the main thread,
// loaded with an ad unit id and failed without one; a shown ad opens, then closes.
package com.google.android.gms.ads;

public class AdSize {

    /** The full width of the screen, with a height that fits it. */
    public static final AdSize SMART_BANNER = new AdSize();
}
