/*
 * Shows a Unity Ads BannerView in the given container and reports its events to AdSDK, acting as
 * the view's own listener. loadAd builds and attaches a new view. release, used by both hide and
 * destroy, empties the container and destroys the view. Each callback first checks the view
 * against mBannerView, so events from a released or replaced view are ignored.
 */
package com.ixtedor.sdk;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.mix.app.utils.XLog;
import com.ixtedor.sdk.ad.IBannerAd;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.Map;

public class UnityBannerAd extends IBannerAd implements BannerView.IListener {

    private BannerView mBannerView;
    private ViewGroup mContainer;

    public UnityBannerAd(String pid, String mSpaceId) {
        super(pid, mSpaceId);
    }

    @Override
    public void loadAd(Activity activity, ViewGroup container, Map<String, String> params) {
        String placementId = params.get("posId");
        mContainer = container;
        // The banner size is computed from the activity.
        mBannerView = new BannerView(activity, placementId, UnityBannerSize.getDynamicSize(activity));
        mBannerView.setListener(this);
        mBannerView.load();
        // The view is added before it has loaded and stays in the container while the request
        // runs. A failed load leaves it there until hide or destroy.
        mContainer.addView(mBannerView);
        AdSDK.getInstance().adLoad(this);
    }

    @Override
    public void hide() {
        release();
    }

    @Override
    public void destroy() {
        release();
    }

    private void release() {
        if (mContainer != null) {
            // removeAllViews clears every child of the container, not only this banner.
            mContainer.removeAllViews();
        }
        if (mBannerView != null) {
            mBannerView.destroy();
        }
        // mContainer is kept, so a later hide or destroy still clears the container.
        mBannerView = null;
    }

    @Override
    public void onBannerLoaded(BannerView bannerView) {
        XLog.d("onBannerLoaded  ");
        if (mBannerView == bannerView) {
            AdSDK.getInstance().adReady(this);
            // Ready and shown are reported together, since the view is already in the container
            // when loading ends.
            AdSDK.getInstance().adShow(this);
        }
    }

    @Override
    public void onBannerClick(BannerView bannerView) {
        XLog.d("onBannerClick  ");
        if (mBannerView == bannerView) {
            AdSDK.getInstance().adClicked(this);
        }
    }

    @Override
    public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo bannerErrorInfo) {
        if (mBannerView == bannerView) {
            Log.e("XLog", "banner ad failed to load: " + bannerErrorInfo.errorMessage);
            AdSDK.getInstance().adFailed(this, bannerErrorInfo.errorMessage);
        }
    }

    @Override
    public void onBannerLeftApplication(BannerView bannerView) {
        XLog.d("onBannerLeftApplication  ");
    }
}
