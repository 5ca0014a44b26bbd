/*
 * Keeps one shared instance, returned by getLogger; its i writes the message to Android's info log
 * under the tag SDKLogger.
 */
package com.seldenix.doraemon.utils.logger;

import android.util.Log;

public class SDKLoggerUtil {

    private static final SDKLoggerUtil logger = new SDKLoggerUtil();

    public static SDKLoggerUtil getLogger() {
        return logger;
    }

    public void i(String msg) {
        Log.i("SDKLogger", msg);
    }
}
