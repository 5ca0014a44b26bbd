package com.zenvovia.proxy.impl;

import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.other.EagleEvent;
import com.dalrerio.mixsdk.sdk.plugin.EagleAntiAddictionPlugin;
import com.dalrerio.mixsdk.sdk.verify.EagleAntiAddictionInfo;
import com.seldenix.doraemon.event.SDKEventBus;
import com.seldenix.doraemon.event.Subscribe;

/**
 * The gate between certification and login. A minor may play only when the anti-addiction
 * plugin allows it, which then starts the play-time heartbeat; the plugin's tips log the player
 * out through the channel, and a logout stops the heartbeat.
 */
public class AntiAddictionImpl {

    private final EagleAntiAddictionPlugin plugin = new EagleAntiAddictionPlugin();
    private AntiAdditionCallback mListener;

    public AntiAddictionImpl(final DramaSdkImpl drama) {
        plugin.registerEvent(new EagleEvent() {
            @Override
            public void onLogout() {
                drama.logout(EagleSDK.getInstance().getContext());
            }
        });
        SDKEventBus.getDefault().register(this);
    }

    @Subscribe(event = 6)
    public void onLogoutResult() {
        plugin.isSupportMethod("logout");
    }

    public void setAntiAddictionListener(AntiAdditionCallback callback) {
        mListener = callback;
    }

    public void onResult(EagleAntiAddictionInfo info) {
        if (mListener == null) {
            return;
        }
        // Adults and players without certification data play freely.
        if (info.getMinor() != 1 || plugin.isSupportMethod("login")) {
            mListener.allow();
        } else {
            mListener.refuse("未成年人当前时段不能进入游戏");
        }
    }

    public interface AntiAdditionCallback {
        void allow();

        void refuse(String reason);
    }
}
