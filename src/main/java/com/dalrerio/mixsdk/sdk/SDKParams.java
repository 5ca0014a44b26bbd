package com.dalrerio.mixsdk.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The settings that the game hands to EagleSDK.init, such as "IP", "xGameID" and "Eagle_Channel".
 */
public class SDKParams {

    private final Map<String, String> params;

    public SDKParams(Map<String, String> params) {
        this.params = new HashMap<>(params);
    }

    public String getString(String key) {
        return params.get(key);
    }

    /**
     * 0 for a missing or non-numeric value.
     */
    public int getInt(String key) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
