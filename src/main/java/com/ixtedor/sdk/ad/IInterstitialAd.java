package com.ixtedor.sdk.ad;

import android.app.Activity;

import java.util.Map;

/**
 * A full-screen ad, shown once it is ready; params carry its "posId".
 */
public abstract class IInterstitialAd extends BaseAd {

    public IInterstitialAd(String pid, String spaceId) {
        super(pid, spaceId);
    }

    public abstract void loadAd(Activity activity, Map<String, String> params);

    public abstract void show();

    public abstract void destroy();
}
