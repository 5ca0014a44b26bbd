package com.dalrerio.mixsdk.sdk.base;

/**
 * The activity callback of a channel SDK, reached through EagleSDK.onResume and onPause.
 */
public class BaseChannelSDK {

    public void onResume() {
    }

    public void onPause() {
    }
}
