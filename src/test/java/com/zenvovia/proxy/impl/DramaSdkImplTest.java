/*
 * Tests DramaSdkImpl, which carries EagleSDK's channel calls for init, login, account switch,
 * logout, pay, extra data, lifecycle and exit over to XSDK. setUp initialises EagleSDK and then
 * the shared static DramaSdkImpl, with listeners that both write to events, so last() shows the
 * newest result from either side. Assertions read XSDK's static fields, messages logged under the
 * "XSDK" tag, UserManager's login user and values kept by StoreUtils. tearDown restores the
 * certification info and payment result code, resets the anti-addiction dialog state and idles the
 * main looper, so no test inherits another's setup.
 */
package com.zenvovia.proxy.impl;

import static com.dalrerio.mixsdk.sdk.plugin.EagleAntiAddictionPluginTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.IEagleSDKListener;
import com.dalrerio.mixsdk.sdk.PayParams;
import com.dalrerio.mixsdk.sdk.UserExtraData;
import com.dalrerio.mixsdk.sdk.plugin.EagleAntiAddictionPlugin;
import com.dalrerio.mixsdk.sdk.plugin.addiction.DialogHelper;
import com.dalrerio.mixsdk.sdk.utils.StoreUtils;
import com.dalrerio.mixsdk.sdk.verify.EagleToken;
import com.gamesdk.sdk.api.XSDK;
import com.gamesdk.sdk.common.manager.UserManager;
import com.zenvovia.proxy.ISdkListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DramaSdkImplTest {
    /** A game keeps one channel; every instance would stay on the event bus. */
    private static final DramaSdkImpl drama = new DramaSdkImpl();
    /**
     * Callbacks from both listeners in arrival order; last() assumes at least one has arrived.
     */
    private final List<String> events = new ArrayList<>();
    private ActivityController<Activity> controller;
    private Activity activity;

    @Before
    public void setUp() {
        // The controller is kept so a test can pause and stop the activity later.
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        EagleSDK.getInstance().init(activity, null, new IEagleSDKListener() {
            public void onResult(int code, String msg) { events.add("eagle " + code + " " + msg); }
            public void onLoginResult(String data) { }
            public void onSwitchAccount(String data) { }
            public void onLogout() { }
        });
        // Re-initialised before every test so the static instance reports into this test's events
        // list; silent login is off here.
        drama.initSdk(activity, "77", Collections.singletonMap("X_SILENT_LOGIN", "false"), new ISdkListener() {
            public void onInitSuccess() { events.add("init"); }
            public void onLoginSuccess(EagleToken t) { events.add("login " + t.getUserID() + " " + t.getUsername() + " " + t.getToken()); }
            public void onSwitchAccount(EagleToken t) { events.add("switch " + t.getUserID()); }
            public void onLoginFail(String msg) { events.add("fail " + msg); }
            public void onLogout() { events.add("logout"); }
            public void onPaySuccess() { events.add("paid"); }
            public void onPayCancel() { events.add("cancelled"); }
            public void onPayFail(String msg) { events.add("pay fail " + msg); }
        });
    }

    @After
    public void tearDown() {
        XSDK.setCertificationInfo("{}");
        XSDK.setPaymentResultCode(-1);
        new EagleAntiAddictionPlugin().isSupportMethod("logout");
        DialogHelper.resetStatus();
        // Idling runs anything tests left posted on the main looper before the next setUp.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String last() {
        return events.get(events.size() - 1);
    }

    private boolean xsdkLogged(String msg) {
        // Matches the whole message logged under the "XSDK" tag, not a prefix.
        return ShadowLog.getLogsForTag("XSDK").stream().anyMatch(l -> l.msg.equals(msg));
    }

    @Test
    public void initStartsXSDKAndSilentLoginUsesVisitors() {
        assertEquals("127.0.0.1", XSDK.ip);
        // initSdk parses the game id string "77" into the number 77.
        assertEquals(77, XSDK.gameId);
        assertTrue(XSDK.landscape);
        assertEquals("init", last());

        // getSdkListener keeps the current listener, so events still records while silent login is
        // switched on.
        drama.initSdk(activity, "77", Collections.singletonMap("X_SILENT_LOGIN", "true"), drama.getSdkListener());
        assertTrue(XSDK.isVisitorLogin);
        drama.switchLogin(activity);
        assertTrue(xsdkLogged("doLogin 3"));
    }

    @Test
    public void loginPassesTheGateAndReportsTheToken() throws Exception {
        drama.login(activity);
        JSONObject user = UserManager.getInstance().getLoginUser();
        // The token's user id, name and token come from the uid, userName and accessToken of
        // UserManager's login user.
        assertEquals("login " + user.getLong("uid") + " " + user.getString("userName") + " " + user.getString("accessToken"), last());
        // Login also stores the uid under "seiya_uid", which the anti-addiction test reads back.
        assertEquals(user.getString("uid"), StoreUtils.getString(activity, "seiya_uid"));
    }

    @Test
    public void aMinorIsRefusedAtNightAndLetInByDayUntilLogout() throws Exception {
        XSDK.setCertificationInfo("{\"real_name_switch\":3,\"has_adult\":0}");
        toHour(23);
        drama.login(activity);
        // With this certification info, login at hour 23 fails, and the tip dialog shown mentions
        // 22:00.
        assertTrue(last().startsWith("fail "));
        Dialog night = tip();
        assertTrue(message(night).contains("22:00"));
        click(night, "退出");
        // Clicking that dialog's button ends in the game's logout callback.
        assertEquals("logout", last());

        toHour(12);
        drama.login(activity);
        // The same certification info lets login through at hour 12.
        assertTrue(last().startsWith("login "));

        String uid = StoreUtils.getString(activity, "seiya_uid");
        // The pause lets some playing time be recorded under the uid key before logout.
        Thread.sleep(300);
        drama.logout(activity);
        String played = StoreUtils.getString(activity, uid);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
        controller.pause().stop();
        // Five more minutes and stopping the activity leave the stored value unchanged, so time
        // stops counting at logout.
        assertEquals(played, StoreUtils.getString(activity, uid));
    }

    @Test
    public void switchLoginReportsTheNewAccount() throws Exception {
        drama.login(activity);
        drama.switchLogin(activity);
        // The switch callback carries the uid of the account now logged in.
        assertEquals("switch " + UserManager.getInstance().getLoginUser().getLong("uid"), last());
    }

    @Test
    public void logoutReachesTheGame() {
        drama.logout(activity);
        assertEquals("logout", last());
    }

    @Test
    public void payFailsThroughEagleSDKUnlessXSDKPaid() {
        PayParams pay = new PayParams();
        pay.setGameOrderID("order-2");
        drama.pay(activity, pay);
        // With the default payment code set by tearDown, EagleSDK reports the failure, while XSDK
        // still logs the payment with its order id.
        assertEquals("eagle 11 pay failed.", last());
        assertTrue(xsdkLogged("doPayment order-2"));
        XSDK.setPaymentResultCode(1);
        drama.pay(activity, pay);
        assertEquals("paid", last());
        XSDK.setPaymentResultCode(2);
        drama.pay(activity, pay);
        // Payment code 1 ends in "paid" and code 2 in "cancelled".
        assertEquals("cancelled", last());
    }

    @Test
    public void extraDataExitAndLifecycleReachXSDK() {
        UserExtraData data = new UserExtraData();
        data.setDataType(2);
        drama.submitExtraData(data);
        assertFalse(xsdkLogged("doSubmitEnterGameEvent"));
        data.setDataType(3);
        drama.submitExtraData(data);
        // Only data type 3, not 2, sends the enter-game event to XSDK.
        assertTrue(xsdkLogged("doSubmitEnterGameEvent"));

        drama.onResume();
        drama.onPause();
        assertTrue(xsdkLogged("onResume") && xsdkLogged("onPause"));

        drama.exitSdk(activity);
        // exitSdk finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void supportsTheFourUserMethodsOnly() {
        for (String method : new String[]{"login", "switchLogin", "logout", "exit"}) assertTrue(drama.isSupport(method));
        // Exactly these four user methods are supported; pay returns false.
        assertFalse(drama.isSupport("pay"));
    }
}
