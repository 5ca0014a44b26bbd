// Stand-in for Facebook Audience Network (an ad service, not rebuilt; the served SDK loads its code
// from a dex file, which a JVM cannot): answers come on the main thread, an ad loads when it has a
// placement id and fails without one; a shown ad is displayed, then closed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudienceNetworkAds {

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static boolean initialized;

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    /** Loads the placement's ad on the main thread and reports to the listener. */
    static void load(final Ad ad, final String placementId, final AdListener listener, final Runnable onLoaded) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (placementId == null || placementId.isEmpty()) {
                    listener.onError(ad, new AdError("No placement id"));
                } else {
                    if (onLoaded != null) {
                        onLoaded.run();
                    }
                    listener.onAdLoaded(ad);
                }
            }
        });
    }

    public static class InitSettingsBuilder {
        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        public void initialize() {
            initialized = true;
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onInitialized(new InitResult());
                    }
                }
            });
        }
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public static class InitResult {
        public boolean isSuccess() {
            return true;
        }

        public String getMessage() {
            return "Success";
        }
    }
}
