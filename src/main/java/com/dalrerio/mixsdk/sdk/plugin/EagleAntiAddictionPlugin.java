/*
 * Hooks anti-addiction checks into method dispatch. For login or logout, isSupportMethod starts or
 * stops AntiAddictionManager work as a side effect of answering.
 */
package com.dalrerio.mixsdk.sdk.plugin;

import android.text.TextUtils;
import android.util.Log;

import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.IPlugin;
import com.dalrerio.mixsdk.sdk.other.EagleEvent;
import com.dalrerio.mixsdk.sdk.plugin.addiction.AntiAddictionManager;
import com.dalrerio.mixsdk.sdk.utils.StoreUtils;

public class EagleAntiAddictionPlugin implements IPlugin {
    private static final String TAG = "AntiAddictionPlugin";

    @Override
    public boolean isSupportMethod(String methodName) {
        // Null or empty names report unsupported. Any other name not listed below reports
        // supported.
        if (!TextUtils.isEmpty(methodName)) {
            switch (methodName) {
                case "login":
                    // Login reports unsupported when no uid is stored under seiya_uid, before the
                    // manager is touched.
                    String uid = StoreUtils.getString(EagleSDK.getInstance().getContext(), "seiya_uid");
                    if (TextUtils.isEmpty(uid)) {
                        return false;
                    }
                    Log.i(TAG, ":" + uid);

                    String appid = StoreUtils.getString(EagleSDK.getInstance().getContext(), "seiya_appid");

                    // Init runs on every login query with the stored app id. The online-time check
                    // then decides whether the heartbeat starts.
                    AntiAddictionManager.getInstance().init(appid);

                    // 优先检查防沉迷时间
                    if (AntiAddictionManager.getInstance().checkGameOnlineTime(
                            EagleSDK.getInstance().getContext(), uid)) {
                        // A true result from checkGameOnlineTime ends here, so no heartbeat is
                        // started and login reports unsupported.
                        return false;
                    }

                    // 开始心跳
                    AntiAddictionManager.getInstance().startHeartBeat(EagleSDK.getInstance().getContext(), uid);

                    return true;
                case "logout":
                    // 停止健康监控(关闭防沉迷)
                    AntiAddictionManager.getInstance().stopHeartBeat();
                    // Clear runs after stopHeartBeat on each logout query, and logout always
                    // reports supported.
                    AntiAddictionManager.getInstance().clear();
                    return true;
                default:
                    return true;
            }
        }
        return false;
    }

    public void registerEvent(EagleEvent event) {
        AntiAddictionManager.getInstance().registerEvent(event);
    }

}
