/*
 * Declares the crash-report plugin that the game calls. It keeps user data as key/value pairs per
 * context, a user id and a scene tag. It also posts caught exceptions and takes a handler that
 * supplies extra data for a crash. Everything is declared here, and the behaviour comes from the
 * class that implements it.
 */
package com.dalrerio.mixsdk.sdk;

import android.content.Context;

import java.util.Map;
import java.util.Set;

/**
 * Crash reports for the game.
 */
public interface IBuglyPlugin {

    boolean containsUserDataKey(Context context, String key);

    void enableBugly(boolean enable);

    Set<String> getAllUserDataKeys(Context context);

    /**
     * Returns the plugin's logger, described by IBuglyLoger below.
     */
    IBuglyLoger getBuglyLogger();

    int getUserDatasSize(Context context);

    String getUserId();

    int getUserSceneTagId(Context context);

    /**
     * For exceptions the game has already caught and wants reported.
     */
    void postCatchedException(Throwable e);

    void putUserData(Context context, String key, String value);

    String removeUserData(Context context, String key);

    void setCrashHandler(ICrashHandler iCrashHandler);

    void setIsDevelopmentDevice(Context context, boolean devMode);

    void setUserId(String userId);

    void setUserSceneTag(Context context, int sceneId);

    /**
     * The logger has four levels: debug, error, info and verbose, each with a tag.
     */
    interface IBuglyLoger {
        void d(String tag, String msg);

        void e(String tag, String msg);

        void i(String tag, String msg);

        void v(String tag, String msg);
    }

    /**
     * Asked when a crash is handled: extra values and extra data to send with its report.
     */
    interface ICrashHandler {
        Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack);

        /**
         * The same four crash details as above, answered with raw bytes in place of a string map.
         */
        byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack);
    }
}
