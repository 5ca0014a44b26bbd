package com.ixtedor.sdk.ad;

/**
 * An ad made by BaseAdSDK.createAd: an IBannerAd, IInterstitialAd or IVideoAd.
 */
public interface IAd {
}
