/*
 * Writes a debug line to the Android log under the EagleSDK tag.
 */
package com.dalrerio.mixsdk.sdk;

import android.util.Log;

public class ToastUtil {

    public static void logd(String msg) {
        Log.d("EagleSDK", msg);
    }
}
