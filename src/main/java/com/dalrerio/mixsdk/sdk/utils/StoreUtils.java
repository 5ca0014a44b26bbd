/*
 * Reads and writes strings in the single private preferences file eagle_sdk.
 */
package com.dalrerio.mixsdk.sdk.utils;

import android.content.Context;

/**
 * The mix SDK's values in the app's SharedPreferences.
 */
public class StoreUtils {

    private static final String NAME = "eagle_sdk";

    public static String getString(Context context, String key) {
        // A missing key gives an empty string, not null.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
