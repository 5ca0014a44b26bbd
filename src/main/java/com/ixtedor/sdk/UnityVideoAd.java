/*
 * Plays Unity Ads videos for one placement and follows the library through a UnityAdListener
 * registered with UnityAdListenerManager. loadAd replaces that listener and reports ready at once
 * if the placement already is. play shows the placement or reports failure. The listener turns
 * start and finish events into AdSDK calls. It unregisters itself on finish or error, so loadAd
 * must run again before the next play's events are heard.
 */
package com.ixtedor.sdk;

import android.app.Activity;

import com.ixtedor.sdk.ad.IVideoAd;
import com.unity3d.ads.UnityAds;

import java.util.Map;

public class UnityVideoAd extends IVideoAd {

    private Activity mActivity;
    private String mPlacementId;
    /**
     * Set only by loadAd when the placement is already ready. While it is true, onUnityAdsReady
     * does not report adReady a second time.
     */
    private boolean isReady = false;
    private UnityAdListener listener;

    public UnityVideoAd(String pid, String mSpaceId) {
        super(pid, mSpaceId);
    }

    @Override
    public void play() {
        if (UnityAds.isReady(mPlacementId)) {
            UnityAds.show(mActivity, mPlacementId);
        } else {
            AdSDK.getInstance().adFailed(this, "video ad is not ready!");
        }
    }

    @Override
    public void loadAd(Activity activity, Map<String, String> params) {
        // A listener from an earlier load of this ad is dropped first, so each callback comes once.
        release();
        mActivity = activity;
        mPlacementId = params.get("posId");
        listener = new UnityAdListener(mPlacementId) {
            @Override
            public void onUnityAdsReady(String placementId) {
                if (!isReady) {
                    AdSDK.getInstance().adReady(UnityVideoAd.this);
                }
            }

            @Override
            public void onUnityAdsStart(String placementId) {
                AdSDK.getInstance().adShow(UnityVideoAd.this);
                AdSDK.getInstance().playStarted(UnityVideoAd.this);
            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                // After this, events for the placement reach this ad only once the next loadAd
                // registers a new listener.
                release();
                // COMPLETED reports playCompleted then adClosed, SKIPPED reports only adClosed,
                // and ERROR reports only adFailed.
                if (finishState == UnityAds.FinishState.COMPLETED) {
                    AdSDK.getInstance().playCompleted(UnityVideoAd.this);
                    AdSDK.getInstance().adClosed(UnityVideoAd.this);
                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                    AdSDK.getInstance().adClosed(UnityVideoAd.this);
                }
                if (finishState == UnityAds.FinishState.ERROR) {
                    AdSDK.getInstance().adFailed(UnityVideoAd.this, "fail");
                }
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                release();
                AdSDK.getInstance().adFailed(UnityVideoAd.this, "video ad is error! msg:" + message);
            }
        };
        UnityAdListenerManager.getInstance().addListener(listener);
        // adLoad is reported before the readiness check. A placement that is already ready yields
        // adLoad then adReady within this call.
        AdSDK.getInstance().adLoad(this);
        if (UnityAds.isReady(mPlacementId)) {
            isReady = true;
            AdSDK.getInstance().adReady(this);
        } else {
            isReady = false;
        }
    }

    public void release() {
        // Before the first loadAd, listener is still null and nothing is removed.
        UnityAdListenerManager.getInstance().removeListener(listener);
    }

    @Override
    public void destroy() {
        mActivity = null;
        release();
    }
}
