/*
 * Robolectric tests of the anti-addiction plugin's login check, heartbeat and logout, driven by
 * moving Robolectric's system clock rather than by waiting. Play time is stored under the uid as
 * TimeUtils.getZeroTimeMillis plus the time played, and stored() turns that back into a duration.
 * tick() runs the heartbeat task once by reflection instead of waiting for its timer. Tips are
 * dialogs, read and clicked through their TextViews after the main looper is idled. tearDown logs
 * out and resets the dialog state, so neither the heartbeat nor a shown tip carries into the next
 * test.
 */
package com.dalrerio.mixsdk.sdk.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.other.EagleEvent;
import com.dalrerio.mixsdk.sdk.plugin.addiction.AntiAddictionManager;
import com.dalrerio.mixsdk.sdk.plugin.addiction.DialogHelper;
import com.dalrerio.mixsdk.sdk.plugin.addiction.TimeUtils;
import com.dalrerio.mixsdk.sdk.utils.StoreUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class EagleAntiAddictionPluginTest {
    /**
     * One minute in milliseconds.
     */
    private static final long MIN = 60_000L;
    private final EagleAntiAddictionPlugin plugin = new EagleAntiAddictionPlugin();
    private final List<String> logouts = new ArrayList<>();
    private ActivityController<Activity> controller;
    private Activity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        EagleSDK.getInstance().init(activity, null, null);
        plugin.registerEvent(new EagleEvent() {
            @Override
            public void onLogout() {
                logouts.add("logout");
            }
        });
        // Gives the plugin a current uid, u1, which also keys the stored play time.
        StoreUtils.putString(activity, "seiya_uid", "u1");
    }

    @After
    public void tearDown() {
        plugin.isSupportMethod("logout");
        DialogHelper.resetStatus();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the clock on to the next given hour in UTC+8; the proxy channel's tests use it too. */
    public static void toHour(int hour) {
        long now = TimeUtils.getCurrentTimeMillisWithFix();
        Calendar target = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
        target.setTimeInMillis(now);
        target.set(Calendar.HOUR_OF_DAY, hour);
        target.set(Calendar.MINUTE, 0);
        // The minute is zeroed but the seconds keep their value. If that time is not after now,
        // the next day's is used, so from 13:30 toHour(12) moves the clock 22.5 hours.
        if (target.getTimeInMillis() <= now) target.add(Calendar.DAY_OF_MONTH, 1);
        advance(target.getTimeInMillis() - now);
    }

    private static void advance(long millis) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
    }

    /** One heartbeat, as the timer gives it. */
    private void tick() throws Exception {
        // Reads the private gameTimeTask and runs it once on this thread.
        Field task = AntiAddictionManager.class.getDeclaredField("gameTimeTask");
        task.setAccessible(true);
        ((Runnable) task.get(AntiAddictionManager.getInstance())).run();
    }

    private long stored() {
        // The stored value minus the zero time is the play time, so 5 minutes played reads back as
        // 300000.
        return Long.parseLong(StoreUtils.getString(activity, "u1")) - TimeUtils.getZeroTimeMillis();
    }

    public static Dialog tip() {
        // Runs posted work, so a tip shown from it is visible.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static List<TextView> texts(View view, List<TextView> found) {
        if (view instanceof TextView) found.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    public static String message(Dialog dialog) {
        StringBuilder all = new StringBuilder();
        for (TextView text : texts(dialog.getWindow().getDecorView(), new ArrayList<>())) all.append(text.getText()).append('|');
        return all.toString();
    }

    public static void click(Dialog dialog, String label) {
        for (TextView text : texts(dialog.getWindow().getDecorView(), new ArrayList<>())) {
            // Clicks every TextView whose text equals the label.
            if (label.contentEquals(text.getText())) text.performClick();
        }
    }

    @Test
    public void loginCheckByDayAtNightAfterTheLimitAndWithoutUid() throws Exception {
        toHour(12);
        // At noon, with no time stored, login passes and no tip shows.
        assertTrue(plugin.isSupportMethod("login"));
        assertNull(tip());
        Thread.sleep(300);
        advance(5 * MIN);
        // Stopping the activity writes the 5 foreground minutes to the store.
        controller.pause().stop();
        assertEquals(5 * MIN, stored());
        controller.start();

        toHour(23);
        // At 23:00 login is refused, and the tip names 22:00.
        assertFalse(plugin.isSupportMethod("login"));
        Dialog night = tip();
        assertTrue(message(night).contains("22:00"));
        // That button logs out once through the registered event and closes the tip.
        click(night, "退出");
        assertEquals(1, logouts.size());
        assertFalse(night.isShowing());

        plugin.isSupportMethod("logout");
        controller.pause().stop().destroy();
        // Starts over with a fresh activity and setup.
        setUp();
        toHour(12);
        // Stores 90 minutes already played today, which the tip quotes as 1.5 hours.
        StoreUtils.putString(activity, "u1", String.valueOf(TimeUtils.getZeroTimeMillis() + 90 * MIN));
        assertFalse(plugin.isSupportMethod("login"));
        Dialog timeout = tip();
        assertTrue(message(timeout).contains("您已在线1.5小时"));
        // The tip is built on the current activity.
        assertSame(activity, ((ContextWrapper) timeout.getContext()).getBaseContext());

        // An empty uid also refuses login.
        StoreUtils.putString(activity, "seiya_uid", "");
        assertFalse(plugin.isSupportMethod("login"));
    }

    @Test
    public void heartbeatCountsForegroundTimeAndWarnsOnceBeforeTheLimit() throws Exception {
        toHour(12);
        assertTrue(plugin.isSupportMethod("login"));
        // A second check while the heartbeat runs is still allowed.
        assertTrue(plugin.isSupportMethod("login"));
        Thread.sleep(300);
        advance(20 * MIN);
        tick();
        // A heartbeat stores the 20 minutes of foreground time.
        assertEquals(20 * MIN, stored());
        // The same value is also written to a file named after the uid under external storage.
        File copy = new File(Environment.getExternalStorageDirectory(), ".eagle/sdk/0/u1.txt");
        assertEquals(StoreUtils.getString(activity, "u1"), new String(Files.readAllBytes(copy.toPath()), "UTF-8"));

        controller.pause().stop();
        // The 30 minutes spent stopped are not counted, so 20 plus 60 gives 80.
        advance(30 * MIN);
        controller.start();
        advance(60 * MIN);
        tick();
        assertEquals(80 * MIN, stored());
        Dialog critical = tip();
        // At 80 minutes a tip quotes the time played, and clicking its button dismisses it.
        assertTrue(message(critical).contains("您已在线80分钟"));
        click(critical, "知道了");

        advance(MIN / 2);
        tick();
        // The next heartbeat adds the half minute but shows no second tip; stored() is checked
        // with one second of slack.
        assertNull(tip());
        assertEquals(80 * MIN + MIN / 2, stored(), 1000);
    }

    @Test
    public void logoutStopsTheHeartbeatAndClearsTheCache() throws Exception {
        toHour(12);
        assertTrue(plugin.isSupportMethod("login"));
        Thread.sleep(300);
        advance(10 * MIN);
        tick();
        // Logout is supported and stops the heartbeat, so the 10 minutes after it are not added
        // when the activity stops.
        assertTrue(plugin.isSupportMethod("logout"));
        advance(10 * MIN);
        controller.pause().stop();
        assertEquals(10 * MIN, stored());

        StoreUtils.putString(activity, "u1", String.valueOf(TimeUtils.getZeroTimeMillis() + 30 * MIN));
        // getGameOnlineTime reads the newly written 30 minutes rather than the earlier 10.
        assertEquals(30 * MIN, AntiAddictionManager.getInstance().getGameOnlineTime(activity, "u1"));
    }
}
