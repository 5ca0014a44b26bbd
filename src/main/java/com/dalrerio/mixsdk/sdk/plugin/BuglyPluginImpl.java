/*
 * Implements IBuglyPlugin on top of CrashReport. The constructor starts crash reporting with the
 * channel code from the SDK params and a crash callback, and the other methods forward to
 * CrashReport or BuglyLog. The callback reads the handler field at crash time, so a handler set
 * through setCrashHandler after construction still takes effect. Without a handler, the library's
 * default callback behavior is used.
 */
package com.dalrerio.mixsdk.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.IBuglyPlugin;
import com.dalrerio.mixsdk.sdk.SDKParams;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;
import java.util.Set;

public class BuglyPluginImpl implements IBuglyPlugin {
    /**
     * Created on the first getBuglyLogger call and reused after that.
     */
    private IBuglyLoger logger;
    /**
     * Guards init so CrashReport is set up at most once per instance.
     */
    private boolean isInit = false;

    public BuglyPluginImpl(Activity activity) {
        init(activity);
    }

    private void init(Context context) {
        if (!isInit) {
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            // The channel comes from readChannelCode, which falls back to "default channel".
            strategy.setAppChannel(readChannelCode());
            Log.d("BuglyPlugin", "bulgy channel--->" + strategy.getAppChannel());
            strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
                // Both callbacks are synchronized, so overlapping crash reports run one at a time.
                // Each hands off to the handler when one is set.
                @Override
                public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType,
                        String errorMessage, String errorStack) {
                    if (handler != null) {
                        return handler.onCrashHandleStart(crashType, errorType, errorMessage, errorStack);
                    } else {
                        return super.onCrashHandleStart(crashType, errorType, errorMessage, errorStack);
                    }
                }

                @Override
                public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType,
                        String errorMessage, String errorStack) {
                    if (handler != null) {
                        return handler.onCrashHandleStart2GetExtraDatas(crashType, errorType, errorMessage, errorStack);
                    } else {
                        return super.onCrashHandleStart2GetExtraDatas(crashType, errorType, errorMessage, errorStack);
                    }
                }
            });
            CrashReport.initCrashReport(context, strategy);
            // Set only after initCrashReport returns, so if it throws the flag stays false.
            isInit = true;
            Log.d("BuglyPlugin", "bugly初始化");
        }
    }

    /**
     * Returns the Eagle_Channel param. It falls back to "default channel" when params are null or
     * reading them throws.
     */
    private String readChannelCode() {
        try {
            SDKParams params = EagleSDK.getInstance().getSDKParams();
            if (params != null) {
                return params.getString("Eagle_Channel");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "default channel";
    }

    @Override
    public boolean containsUserDataKey(Context context, String key) {
        // Fetches every user-data key and checks membership; an empty set gives false.
        Set<String> sets = getAllUserDataKeys(context);
        return !sets.isEmpty() && sets.contains(key);
    }

    @Override
    public void enableBugly(boolean enable) {
        CrashReport.enableBugly(enable);
    }

    @Override
    public Set<String> getAllUserDataKeys(Context context) {
        return CrashReport.getAllUserDataKeys(context);
    }

    @Override
    public IBuglyLoger getBuglyLogger() {
        // Builds the logger lazily, mapping each level to the matching BuglyLog method.
        if (null == logger) {
            logger = new IBuglyLoger() {
                @Override
                public void d(String tag, String msg) {
                    BuglyLog.d(tag, msg);
                }

                @Override
                public void e(String tag, String msg) {
                    BuglyLog.e(tag, msg);
                }

                @Override
                public void i(String tag, String msg) {
                    BuglyLog.i(tag, msg);
                }

                @Override
                public void v(String tag, String msg) {
                    BuglyLog.v(tag, msg);
                }
            };
        }

        return logger;
    }

    @Override
    public int getUserDatasSize(Context context) {
        return CrashReport.getUserDatasSize(context);
    }

    @Override
    public String getUserId() {
        return CrashReport.getUserId();
    }

    @Override
    public int getUserSceneTagId(Context context) {
        return CrashReport.getUserSceneTagId(context);
    }

    @Override
    public void postCatchedException(Throwable e) {
        CrashReport.postCatchedException(e);
    }

    @Override
    public void putUserData(Context context, String key, String value) {
        CrashReport.putUserData(context, key, value);
    }

    @Override
    public String removeUserData(Context context, String key) {
        return CrashReport.removeUserData(context, key);
    }

    /**
     * Optional handler read by the crash callbacks set up in init; null means default handling.
     */
    private ICrashHandler handler;

    @Override
    public void setCrashHandler(ICrashHandler iCrashHandler) {
        handler = iCrashHandler;
    }

    @Override
    public void setIsDevelopmentDevice(Context context, boolean devMode) {
        CrashReport.setIsDevelopmentDevice(context, devMode);
    }

    @Override
    public void setUserId(String userId) {
        CrashReport.setUserId(userId);
    }

    @Override
    public void setUserSceneTag(Context context, int sceneId) {
        CrashReport.setUserSceneTag(context, sceneId);
    }

}
