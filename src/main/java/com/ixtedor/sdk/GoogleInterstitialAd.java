/*
 * Wraps a Google InterstitialAd. loadAd creates it for the "posId" unit, routes its listener
 * events to the AdSDK singleton and sends a request. show displays it once that load has finished.
 * show always uses the instance from the latest loadAd, so loadAd must run first.
 */
package com.ixtedor.sdk;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.ixtedor.sdk.ad.IInterstitialAd;

import java.util.Map;

public class GoogleInterstitialAd extends IInterstitialAd {

    private InterstitialAd mInterstitialAd;

    public GoogleInterstitialAd(String pid, String mSpaceId) {
        super(pid, mSpaceId);
    }

    @Override
    public void loadAd(Activity activity, Map<String, String> params) {
        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(params.get("posId"));
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // Unlike the banner, a finished load only reports readiness. The caller decides
                // when to call show.
                AdSDK.getInstance().adReady(GoogleInterstitialAd.this);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                AdSDK.getInstance().adShow(GoogleInterstitialAd.this);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                AdSDK.getInstance().adFailed(GoogleInterstitialAd.this, "errorCode: " + errorCode);
            }

            @Override
            public void onAdClicked() {
                AdSDK.getInstance().adClicked(GoogleInterstitialAd.this);
            }

            @Override
            public void onAdClosed() {
                AdSDK.getInstance().adClosed(GoogleInterstitialAd.this);
            }
        });
        mInterstitialAd.loadAd(SDKHelper.getAdRequest());
        AdSDK.getInstance().adLoad(this);
    }

    @Override
    public void show() {
        // isLoaded is false while the request is still in flight or after it has failed. In those
        // cases show reports adFailed instead of waiting.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            AdSDK.getInstance().adFailed(this, "interstitial not loaded");
        }
    }

    /**
     * The ad holds no view or container, so nothing is released. The InterstitialAd stays until
     * the next loadAd replaces it.
     */
    @Override
    public void destroy() {

    }
}
