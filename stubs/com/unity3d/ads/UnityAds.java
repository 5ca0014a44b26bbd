// Stand-in for Unity Ads (an ad service, not rebuilt): once initialized every placement is ready,
// and a shown ad starts, then finishes COMPLETED; before initialize, show reports an error.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityAds {

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED, SHOW_ERROR
    }

    private static final List<IUnityAdsListener> listeners = new CopyOnWriteArrayList<>();
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setDebugMode(boolean debugMode) {
        Log.d("UnityAds", "debug mode " + debugMode);
    }

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static void initialize(Activity activity, String gameId, boolean testMode) {
        initialized = true;
    }

    public static boolean isReady(String placementId) {
        return initialized && !TextUtils.isEmpty(placementId);
    }

    /** Starts the placement's ad; the player watches it to the end. */
    public static void show(Activity activity, final String placementId) {
        if (!isReady(placementId)) {
            for (IUnityAdsListener listener : listeners) {
                listener.onUnityAdsError(initialized ? UnityAdsError.SHOW_ERROR : UnityAdsError.NOT_INITIALIZED,
                        "placement " + placementId + " is not ready");
            }
            return;
        }
        for (IUnityAdsListener listener : listeners) {
            listener.onUnityAdsStart(placementId);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                for (IUnityAdsListener listener : listeners) {
                    listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                }
            }
        });
    }
}
