package com.ixtedor.sdk.ad;

import android.app.Activity;

import java.util.Map;

/**
 * A rewarded video, played once it is ready; params carry its "posId".
 */
public abstract class IVideoAd extends BaseAd {

    public IVideoAd(String pid, String spaceId) {
        super(pid, spaceId);
    }

    public abstract void loadAd(Activity activity, Map<String, String> params);

    public abstract void play();

    public abstract void destroy();
}
