// Stand-in for Unity Ads (an ad service, not rebuilt): initialize needs a game id, or it reports an
// error and stays uninitialized; once initialized every placement is ready, and those asked for
// before are announced ready. A shown ad starts, then finishes COMPLETED; before initialize, show
// reports an error.
package com.unity3d.services.banners;

import android.content.Context;

public class UnityBannerSize {

    /** A size that fits the screen. */
    public static UnityBannerSize getDynamicSize(Context context) {
        return new UnityBannerSize();
    }
}
