/*
 * Adapts the Google Mobile Ads library to the BaseAdSDK contract for banner, interstitial and
 * video ads. It starts the library and builds the ad object for a requested type, passing the
 * inherited pid and the caller's space id. Each ad then runs its own load and show and reports
 * through AdSDK.
 */
package com.ixtedor.sdk;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.ixtedor.sdk.ad.BaseAd;
import com.ixtedor.sdk.ad.IAd;
import com.ixtedor.sdk.base.BaseAdSDK;
import com.ixtedor.sdk.base.ISDKListener;

import java.util.Map;

public class GoogleAdSDK extends BaseAdSDK {

    @Override
    public AdSDK.AdType[] getSupportAdType() {
        return new AdSDK.AdType[]{AdSDK.AdType.BANNER, AdSDK.AdType.INTERSTITIAL, AdSDK.AdType.VIDEO};
    }

    @Override
    public void init(Activity context, Map<String, String> params, final ISDKListener listener) {
        MobileAds.initialize(context.getApplication(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                listener.onSuccess();
            }
        });
    }

    @Override
    public IAd createAd(AdSDK.AdType type, String spaceId) {
        BaseAd ad;
        switch (type) {
            case INTERSTITIAL:
                ad = new GoogleInterstitialAd(pid, spaceId);
                break;
            case BANNER:
                ad = new GoogleBannerAd(pid, spaceId);
                break;
            case VIDEO:
                ad = new GoogleVideoAd(pid, spaceId);
                break;
            default:
                // Any type not returned by getSupportAdType yields null, so callers must check the
                // result.
                ad = null;
        }
        return ad;
    }
}
