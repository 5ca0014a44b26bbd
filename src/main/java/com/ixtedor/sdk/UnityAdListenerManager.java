/*
 * Fans out the single Unity Ads listener, registered by UnityAdSDK, to per-ad UnityAdListener
 * objects. The process-wide instance keeps a list without duplicates. Ready, start and finish
 * events go only to entries whose placement id equals the event's. Errors carry no placement and
 * go to every entry. UnityVideoAd adds its listener on load and removes it on finish, error or
 * destroy.
 */
package com.ixtedor.sdk;

import android.util.Log;

import com.mix.app.utils.XLog;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.List;

public class UnityAdListenerManager implements IUnityAdsListener {

    private static UnityAdListenerManager mInstance;
    /**
     * Entries are notified in the order they were added.
     */
    public List<UnityAdListener> listeners = new ArrayList<>();

    private UnityAdListenerManager() {
    }

    /**
     * Creates the single instance on first use. The lock only guards that creation.
     */
    public static UnityAdListenerManager getInstance() {
        if (mInstance == null) {
            synchronized (UnityAdListenerManager.class) {
                if (mInstance == null) {
                    mInstance = new UnityAdListenerManager();
                }
            }
        }
        return mInstance;
    }

    public void addListener(UnityAdListener listener) {
        // contains uses equals, which for these listeners is object identity. The same object is
        // never added twice, but two listeners for one placement can coexist.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(UnityAdListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onUnityAdsReady(String placementId) {
        XLog.d("onUnityAdsReady--" + placementId);
        for (int i = 0; i < listeners.size(); i++) {
            // An entry whose placement id is null never matches here.
            if (placementId.equals(listeners.get(i).getPlacementId())) {
                listeners.get(i).onUnityAdsReady(placementId);
            }
        }
    }

    @Override
    public void onUnityAdsStart(String placementId) {
        XLog.d("onUnityAdsStart--" + placementId);
        for (int i = 0; i < listeners.size(); i++) {
            if (placementId.equals(listeners.get(i).getPlacementId())) {
                listeners.get(i).onUnityAdsStart(placementId);
            }
        }
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
        XLog.d("onUnityAdsFinish--" + placementId);
        // listeners may remove themselves while being notified
        List<UnityAdListener> snapshot = new ArrayList<>(listeners);
        for (int i = 0; i < snapshot.size(); i++) {
            if (placementId.equals(snapshot.get(i).getPlacementId())) {
                snapshot.get(i).onUnityAdsFinish(placementId, finishState);
            }
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
        Log.e("XLog", "onUnityAdsError--" + message);
        // listeners may remove themselves while being notified
        List<UnityAdListener> snapshot = new ArrayList<>(listeners);
        for (int i = 0; i < snapshot.size(); i++) {
            // No placement filter applies, so every registered ad hears each error. Every
            // UnityVideoAd listener then unregisters and reports adFailed.
            snapshot.get(i).onUnityAdsError(unityAdsError, message);
        }
    }

}
