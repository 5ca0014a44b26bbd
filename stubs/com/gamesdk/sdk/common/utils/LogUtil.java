// Stand-in for the XSDK channel SDK's log helper (outside code, not to be had here).
package com.gamesdk.sdk.common.utils;

import android.util.Log;

public class LogUtil {

    public static void d(String msg) {
        Log.d("XSDK", msg);
    }

    public static void e(String msg) {
        Log.e("XSDK", msg);
    }
}
