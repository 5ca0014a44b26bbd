/*
 * Loads and shows a full-screen interstitial for the "posId" in params, with this object as the
 * ad's listener. Events go to AdSDK: adLoad when the request is made, adReady on load, adShow when
 * shown, and adClosed on dismissal. show only displays an ad that is loaded and not invalidated,
 * and otherwise reports adFailed. Dismissal destroys and clears the ad, so a new loadAd is needed
 * before the next show.
 */
package com.ixtedor.sdk.fb;

import android.app.Activity;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.ixtedor.sdk.AdSDK;
import com.ixtedor.sdk.ad.IInterstitialAd;

import java.util.Map;

class FacebookInterstitialAd extends IInterstitialAd implements InterstitialAdListener {
    private static final String TAG = "FBAudienceNetwork";
    /**
     * Replaced on each loadAd and set to null on dismissal.
     */
    private InterstitialAd interstitialAd;

    public FacebookInterstitialAd(String pid, String spaceId) {
        super(pid, spaceId);
    }

    @Override
    public void loadAd(Activity context, Map<String, String> params) {
        // params must be non-null; a missing "posId" passes null to the ad constructor.
        String posId = params.get("posId");
        // Create the interstitial unit with the placement ID from params.
        interstitialAd = new InterstitialAd(context, posId);
        // Create the InterstitialAd with the LoadAdConfig.
        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd.buildLoadAdConfig().withAdListener(this).build();
        // Load the Interstitial ad.
        interstitialAd.loadAd(loadAdConfig);

        AdSDK.getInstance().adLoad(this);
    }

    @Override
    public void show() {
        // All three checks must pass; for example, a null ad after a dismissal goes to the failure
        // branch.
        if(interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()){
            interstitialAd.show();
            AdSDK.getInstance().adShow(this);
        }else{
            AdSDK.getInstance().adFailed(this, "Ad isn't initialized");
        }
    }

    @Override
    public void destroy() {
        if( interstitialAd != null ){
            interstitialAd.destroy();
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.e(TAG,"Interstitial Displayed");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Releasing the ad here makes a later show report adFailed until loadAd runs again.
        interstitialAd.destroy();
        interstitialAd = null;
        AdSDK.getInstance().adClosed(this);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The identity check drops errors from an ad replaced by a later loadAd.
        if (ad == interstitialAd) {
            Log.e(TAG,"Interstitial ad failed to load: " + adError.getErrorMessage());
            AdSDK.getInstance().adFailed(this, adError.getErrorMessage());
        }

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Same identity check as onError, so only the current ad reports ready.
        if( ad == interstitialAd ){
            Log.d(TAG,"Interstitial ad is loaded and ready to be displayed!");
            AdSDK.getInstance().adReady(this);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d(TAG,"Interstitial ad clicked!");
        // Unlike load and error callbacks, clicks are reported without checking which ad sent
        // them.
        AdSDK.getInstance().adClicked(this);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d(TAG,"Interstitial ad onLoggingImpression!");
    }
}
