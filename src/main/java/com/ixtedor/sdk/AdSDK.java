/*
 * Shared relay between the ad adapters and the game. Each method passes its ad, and a message
 * where there is one, to the listener method of the same name. Only one listener is held, and each
 * setAdListener replaces it. With none set, events are dropped.
 */
package com.ixtedor.sdk;

import com.ixtedor.sdk.ad.IAd;

/**
 * Where the ad adapters report each step; the game hears them through the listener it sets.
 */
public class AdSDK {

    /**
     * The values that BaseAdSDK uses in getSupportAdType and createAd.
     */
    public enum AdType {
        BANNER, INTERSTITIAL, VIDEO
    }

    /**
     * Made on the first getInstance call and kept for the life of the process.
     */
    private static AdSDK instance;

    private IAdSDKListener listener;

    public static AdSDK getInstance() {
        if (instance == null) {
            instance = new AdSDK();
        }
        return instance;
    }

    public void setAdListener(IAdSDKListener listener) {
        this.listener = listener;
    }

    public void adLoad(IAd ad) {
        if (listener != null) {
            listener.onAdLoad(ad);
        }
    }

    public void adReady(IAd ad) {
        if (listener != null) {
            listener.onAdReady(ad);
        }
    }

    public void adShow(IAd ad) {
        if (listener != null) {
            listener.onAdShow(ad);
        }
    }

    /**
     * The message from the adapter is passed on as is.
     */
    public void adFailed(IAd ad, String msg) {
        if (listener != null) {
            listener.onAdFailed(ad, msg);
        }
    }

    public void adClicked(IAd ad) {
        if (listener != null) {
            listener.onAdClicked(ad);
        }
    }

    public void adClosed(IAd ad) {
        if (listener != null) {
            listener.onAdClosed(ad);
        }
    }

    public void playStarted(IAd ad) {
        if (listener != null) {
            listener.onPlayStarted(ad);
        }
    }

    public void playCompleted(IAd ad) {
        if (listener != null) {
            listener.onPlayCompleted(ad);
        }
    }

    public void playError(IAd ad, String msg) {
        if (listener != null) {
            listener.onPlayError(ad, msg);
        }
    }
}
