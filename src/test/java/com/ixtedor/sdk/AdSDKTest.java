/*
 * Drives the Google, Unity and Facebook adapters under Robolectric and checks which callbacks
 * reach the single listener set on AdSDK for each ad. setUp registers a listener that appends a
 * step name per callback to that ad's list in heard. heard(ad) first runs the main looper, because
 * the networks post their answers there, and then joins the steps with spaces. started() must run
 * before ads are created, since it gives each adapter its pid and appId and lets the posted init
 * results arrive. Each test then compares the joined step strings against the order it expects.
 */
package com.ixtedor.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.ixtedor.sdk.ad.IAd;
import com.ixtedor.sdk.ad.IBannerAd;
import com.ixtedor.sdk.ad.IInterstitialAd;
import com.ixtedor.sdk.ad.IVideoAd;
import com.ixtedor.sdk.base.BaseAdSDK;
import com.ixtedor.sdk.base.ISDKListener;
import com.ixtedor.sdk.fb.FacebookAdSDK;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdSDKTest {
    /**
     * Load parameters with a posId; the test at 148 shows that an empty map makes every adapter's
     * banner end in "failed".
     */
    private static final Map<String, String> POS = Collections.singletonMap("posId", "pos-1");
    /**
     * Keyed by the ad object handed to each callback, so two ads from one adapter keep separate
     * step lists.
     */
    private final Map<IAd, List<String>> heard = new HashMap<>();
    private final List<String> inits = new ArrayList<>();
    /**
     * Records init results in arrival order; eachNetworkInitialises expects three "success"
     * entries, one per adapter.
     */
    private final ISDKListener initListener = new ISDKListener() {
        public void onSuccess() { inits.add("success"); }
        public void onFailed(String msg) { inits.add("failed " + msg); }
    };
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registered again before each test because JUnit builds a fresh test object, and
        // callbacks must land in that object's empty heard map.
        AdSDK.getInstance().setAdListener(new IAdSDKListener() {
            public void onAdLoad(IAd ad) { hear(ad, "load"); }
            public void onAdReady(IAd ad) { hear(ad, "ready"); }
            public void onAdShow(IAd ad) { hear(ad, "show"); }
            public void onAdFailed(IAd ad, String msg) { hear(ad, "failed"); }
            public void onAdClicked(IAd ad) { hear(ad, "clicked"); }
            public void onAdClosed(IAd ad) { hear(ad, "closed"); }
            public void onPlayStarted(IAd ad) { hear(ad, "started"); }
            public void onPlayCompleted(IAd ad) { hear(ad, "completed"); }
            public void onPlayError(IAd ad, String msg) { hear(ad, "error"); }
        });
    }

    private void hear(IAd ad, String step) {
        // computeIfAbsent creates an ad's list on its first callback, so an ad that never called
        // back has no entry.
        heard.computeIfAbsent(ad, k -> new ArrayList<>()).add(step);
    }

    private String heard(IAd ad) {
        // Without this idle, callbacks still queued on the main looper would be missing from the
        // string; an ad with no steps yields an empty string.
        idle();
        return String.join(" ", heard.getOrDefault(ad, Collections.emptyList()));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives every adapter the same pid, appId map and initListener, then idles once so all posted
     * init answers arrive. The list keeps argument order, which lets callers match adapters to
     * expected results by index.
     */
    private List<BaseAdSDK> started(BaseAdSDK... sdks) {
        for (BaseAdSDK sdk : sdks) {
            sdk.setPid("game-1");
            sdk.init(activity, Collections.singletonMap("appId", "app-1"), initListener);
        }
        idle();
        return java.util.Arrays.asList(sdks);
    }

    @Test
    public void eachNetworkInitialises() {
        started(new GoogleAdSDK(), new UnityAdSDK(), new FacebookAdSDK());
        assertEquals(java.util.Arrays.asList("success", "success", "success"), inits);
    }

    @Test
    public void bannersLoadIntoTheContainerAndHide() {
        // Index 0 is Google, 1 Unity and 2 Facebook, matching the order passed to started; only
        // the Google banner reports no "show".
        String[] expected = {"load ready", "load ready show", "load ready show"};
        List<BaseAdSDK> sdks = started(new GoogleAdSDK(), new UnityAdSDK(), new FacebookAdSDK());
        for (int i = 0; i < 3; i++) {
            RelativeLayout container = new RelativeLayout(activity);
            IBannerAd banner = (IBannerAd) sdks.get(i).createAd(AdSDK.AdType.BANNER, "space-1");
            banner.loadAd(activity, container, POS);
            assertEquals(expected[i], heard(banner));
            assertEquals(1, container.getChildCount());
            banner.hide();
            // hide must remove the one view that loadAd put into the container.
            assertEquals(0, container.getChildCount());
        }
    }

    @Test
    public void aGoogleBannerRefreshesInPlaceUntilDestroyed() {
        RelativeLayout container = new RelativeLayout(activity);
        IBannerAd banner = (IBannerAd) started(new GoogleAdSDK()).get(0).createAd(AdSDK.AdType.BANNER, "space-7");
        banner.loadAd(activity, container, POS);
        assertEquals("load ready", heard(banner));
        // The view the adapter placed in the container, fetched so the test can drive a reload on
        // it directly.
        AdView view = (AdView) container.getChildAt(0);
        // The network refreshes a banner by loading the same view again
        view.loadAd(SDKHelper.getAdRequest());
        // A reload adds only a second "ready" with no new "load", and the container still holds
        // one view, so the refresh reuses the view in place.
        assertEquals("load ready ready", heard(banner));
        assertEquals(1, container.getChildCount());
        banner.destroy();
        // After destroy, a further load on the same view adds no step, so it no longer reaches the
        // AdSDK listener.
        view.loadAd(SDKHelper.getAdRequest());
        assertEquals("load ready ready", heard(banner));
    }

    @Test
    public void interstitialsShowOnceLoaded() {
        for (BaseAdSDK sdk : started(new GoogleAdSDK(), new FacebookAdSDK())) {
            IInterstitialAd ad = (IInterstitialAd) sdk.createAd(AdSDK.AdType.INTERSTITIAL, "space-2");
            ad.loadAd(activity, POS);
            ad.show();
            // Trace: loadAd records "load" at once, show() runs before the looper delivers the
            // load and records "failed", then idling delivers "ready".
            assertEquals("load failed ready", heard(ad));
            ad.show();
            // Once ready, a second show gives "show" and then "closed".
            assertEquals("load failed ready show closed", heard(ad));
        }
    }

    @Test
    public void rewardedVideosPlayOnceReady() {
        for (BaseAdSDK sdk : started(new GoogleAdSDK(), new UnityAdSDK(), new FacebookAdSDK())) {
            IVideoAd early = (IVideoAd) sdk.createAd(AdSDK.AdType.VIDEO, "space-3");
            // Unity's early ad plays with no load at all, while the others load and then play
            // before idling; either way a "failed" step must appear.
            if (sdk instanceof UnityAdSDK) early.play(); else { early.loadAd(activity, POS); early.play(); }
            assertTrue(heard(early).contains("failed"));

            IVideoAd ad = (IVideoAd) sdk.createAd(AdSDK.AdType.VIDEO, "space-3");
            ad.loadAd(activity, POS);
            assertEquals("load ready", heard(ad));
            ad.play();
            // A played video reports show, start, completion and close, in that order.
            assertEquals("load ready show started completed closed", heard(ad));
        }
    }

    @Test
    public void anAdWithoutPosIdFailsAndUnlistedTypesGiveNull() {
        for (BaseAdSDK sdk : started(new GoogleAdSDK(), new UnityAdSDK(), new FacebookAdSDK())) {
            IBannerAd banner = (IBannerAd) sdk.createAd(AdSDK.AdType.BANNER, "space-4");
            banner.loadAd(activity, new RelativeLayout(activity), new HashMap<>());
            // endsWith accepts whatever steps come before the failure.
            assertTrue(heard(banner).endsWith("failed"));
        }
        assertNull(new UnityAdSDK().createAd(AdSDK.AdType.INTERSTITIAL, "space-5"));
    }

    @Test
    public void unityCallbacksReachOnlyTheirPlacementAndErrorsReachAll() {
        // The two ads come from new UnityAdSDK objects, and the expected "ready" steps show
        // readiness does not depend on which instance was initialised.
        started(new UnityAdSDK());
        IVideoAd first = (IVideoAd) new UnityAdSDK().createAd(AdSDK.AdType.VIDEO, "a");
        IVideoAd second = (IVideoAd) new UnityAdSDK().createAd(AdSDK.AdType.VIDEO, "b");
        first.loadAd(activity, Collections.singletonMap("posId", "first"));
        second.loadAd(activity, Collections.singletonMap("posId", "second"));
        // A start for placement "first" adds steps only to the ad loaded with posId "first"; the
        // second ad's steps stay at "load ready".
        UnityAdListenerManager.getInstance().onUnityAdsStart("first");
        assertEquals("load ready show started", heard(first));
        assertEquals("load ready", heard(second));
        // An error carries no placement, so "failed" is appended to both ads.
        UnityAdListenerManager.getInstance().onUnityAdsError(UnityAds.UnityAdsError.SHOW_ERROR, "broken");
        assertEquals("load ready show started failed", heard(first));
        assertEquals("load ready failed", heard(second));
    }

    @Test
    public void unityInitNeedsAnAppIdAndThenAnnouncesVideosLoadedBefore() throws Exception {
        Field initialized = UnityAds.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        // Clears UnityAds' static initialized flag by reflection, so this test starts
        // uninitialised whatever earlier tests in the same run did.
        initialized.set(null, false);
        UnityAdSDK unity = new UnityAdSDK();
        IVideoAd before = (IVideoAd) unity.createAd(AdSDK.AdType.VIDEO, "space-6");
        before.loadAd(activity, Collections.singletonMap("posId", "late"));
        unity.init(activity, new HashMap<>(), initListener);
        // Init without an appId fails, and the ad loaded before it gets "failed" after its "load".
        assertEquals("load failed", heard(before));

        IVideoAd video = (IVideoAd) unity.createAd(AdSDK.AdType.VIDEO, "space-6");
        video.loadAd(activity, Collections.singletonMap("posId", "late"));
        video.loadAd(activity, Collections.singletonMap("posId", "late"));
        video.play();
        // Two loads before a successful init give two "load" steps, and playing then reports
        // "failed".
        assertEquals("load load failed", heard(video));
        started(unity);
        // started supplies the appId; the pending video then receives a single "ready" for both of
        // its loads.
        assertEquals("load load failed ready", heard(video));
        video.play();
        assertEquals("load load failed ready show started completed closed", heard(video));
        // The ad that failed at the earlier init gets no new steps from the later successful one.
        assertEquals("load failed", heard(before));
    }
}
