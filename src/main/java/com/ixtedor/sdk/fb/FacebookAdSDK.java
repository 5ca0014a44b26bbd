/*
 * Plugs the Audience Network SDK into the BaseAdSDK framework. It declares video, interstitial and
 * banner as supported types and initializes the network. It builds one ad object per requested
 * type, passing the inherited pid and the caller's spaceId. init reports its outcome through
 * ISDKListener, either from the asynchronous init callback or at once when the network is already
 * initialized.
 */
package com.ixtedor.sdk.fb;

import android.app.Activity;
import android.util.Log;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.BuildConfig;
import com.ixtedor.sdk.AdSDK;
import com.ixtedor.sdk.ad.BaseAd;
import com.ixtedor.sdk.ad.IAd;
import com.ixtedor.sdk.base.BaseAdSDK;
import com.ixtedor.sdk.base.ISDKListener;

import java.util.Map;

public class FacebookAdSDK extends BaseAdSDK {

    /**
     * A new array is built on each call; createAd handles exactly these three types.
     */
    @Override
    public AdSDK.AdType[] getSupportAdType() {
        return new AdSDK.AdType[]{
                AdSDK.AdType.VIDEO,
                AdSDK.AdType.INTERSTITIAL,
                AdSDK.AdType.BANNER
        };
    }

    /**
     * The listener may be null, and each callback checks for that.
     */
    @Override
    public void init(Activity context, Map<String, String> params, final ISDKListener listener) {
        if (!AudienceNetworkAds.isInitialized(context)) {
            // This flag comes from the BuildConfig imported from the ads package, not from the
            // app.
            if (BuildConfig.DEBUG) {
                AdSettings.turnOnSDKDebugger(context);
            }
            AudienceNetworkAds
                    .buildInitSettings(context)
                    .withInitListener(new AudienceNetworkAds.InitListener() {
                        @Override
                        public void onInitialized(AudienceNetworkAds.InitResult initResult) {
                            if (initResult.isSuccess()) {
                                if (listener != null) {
                                    listener.onSuccess();
                                }
                            } else {
                                if (listener != null) {
                                    listener.onFailed(initResult.getMessage());
                                }
                            }
                            // The result message is logged for both success and failure.
                            Log.d("FBAudienceNetwork", "initResult:" + initResult.getMessage());
                        }
                    })
                    .initialize();
        }else{
            if (listener != null) {
                listener.onSuccess();
            }
        }
    }

    /**
     * type must be non-null, since its name is logged first; a type outside the three cases
     * returns null.
     */
    @Override
    public IAd createAd(AdSDK.AdType type, String spaceId) {
        Log.e("FBAudienceNetwork","create Ad type:" + type.name() + " spaceId:" + spaceId);
        BaseAd ad = null;
        switch (type){
            case VIDEO:
                ad = new FacebookRewardedVideoAd(pid,spaceId);
                break;
            case INTERSTITIAL:
                ad = new FacebookInterstitialAd(pid,spaceId);
                break;
            case BANNER:
                ad = new FacebookBannerAd(pid,spaceId);
                break;
        }
        return ad;
    }
}
