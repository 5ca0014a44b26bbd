/*
 * Exercises BuglyPluginImpl end to end in one Robolectric test. The plugin must log the channel
 * taken from EagleSDK's params, or a default when there are none. It must also keep user data, the
 * user id and the scene tag, pass crashes to the game's handler and expose a logger. channelLogged
 * looks for the exact line the plugin logs under its tag.
 */
package com.dalrerio.mixsdk.sdk.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.IBuglyPlugin;
import com.dalrerio.mixsdk.sdk.SDKParams;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.CrashModule;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class BuglyPluginImplTest {

    private static boolean channelLogged(String channel) {
        return ShadowLog.getLogsForTag("BuglyPlugin").stream().anyMatch(l -> l.msg.equals("bulgy channel--->" + channel));
    }

    @Test
    public void crashReportsGoThroughBugly() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the game's manifest names its Bugly app id
        Bundle meta = new Bundle();
        meta.putString("BUGLY_APPID", "game-app-id");
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = meta;
        // Points Bugly's server URL at a local port, so report uploads stay on this machine.
        CrashReport.setServerUrl("http://127.0.0.1:9/");
        EagleSDK.getInstance().init(activity, new SDKParams(Collections.singletonMap("Eagle_Channel", "store-7")), null);
        BuglyPluginImpl plugin = new BuglyPluginImpl(activity);
        assertTrue(channelLogged("store-7"));

        plugin.putUserData(activity, "level", "12");
        plugin.putUserData(activity, "server", "s1");
        // Two distinct keys were put, so the count is 2.
        assertEquals(2, plugin.getUserDatasSize(activity));
        assertTrue(plugin.getAllUserDataKeys(activity).contains("server"));
        assertTrue(plugin.containsUserDataKey(activity, "level"));
        // Removing a key returns the value that was stored under it.
        assertEquals("12", plugin.removeUserData(activity, "level"));
        assertFalse(plugin.containsUserDataKey(activity, "level"));

        plugin.setUserId("player-9");
        assertEquals("player-9", plugin.getUserId());
        plugin.setUserSceneTag(activity, 5);
        assertEquals(5, plugin.getUserSceneTagId(activity));

        BlockingQueue<String> crashes = new LinkedBlockingQueue<>();
        plugin.setCrashHandler(new IBuglyPlugin.ICrashHandler() {
            public Map<String, String> onCrashHandleStart(int type, String errorType, String message, String stack) {
                crashes.add(message);
                return null;
            }

            public byte[] onCrashHandleStart2GetExtraDatas(int type, String errorType, String message, String stack) {
                return null;
            }
        });
        plugin.postCatchedException(new IllegalStateException("caught it"));
        // Reads the CrashModule instance's field declared with type BuglyStrategy.a and calls
        // onCrashHandleStart on it directly, so the handler set above is reached without a real
        // crash.
        CrashReport.CrashHandleCallback callback = null;
        for (Field field : CrashModule.class.getDeclaredFields()) {
            if (field.getType() == BuglyStrategy.a.class) {
                field.setAccessible(true);
                callback = (CrashReport.CrashHandleCallback) field.get(CrashModule.getInstance());
            }
        }
        callback.onCrashHandleStart(0, "java", "crashed", "stack");
        // The handler received the message given to the callback.
        assertEquals("crashed", crashes.poll());
        plugin.getBuglyLogger().i("game", "hello bugly");

        // With null params the plugin logs its default channel instead.
        EagleSDK.getInstance().init(activity, null, null);
        new BuglyPluginImpl(activity);
        assertTrue(channelLogged("default channel"));
    }
}
