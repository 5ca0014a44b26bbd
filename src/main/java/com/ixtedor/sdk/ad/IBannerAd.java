package com.ixtedor.sdk.ad;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.Map;

/**
 * A banner put into the game's container; params carry its "posId".
 */
public abstract class IBannerAd extends BaseAd {

    public IBannerAd(String pid, String spaceId) {
        super(pid, spaceId);
    }

    public abstract void loadAd(Activity activity, ViewGroup container, Map<String, String> params);

    public abstract void hide();

    public abstract void destroy();
}
