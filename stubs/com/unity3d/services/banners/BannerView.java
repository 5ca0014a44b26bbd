// Stand-in for Unity Ads (an ad service, not rebuilt): initialize needs a game id, or it reports an
// error and stays uninitialized; once initialized every placement is ready, and those asked for
// before are announced ready. A shown ad starts, then finishes COMPLETED; before initialize, show
// reports an error. A destroyed banner answers nothing.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.unity3d.ads.UnityAds;

public class BannerView extends FrameLayout {

    private final String placementId;
    private IListener listener;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    /** Answers on the main thread: loaded for a ready placement, failed otherwise. */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (UnityAds.isReady(placementId)) {
                    listener.onBannerLoaded(BannerView.this);
                } else {
                    listener.onBannerFailedToLoad(BannerView.this, new BannerErrorInfo("placement " + placementId + " is not ready"));
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }

    public interface IListener {
        void onBannerLoaded(BannerView bannerView);

        void onBannerClick(BannerView bannerView);

        void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView bannerView);
    }
}
