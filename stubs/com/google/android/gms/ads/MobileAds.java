// Stand-in for Google Mobile Ads (an ad service, not rebuilt): loads answer on the main thread,
// loaded with an ad unit id and failed without one; a shown ad opens, then closes.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus());
            }
        });
    }
}
