// Stand-in for Unity Ads (an ad service, not rebuilt): once initialized every placement is ready,
// and a shown ad starts, then finishes COMPLETED; before initialize, show reports an error.
package com.unity3d.services.banners;

public class BannerErrorInfo {

    public final String errorMessage;

    public BannerErrorInfo(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
