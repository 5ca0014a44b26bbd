// Stand-in for Facebook Audience Network (an ad service, not rebuilt; the served SDK loads its code
// from a dex file, which a JVM cannot): answers come on the main thread, an ad loads when it has a
// placement id and fails without one; a shown ad is displayed, then closed.
package com.facebook.ads;

/** What an interstitial and a rewarded video share: loading once, then showing once. */
abstract class FullScreenAd implements Ad {

    private final String placementId;
    boolean loaded;
    private boolean invalidated;

    FullScreenAd(String placementId) {
        this.placementId = placementId;
    }

    void load(AdListener listener) {
        AudienceNetworkAds.load(this, placementId, listener, new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return invalidated;
    }

    @Override
    public void destroy() {
        invalidated = true;
    }
}
