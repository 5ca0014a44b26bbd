/*
 * Shows a 50dp-high banner inside a caller-supplied container. loadAd first tears down any earlier
 * banner, builds a new AdView for the "posId" in params and attaches it. It then loads the view
 * with this object as its listener and reports adLoad to AdSDK straight away. When the load
 * succeeds, adReady and adShow are reported together, because the banner is already on screen.
 * hide and destroy remove the view and release it.
 */
package com.ixtedor.sdk.fb;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.ixtedor.sdk.AdSDK;
import com.ixtedor.sdk.ad.IBannerAd;

import java.util.Map;

public class FacebookBannerAd extends IBannerAd implements AdListener {
    private static final String TAG = "FBAudienceNetwork";
    /**
     * Null before the first load and after hide or destroy.
     */
    private AdView bannerAdView;
    private ViewGroup mBannerAdContainer;

    public FacebookBannerAd(String pid, String mSpaceId) {
        super(pid, mSpaceId);
    }

    @Override
    public void loadAd(Activity activity, ViewGroup bannerAdContainer,Map<String, String> params) {
        // A banner from an earlier load is taken down first.
        destroy();
        mBannerAdContainer = bannerAdContainer;
        // params must be non-null; a missing "posId" passes null to AdView.
        String posId = params.get("posId");
        bannerAdView = new AdView(activity, posId, AdSize.BANNER_HEIGHT_50);
        // With a null container the banner still loads but is never attached.
        if( mBannerAdContainer != null )
            mBannerAdContainer.addView(bannerAdView);

        // Request an ad
        bannerAdView.loadAd(
                bannerAdView.buildLoadAdConfig().withAdListener(this).build());
        // Reported as soon as the request is made, before the load result.
        AdSDK.getInstance().adLoad(this);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // After a reload, callbacks from the earlier view no longer match bannerAdView and are
        // dropped.
        if (ad == bannerAdView) {
            Log.e(TAG,"banner ad failed to load: " + adError.getErrorMessage());
            AdSDK.getInstance().adFailed(this, adError.getErrorMessage());
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (ad == bannerAdView) {
            AdSDK.getInstance().adReady(this);
            AdSDK.getInstance().adShow(this);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        AdSDK.getInstance().adClicked(this);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d(TAG, "banner ad impression logged!");
    }

    @Override
    public void destroy() {
        // Removes every child of the container, not only the banner.
        if( mBannerAdContainer != null )
            mBannerAdContainer.removeAllViews();
        if(bannerAdView != null){
            bannerAdView.destroy();
            bannerAdView = null;
        }
    }

    @Override
    public void hide() {
        if( mBannerAdContainer != null )
            mBannerAdContainer.removeAllViews();
        if(bannerAdView != null){
            bannerAdView.destroy();
            bannerAdView = null;
        }
    }
}
