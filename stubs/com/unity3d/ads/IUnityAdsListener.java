// Stand-in for Unity Ads (an ad service, not rebuilt): initialize needs a game id, or it reports an
// error and stays uninitialized; once initialized every placement is ready, and those asked for
// before are announced ready. A shown ad starts, then finishes COMPLETED; before initialize, show
// reports an error.
package com.unity3d.ads;

public interface IUnityAdsListener {
    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
