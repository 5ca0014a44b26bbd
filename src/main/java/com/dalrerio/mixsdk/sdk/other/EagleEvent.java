package com.dalrerio.mixsdk.sdk.other;

import com.dalrerio.mixsdk.sdk.EagleSDK;

/**
 * What a plugin's tips do for the game; by default a logout is told to the game through EagleSDK.
 */
public class EagleEvent {

    public void onLogout() {
        EagleSDK.getInstance().onLogout();
    }
}
