/*
 * Callback that receives a player's certification as an EagleCertificationInfo.
 */
package com.dalrerio.mixsdk.sdk.listeners;

import com.dalrerio.mixsdk.sdk.verify.EagleCertificationInfo;

public interface EagleCertificationInfoListener {
    void onResult(EagleCertificationInfo info);
}
