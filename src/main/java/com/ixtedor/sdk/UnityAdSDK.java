/*
 * Adapts Unity Ads to BaseAdSDK for video and banner ads. It initialises the library once and
 * creates the ad object for each requested type.
 */
package com.ixtedor.sdk;

import android.app.Activity;

import com.ixtedor.sdk.ad.BaseAd;
import com.ixtedor.sdk.ad.IAd;
import com.ixtedor.sdk.base.BaseAdSDK;
import com.ixtedor.sdk.base.ISDKListener;
import com.unity3d.ads.UnityAds;

import java.util.Map;

public class UnityAdSDK extends BaseAdSDK {

    @Override
    public AdSDK.AdType[] getSupportAdType() {
        return new AdSDK.AdType[] {
                AdSDK.AdType.VIDEO, AdSDK.AdType.BANNER
        };
    }

    @Override
    public void init(Activity context, Map<String, String> params, final ISDKListener listener) {
        // Setup runs only while the library is uninitialised, so later calls skip it. The third
        // initialize argument is Unity's test-mode flag, and debug mode is turned on as well.
        if (!UnityAds.isInitialized()) {
            UnityAds.setDebugMode(true);
            String appId = params.get("appId");
            // The manager is registered before initialize so it receives the first ready events.
            UnityAds.addListener(UnityAdListenerManager.getInstance());
            UnityAds.initialize(context, appId, true);
        }
        // Success is reported at once, without waiting for Unity Ads to finish initialising. A
        // first load may therefore find its placement not yet ready.
        listener.onSuccess();
    }

    @Override
    public IAd createAd(AdSDK.AdType type, String spaceId) {
        BaseAd ad;
        switch (type) {
            case VIDEO:
                ad = new UnityVideoAd(pid, spaceId);
                break;
            case BANNER:
                ad = new UnityBannerAd(pid, spaceId);
                break;
            default:
                // Interstitial and any other type yield null.
                ad = null;
        }
        return ad;
    }
}
