// Stand-in for Unity Ads (an ad service, not rebuilt): initialize needs a game id, or it reports an
// error and stays uninitialized; once initialized every placement is ready, and those asked for
// before are announced ready. A shown ad starts, then finishes COMPLETED; before initialize, show
// reports an error.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityAds {

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED, INITIALIZE_FAILED, SHOW_ERROR
    }

    private static final List<IUnityAdsListener> listeners = new CopyOnWriteArrayList<>();
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static boolean initialized;
    /** Placements asked for while not initialized, announced ready once initialize succeeds. */
    private static final Set<String> asked = new LinkedHashSet<>();

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setDebugMode(boolean debugMode) {
        Log.d("UnityAds", "debug mode " + debugMode);
    }

    public static void addListener(IUnityAdsListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void initialize(Activity activity, String gameId, boolean testMode) {
        if (TextUtils.isEmpty(gameId)) {
            for (IUnityAdsListener listener : listeners) {
                listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "game id is empty");
            }
            return;
        }
        initialized = true;
        final List<String> ready = new ArrayList<>(asked);
        asked.clear();
        main.post(new Runnable() {
            @Override
            public void run() {
                for (String placementId : ready) {
                    for (IUnityAdsListener listener : listeners) {
                        listener.onUnityAdsReady(placementId);
                    }
                }
            }
        });
    }

    public static boolean isReady(String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            return false;
        }
        if (!initialized) {
            asked.add(placementId);
        }
        return initialized;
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
