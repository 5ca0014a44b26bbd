package com.ixtedor.sdk;

import com.ixtedor.sdk.ad.IAd;

/**
 * How the game hears every step of its ads, from any network.
 */
public interface IAdSDKListener {
    void onAdLoad(IAd ad);

    void onAdReady(IAd ad);

    void onAdShow(IAd ad);

    void onAdFailed(IAd ad, String msg);

    void onAdClicked(IAd ad);

    void onAdClosed(IAd ad);

    void onPlayStarted(IAd ad);

    void onPlayCompleted(IAd ad);

    void onPlayError(IAd ad, String msg);
}
