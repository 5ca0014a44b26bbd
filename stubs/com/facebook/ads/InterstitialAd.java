// Stand-in for Facebook Audience Network (an ad service, not rebuilt; the served SDK loads its code
// from a dex file, which a JVM cannot): answers come on the main thread, an ad loads when it has a
// placement id and fails without one; a shown ad is displayed, then closed.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends FullScreenAd {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        load(listener);
    }

    /** Displays the ad, which the player then dismisses; it can be shown once. */
    public void show() {
        loaded = false;
        listener.onInterstitialDisplayed(this);
        AudienceNetworkAds.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
    }

    public static class InterstitialLoadAdConfig {
        private final InterstitialAdListener listener;

        private InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    public class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }
}
