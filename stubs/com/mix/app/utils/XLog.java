// Stand-in for the game framework's log helper (outside code).
package com.mix.app.utils;

import android.util.Log;

public class XLog {

    public static void d(String msg) {
        Log.d("XLog", msg);
    }
}
