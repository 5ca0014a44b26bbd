/*
 * Shows a Google AdView banner pinned to the top of a caller-supplied RelativeLayout. loadAd
 * builds the view, wires its listener to the AdSDK singleton and sends a request. The load
 * callback reports readiness, then attaches the view through show. hide detaches the view and
 * destroy stops it. mContainer is shared by loadAd, show and hide.
 */
package com.ixtedor.sdk;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ixtedor.sdk.ad.IBannerAd;

import java.util.Map;

public class GoogleBannerAd extends IBannerAd {

    private static final String TAG = "GoogleBannerAd";
    private AdView banner;
    private RelativeLayout mContainer;

    public GoogleBannerAd(String pid, String mSpaceId) {
        super(pid, mSpaceId);
    }

    @Override
    public void loadAd(Activity activity, ViewGroup container, Map<String, String> params) {
        // The cast means container must be a RelativeLayout, and any other ViewGroup throws
        // ClassCastException here. The layout params below also depend on it.
        mContainer = (RelativeLayout) container;
        Log.d(TAG, "loadAd");
        banner = new AdView(activity);
        banner.setAdSize(AdSize.SMART_BANNER);
        // The ad unit comes from the "posId" entry, so a missing key passes null to setAdUnitId.
        banner.setAdUnitId(params.get("posId"));
        banner.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // adReady is reported before show runs, so AdSDK hears of readiness even when show
                // then reports the banner as failed or finds it already attached.
                AdSDK.getInstance().adReady(GoogleBannerAd.this);
                show();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                AdSDK.getInstance().adShow(GoogleBannerAd.this);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                AdSDK.getInstance().adFailed(GoogleBannerAd.this, "errorCode: " + errorCode);
            }

            @Override
            public void onAdClicked() {
                AdSDK.getInstance().adClicked(GoogleBannerAd.this);
            }

            @Override
            public void onAdClosed() {
                AdSDK.getInstance().adClosed(GoogleBannerAd.this);
            }
        });
        // Full width, natural height, aligned to the top and centred, so the banner spans the
        // container's top edge.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        banner.setLayoutParams(lp);
        banner.loadAd(SDKHelper.getAdRequest());
        // adLoad is reported once the request has been issued, not when it completes.
        AdSDK.getInstance().adLoad(this);
    }

    private void show() {
        Log.d(TAG, "show");
        // A banner that is still loading is reported as failed instead of being attached. A
        // refreshed banner is already in the container.
        if (banner.isLoading()) {
            AdSDK.getInstance().adFailed(this, "banner still loading");
        } else if (banner.getParent() == null) {
            mContainer.addView(banner);
        }
    }

    @Override
    public void hide() {
        // The AdView is kept after removal, so a later load callback can attach it again through
        // show, which adds it whenever it has no parent.
        mContainer.removeView(banner);
    }

    @Override
    public void destroy() {
        // The banner stops loading and refreshing. hide() needs the container set again by loadAd.
        if (banner != null) {
            banner.destroy();
        }
        mContainer = null;
    }
}
