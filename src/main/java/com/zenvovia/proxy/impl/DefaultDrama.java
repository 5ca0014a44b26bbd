/*
 * A game drives these calls across its session. initSdk takes the game id, extra arguments and the
 * listener; then come login, switch, logout, pay, data submission and exit, plus the resume and
 * pause hooks.
 */
package com.zenvovia.proxy.impl;

import android.app.Activity;

import com.dalrerio.mixsdk.sdk.PayParams;
import com.dalrerio.mixsdk.sdk.UserExtraData;
import com.zenvovia.proxy.ISdkListener;

import java.util.Map;

/**
 * What a game calls on a proxy channel; a method does nothing until the channel overrides it.
 */
public abstract class DefaultDrama {

    public void initSdk(Activity activity, String gid, Map<String, String> args, ISdkListener callback) {
    }

    public void login(Activity activity) {
    }

    public void switchLogin(Activity activity) {
    }

    public void logout(Activity activity) {
    }

    public void pay(Activity activity, PayParams payParams) {
    }

    public void submitExtraData(UserExtraData data) {
    }

    public void exitSdk(Activity activity) {
    }

    public boolean isSupport(String method) {
        // Every method is reported unsupported unless a channel overrides this.
        return false;
    }

    public ISdkListener getSdkListener() {
        // Null by default, so a caller must allow for having no listener.
        return null;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
