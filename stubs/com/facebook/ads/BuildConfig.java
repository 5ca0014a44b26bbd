// Stand-in for Facebook Audience Network (an ad service, not rebuilt; the served SDK loads its code
// from a dex file, which a JVM cannot): answers come on the main thread, an ad loads when it has a
// placement id and fails without one; a shown ad is displayed, then closed.
package com.facebook.ads;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
