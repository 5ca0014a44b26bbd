/*
 * Builds a plain AdRequest with no extras, used by the banner, interstitial and video loads.
 */
package com.ixtedor.sdk;

import com.google.android.gms.ads.AdRequest;

public class SDKHelper {

    public static AdRequest getAdRequest() {
        AdRequest.Builder adReqBuilder = new AdRequest.Builder();
        return adReqBuilder.build();
    }
}
