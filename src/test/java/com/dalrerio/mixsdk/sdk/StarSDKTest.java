/*
 * Robolectric tests of the StarSDK channel as a game sees it through EagleSDK and HuYuUser, with
 * XSDK checked through its static fields and its debug log lines. start() builds a fresh activity
 * and inits EagleSDK with params, and every listener call is appended to events as text, so last()
 * shows the most recent one. tearDown resets XSDK's static payment code and certification data
 * because that state outlives each test.
 */
package com.dalrerio.mixsdk.sdk;

import static org.junit.Assert.*;

import android.app.Activity;
import android.util.Log;

import com.dalrerio.mixsdk.sdk.verify.EagleCertificationInfo;
import com.gamesdk.sdk.api.XSDK;
import com.gamesdk.sdk.common.manager.UserManager;
import com.seldenix.component.mvp.model.LoginResult;
import com.seldenix.doraemon.event.SDKEventBus;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StarSDKTest {
    private final List<String> events = new ArrayList<>();
    /**
     * Channel parameters passed to SDKParams; a test can change them and call start() again.
     */
    private final Map<String, String> params = new HashMap<>();
    private Activity activity;
    private HuYuUser user;

    @Before
    public void setUp() {
        params.put("IP", "127.0.0.1");
        params.put("xGameID", "42");
        params.put("Game_Orientation", "landscape");
        start();
        user = new HuYuUser(activity);
    }

    @After
    public void tearDown() {
        XSDK.setPaymentResultCode(-1);
        XSDK.setCertificationInfo("{}");
    }

    private void start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        EagleSDK.getInstance().init(activity, new SDKParams(params), new IEagleSDKListener() {
            public void onResult(int code, String msg) { events.add("result " + code + " " + msg); }
            public void onLoginResult(String data) { events.add("login " + data); }
            public void onSwitchAccount(String data) { events.add("switch " + data); }
            public void onLogout() { events.add("logout"); }
        });
    }

    private String last() {
        return events.get(events.size() - 1);
    }

    private long xsdkLogs(String msg) {
        // Counts debug lines under the XSDK tag with exactly this message, which tells how often a
        // call reached XSDK.
        return ShadowLog.getLogsForTag("XSDK").stream().filter(l -> l.type == Log.DEBUG && l.msg.equals(msg)).count();
    }

    @Test
    public void startInitialisesXSDKFromTheParams() {
        assertEquals("127.0.0.1", XSDK.ip);
        // The xGameID string "42" is parsed into a number.
        assertEquals(42, XSDK.gameId);
        assertTrue(XSDK.landscape);
        assertFalse(XSDK.isVisitorLogin);
        assertEquals("result 1 init success", last());

        // Changed params take effect once the SDK is started again and a new HuYuUser is built.
        params.put("X_SILENT_LOGIN", "true");
        params.put("Game_Orientation", "portrait");
        start();
        new HuYuUser(activity);
        assertTrue(XSDK.isVisitorLogin);
        assertFalse(XSDK.landscape);
    }

    @Test
    public void loginSwitchAccountAndFailedLogin() throws Exception {
        user.login();
        JSONObject data = new JSONObject(last().substring("login ".length()));
        JSONObject loggedIn = UserManager.getInstance().getLoginUser();
        assertEquals(loggedIn.getString("uid"), data.getString("uid"));
        // The game's data carries the user's accessToken under the key access_token.
        assertEquals(loggedIn.getString("accessToken"), data.getString("access_token"));

        // login(true) is reported to the game as an account switch.
        StarSDK.getInstance().login(true);
        assertTrue(last().startsWith("switch {"));
        user.login();
        assertTrue(last().startsWith("login {"));

        // A failed LoginResult posted as event 3 reaches the game as result 5, with its message.
        SDKEventBus.getDefault().post(3, new LoginResult(0, "denied"));
        assertEquals("result 5 denied", last());
    }

    @Test
    public void logoutReachesTheGame() {
        user.login();
        user.logout();
        assertEquals("logout", last());
        // Logging out also clears the logged-in user.
        assertNull(UserManager.getInstance().getLoginUser());
    }

    @Test
    public void payMapsXSDKResults() {
        PayParams pay = new PayParams();
        pay.setGameOrderID("order-1");
        StarSDK.getInstance().pay(pay);
        // With the code left at -1, pay reports result 11, and the order id is passed to doPayment
        // exactly once.
        assertEquals("result 11 pay failed.", last());
        assertEquals(1, xsdkLogs("doPayment order-1"));

        // Code 1 maps to result 10, and code 2 maps to result 33.
        XSDK.setPaymentResultCode(1);
        StarSDK.getInstance().pay(pay);
        assertEquals("result 10 pay success", last());

        XSDK.setPaymentResultCode(2);
        StarSDK.getInstance().pay(pay);
        assertEquals("result 33 pay canel.", last());
    }

    @Test
    public void onlyEnterGameDataIsSubmitted() {
        UserExtraData data = new UserExtraData();
        data.setDataType(1);
        user.submitExtraData(data);
        // Data type 1 submits nothing; type 3 makes exactly one enter-game call.
        assertEquals(0, xsdkLogs("doSubmitEnterGameEvent"));
        data.setDataType(3);
        user.submitExtraData(data);
        assertEquals(1, xsdkLogs("doSubmitEnterGameEvent"));
    }

    @Test
    public void accountCenterNeedsALoggedInUser() {
        user.logout();
        assertFalse(StarSDK.getInstance().showAccountCenter());
        user.login();
        assertTrue(StarSDK.getInstance().showAccountCenter());
    }

    @Test
    public void exitFinishesTheGame() {
        user.exit();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void certificationMapsHasAdultAndFailuresGiveTheDefault() {
        List<EagleCertificationInfo> infos = new ArrayList<>();
        XSDK.setCertificationInfo("{\"has_adult\":0,\"identity\":\"id-1\"}");
        // The callback stays registered: later events 9 and 16 deliver more infos to the same
        // list, four in all.
        StarSDK.getInstance().getPlayerCertificationInfo(infos::add);
        // has_adult 0 gives guard 1 and age 17.
        assertEquals(1, infos.get(0).getGuard());
        assertEquals(17, infos.get(0).getAge());
        assertEquals("id-1", infos.get(0).getIdentity());

        XSDK.setCertificationInfo("{\"has_adult\":1,\"age\":30}");
        // After a successful event 9, the next info carries the age 30 from the current data.
        SDKEventBus.getDefault().post(9, 1, "bound");
        assertEquals(30, infos.get(1).getAge());

        SDKEventBus.getDefault().post(9, 0, "bind failed");
        SDKEventBus.getDefault().post(16, 0, "query failed");
        // A failed event 9 or 16 yields the default: guard 0 and age -1.
        for (EagleCertificationInfo info : infos.subList(2, 4)) {
            assertEquals(0, info.getGuard());
            assertEquals(-1, info.getAge());
        }
        assertEquals(4, infos.size());
    }

    @Test
    public void lifecycleReachesXSDK() {
        EagleSDK.getInstance().onResume();
        EagleSDK.getInstance().onPause();
        assertEquals(1, xsdkLogs("onResume"));
        assertEquals(1, xsdkLogs("onPause"));
    }
}
