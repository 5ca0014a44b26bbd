package com.ixtedor.sdk.base;

import android.app.Activity;

import com.ixtedor.sdk.AdSDK;
import com.ixtedor.sdk.ad.IAd;

import java.util.Map;

/**
 * An ad network: the game starts it with init, then makes the ad types it lists with createAd.
 */
public abstract class BaseAdSDK {

    /** The game's id on this network, handed to every ad it makes. */
    protected String pid;

    public void setPid(String pid) {
        this.pid = pid;
    }

    public abstract AdSDK.AdType[] getSupportAdType();

    public abstract void init(Activity context, Map<String, String> params, ISDKListener listener);

    /**
     * @return null for a type that getSupportAdType does not list
     */
    public abstract IAd createAd(AdSDK.AdType type, String spaceId);
}
