/*
 * Loads and plays a rewarded video for the "posId" in params, with this object as listener. Events
 * go to AdSDK: adLoad when the request is made, adReady on load, and adShow with playStarted when
 * play shows the ad. The SDK callbacks then report playCompleted when the video finishes and
 * adClosed when it is closed. Closing does not release the ad; only destroy does, and a later play
 * then reports adFailed.
 */
package com.ixtedor.sdk.fb;

import android.app.Activity;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.ixtedor.sdk.AdSDK;
import com.ixtedor.sdk.ad.IVideoAd;

import java.util.Map;

class FacebookRewardedVideoAd extends IVideoAd implements RewardedVideoAdListener {
    private static final String TAG = "FBAudienceNetwork";

    /**
     * Set by loadAd; null before the first load and after destroy.
     */
    private RewardedVideoAd mRewardedVideoAd;

    public FacebookRewardedVideoAd(String pid, String spaceId) {
        super(pid, spaceId);
    }

    @Override
    public void loadAd(Activity context,Map<String, String> params) {
        // params must be non-null; a missing "posId" passes null to the ad constructor.
        String posId = params.get("posId");
        mRewardedVideoAd = new RewardedVideoAd(context, posId);
        // Create the rewarded video ad with the LoadAdConfig.
        RewardedVideoAd.RewardedVideoLoadAdConfig loadAdConfig = mRewardedVideoAd.buildLoadAdConfig().withAdListener(this).build();
        // Load the rewarded video ad.
        mRewardedVideoAd.loadAd(loadAdConfig);
        // Reported when the request is made, before the load result.
        AdSDK.getInstance().adLoad(this);
    }

    @Override
    public void play() {
        // Plays only a loaded, valid ad; a null ad, one still loading or an invalidated ad goes to
        // adFailed.
        if(mRewardedVideoAd != null && mRewardedVideoAd.isAdLoaded() && !mRewardedVideoAd.isAdInvalidated()) {
            mRewardedVideoAd.show();
            AdSDK.getInstance().adShow(this);
            // Both events are sent right after show is called, adShow first.
            AdSDK.getInstance().playStarted(this);
        }else{
            AdSDK.getInstance().adFailed(this, "Video ad isn't initialized");
        }
    }

    @Override
    public void destroy() {
        // Clearing the field makes later play calls report adFailed until loadAd runs again.
        if( mRewardedVideoAd != null ){
            mRewardedVideoAd.destroy();
            mRewardedVideoAd = null;
        }
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // Errors from an ad replaced by a later loadAd fail the identity check and are dropped.
        if (ad == mRewardedVideoAd) {
            // Rewarded video ad failed to load
            Log.e(TAG, "Rewarded video ad failed to load: " + error.getErrorMessage());
            AdSDK.getInstance().adFailed(this, error.getErrorMessage());
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Only the current ad's load is reported as ready.
        if (ad == mRewardedVideoAd) {
            // Rewarded video ad is loaded and ready to be displayed
            Log.d(TAG, "Rewarded video ad is loaded and ready to be displayed!");
            AdSDK.getInstance().adReady(this);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Rewarded video ad clicked
        Log.d(TAG, "Rewarded video ad clicked!");
        // Clicks are reported without checking which ad sent them.
        AdSDK.getInstance().adClicked(this);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Rewarded video ad impression
        Log.d(TAG, "Rewarded video ad impression logged!");
    }

    @Override
    public void onRewardedVideoCompleted() {
        // Rewarded video played to completion
        Log.d(TAG, "Rewarded video completed!");
        // Completion is reported on its own, separately from closing.
        AdSDK.getInstance().playCompleted(this);
    }

    @Override
    public void onRewardedVideoClosed() {
        // The rewarded video ad was closed
        Log.d(TAG, "Rewarded video ad closed!");
        // The ad stays allocated after close; destroy must still be called to release it.
        AdSDK.getInstance().adClosed(this);
    }
}
