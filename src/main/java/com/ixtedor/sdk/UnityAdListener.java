/*
 * Unity Ads listener base that carries the placement id it serves. UnityAdListenerManager matches
 * that id against incoming events.
 */
package com.ixtedor.sdk;

import com.unity3d.ads.IUnityAdsListener;

public abstract class UnityAdListener implements IUnityAdsListener {

    private String placementId;

    public UnityAdListener(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

}
