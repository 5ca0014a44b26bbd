/*
 * Keeps the game's Activity, its SDKParams and its listener in one shared instance, all set by
 * init. Channel code calls the on* methods, which forward to the game's listener. Before init, or
 * with a null listener, those results are dropped without notice. Lifecycle calls pass on to
 * whichever BaseChannelSDK was last set through setActivityCallback.
 */
package com.dalrerio.mixsdk.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dalrerio.mixsdk.sdk.base.BaseChannelSDK;

/**
 * The mix SDK's core: the game calls init first, then hears every channel result through its
 * IEagleSDKListener. The channel SDK reaches the game's Activity and params through it.
 */
public class EagleSDK {

    /**
     * Made on the first getInstance call and kept for the life of the process.
     */
    private static EagleSDK instance;

    private Activity context;
    private SDKParams sdkParams;
    private IEagleSDKListener listener;
    private BaseChannelSDK activityCallback;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread.
     */
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    private EagleSDK() {
    }

    public static EagleSDK getInstance() {
        if (instance == null) {
            instance = new EagleSDK();
        }
        return instance;
    }

    /**
     * Replaces all three values on each call, so a second init swaps the listener.
     */
    public void init(Activity activity, SDKParams params, IEagleSDKListener listener) {
        this.context = activity;
        this.sdkParams = params;
        this.listener = listener;
    }

    public Activity getContext() {
        return context;
    }

    public void setContext(Activity activity) {
        this.context = activity;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public int getAppID() {
        // Gives 0 before init, and 0 when the key is missing or not a number, through getInt.
        return sdkParams == null ? 0 : sdkParams.getInt("Eagle_AppID");
    }

    public void setActivityCallback(BaseChannelSDK callback) {
        this.activityCallback = callback;
    }

    public void onResult(int code, String msg) {
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    public void onLoginResult(String data) {
        if (listener != null) {
            listener.onLoginResult(data);
        }
    }

    public void onSwitchAccount(String data) {
        if (listener != null) {
            listener.onSwitchAccount(data);
        }
    }

    public void onLogout() {
        if (listener != null) {
            listener.onLogout();
        }
    }

    /**
     * 11 is the channel's pay-failed code.
     */
    public void onPayFail(String msg) {
        // Goes through onResult, so it too is dropped when there is no listener.
        onResult(11, msg);
    }

    /**
     * Ends the game by finishing its Activity.
     */
    public void exitGame() {
        // Does nothing before init has set an Activity.
        if (context != null) {
            context.finish();
        }
    }

    public void runOnMainThread(Runnable runnable) {
        // Always queues the runnable, so it runs later even when called from the main thread.
        mainThreadHandler.post(runnable);
    }

    /**
     * For the game's Activity.onResume.
     */
    public void onResume() {
        // Does nothing until a channel has set its callback.
        if (activityCallback != null) {
            activityCallback.onResume();
        }
    }

    /**
     * For the game's Activity.onPause.
     */
    public void onPause() {
        if (activityCallback != null) {
            activityCallback.onPause();
        }
    }
}
