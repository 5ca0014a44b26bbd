/*
 * Runs Google rewarded video ads and keeps one preloaded between plays. loadAd records the
 * activity and the "posId" unit, then either reports a preloaded ad as ready or requests a new
 * one. play shows the ad with adCallback, which forwards open, reward, close and show-failure
 * events to AdSDK. A close starts loadRewardedAd again. The isLoading flag is set by loadAd and
 * cleared by play, and it decides whether load results reach AdSDK or stay silent preloads.
 */
package com.ixtedor.sdk;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.ixtedor.sdk.ad.IVideoAd;

import java.util.Map;

public class GoogleVideoAd extends IVideoAd {

    private Activity mActivity;
    private RewardedAd mVideoAd;
    /**
     * True from loadAd until play. While it is false, load success is only logged and load failure
     * is dropped, so AdSDK never sees a background preload.
     */
    private boolean isLoading;
    /**
     * Kept so the reload after a close can build a new RewardedAd without the params map.
     */
    private String adUnitId;

    private RewardedAdCallback adCallback = new RewardedAdCallback() {

        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {//激励视频广告播放完成
            AdSDK.getInstance().playCompleted(GoogleVideoAd.this);
        }

        @Override
        public void onRewardedAdOpened() {
            super.onRewardedAdOpened();
            AdSDK.getInstance().adShow(GoogleVideoAd.this);
            AdSDK.getInstance().playStarted(GoogleVideoAd.this);
        }

        @Override
        public void onRewardedAdClosed() {
            super.onRewardedAdClosed();
            AdSDK.getInstance().adClosed(GoogleVideoAd.this);
            // This reload runs while isLoading is false, because play cleared it. Its result stays
            // unreported until the next loadAd picks up the loaded ad.
            loadRewardedAd();
        }

        @Override
        public void onRewardedAdFailedToShow(int errorCode) {
            super.onRewardedAdFailedToShow(errorCode);
            String msg = "未知";
            // Codes 0 to 3 each map to their own message, and any other code keeps the default
            // text.
            switch (errorCode) {
                case 0:
                    msg = "Ad内部出现问题";
                    break;
                case 1:
                    msg = "拒绝重复展示激励广告";
                    break;
                case 2:
                    msg = "广告尚未成功加载";
                    break;
                case 3:
                    msg = "应用未在前台运行时，广告无法展示";
                    break;
            }
            AdSDK.getInstance().playError(GoogleVideoAd.this, "show ad fail:" + msg);
        }
    };

    private RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {

        @Override
        public void onRewardedAdLoaded() {
            super.onRewardedAdLoaded();
            // Example: after a close, the reload finishes while isLoading is false and is only
            // logged. The next loadAd then finds mVideoAd loaded and reports adLoad and adReady
            // itself.
            if (!isLoading) {
                Log.w("AD_Sdk", "预加载");
            } else {
                AdSDK.getInstance().adReady(GoogleVideoAd.this);
            }
        }

        @Override
        public void onRewardedAdFailedToLoad(int errorCode) {
            super.onRewardedAdFailedToLoad(errorCode);
            if (isLoading) {
                String msg = "未知";
                // Load failures use their own code table, separate from the show-failure one.
                // Codes above 3 keep the default text.
                switch (errorCode) {
                    case 0:
                        msg = "Ad内部出现问题";
                        break;
                    case 1:
                        msg = "广告请求无效";
                        break;
                    case 2:
                        msg = "网络连接问题，广告请求失败";
                        break;
                    case 3:
                        msg = "广告请求成功，但由于缺少广告资源，未返回广告";
                        break;
                }
                AdSDK.getInstance().adFailed(GoogleVideoAd.this, "load ad fail:" + msg);
            }
        }
    };

    public GoogleVideoAd(String pid, String mSpaceId) {
        super(pid, mSpaceId);
    }

    @Override
    public void loadAd(Activity activity, Map<String, String> params) {
        mActivity = activity;
        adUnitId = params.get("posId");
        isLoading = true;
        if (mVideoAd != null && mVideoAd.isLoaded()) {//上次关闭后已预加载完成，直接就绪
            AdSDK.getInstance().adLoad(this);
            AdSDK.getInstance().adReady(this);
        } else {
            // isLoading is now true, so the outcome of this request reaches AdSDK through
            // adLoadCallback.
            loadRewardedAd();
            AdSDK.getInstance().adLoad(this);
        }
    }

    @Override
    public void play() {
        if (mVideoAd.isLoaded()) {
            Log.d("AD_Sdk", "showing");
            // Cleared before show so that the reload started by onRewardedAdClosed counts as a
            // preload.
            isLoading = false;
            mVideoAd.show(mActivity, adCallback);
        } else {
            AdSDK.getInstance().adFailed(this, "Video not loaded");
        }
    }

    @Override
    public void destroy() {
    }

    private void loadRewardedAd() {
        // Only a missing or unloaded ad is replaced by a new RewardedAd. A loaded ad is kept, so a
        // finished preload is not thrown away.
        if (mVideoAd == null || !mVideoAd.isLoaded()) {
            mVideoAd = new RewardedAd(mActivity, adUnitId);
            mVideoAd.loadAd(SDKHelper.getAdRequest(), adLoadCallback);
        }
    }
}
