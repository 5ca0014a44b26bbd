/*
 * Tests OpenOauthPresenter's two external login flows through its listener, which setUp records as
 * strings in heard while keeping each completion payload in completed. Type 8 needs wx_appid in
 * SDKConfig and an installed com.tencent.mm package carrying the signature the WeChat SDK checks
 * before it sends an auth intent; the code arrives later through LoginFilter.wxcode and
 * handleCallbackWXResult. Type 9 needs qq_appid and starts an activity for result, and
 * onActivityResult turns the returned code into complete, cancel or error. Type 7 produces neither
 * a callback nor a started activity.
 */
package com.seldenix.component.mvp.presenter.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.gamesdk.sdk.common.config.SDKConfig;
import com.gamesdk.sdk.user.network.LoginFilter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OpenOauthPresenterTest {
    private final List<String> heard = new ArrayList<>();
    /**
     * Kept apart from heard so each payload's type can be checked: a String code for WeChat, a
     * JSONObject for QQ.
     */
    private final List<Object> completed = new ArrayList<>();
    private Activity activity;
    private OpenOauthPresenter presenter;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        presenter = new OpenOauthPresenter(new OpenOauthPresenter.OnOpenOauthListener() {
            public void onComplete(int type, Object o) { heard.add("complete " + type); completed.add(o); }
            public void onQQLoginCancel() { heard.add("cancel"); }
            public void onError(int type, String msg) { heard.add("error " + type + " " + msg); }
        });
    }

    /** WeChat on the phone, signed as WeChat is: the SDK checks the signature it knows. */
    private void installWeChat() throws Exception {
        // Reads the signature constant the WeChat SDK compares against, so the installed package
        // passes its check exactly.
        Field known = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        known.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) known.get(null))};
        // Registers the package with Robolectric's package manager, where the SDK looks for it.
        shadowOf(activity.getPackageManager()).installPackage(weChat);
    }

    @Test
    public void weChatLoginSendsTheAuthRequestAndReportsTheCodeOnce() throws Exception {
        presenter.doLogin(activity, 8);
        SDKConfig.setGameConfig("wx_appid", "wx-app-1");
        presenter.doLogin(activity, 8);
        // The first call, with no wx_appid, gives the first message; the second, with an appid but
        // no package installed, gives the second.
        assertEquals("[error 8 登录失败, error 8 请先安装微信]", heard.toString());

        installWeChat();
        presenter.doLogin(activity, 8);
        // The auth request is an intent started into com.tencent.mm that carries scope and state
        // extras.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", request.getStringExtra("_wxapi_sendauth_req_scope"));
        assertEquals("star_wx_login", request.getStringExtra("_wxapi_sendauth_req_state"));

        LoginFilter.wxcode = "code-1";
        presenter.handleCallbackWXResult();
        presenter.handleCallbackWXResult();
        // Two callbacks add only one entry, the two earlier errors plus one complete, so a code is
        // reported once.
        assertEquals(3, heard.size());
        assertEquals("code-1", completed.get(0));
    }

    @Test
    public void qqLoginStartsQQForAResultAndReportsIt() throws Exception {
        presenter.doLogin(activity, 9);
        assertEquals("[error 9 登录失败]", heard.toString());

        SDKConfig.setGameConfig("qq_appid", "qq-app-1");
        presenter.doLogin(activity, 9);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(11101, login.requestCode);

        presenter.onActivityResult(11101, Activity.RESULT_OK, new Intent().putExtra("openid", "open-1"));
        presenter.onActivityResult(11101, Activity.RESULT_CANCELED, null);
        presenter.onActivityResult(11101, 7, null);
        presenter.onActivityResult(4, Activity.RESULT_OK, new Intent());
        // Trace: RESULT_OK with an openid gives "complete 9", RESULT_CANCELED gives "cancel", code
        // 7 gives an error, and request code 4 adds nothing, so four entries counting the earlier
        // error.
        assertEquals(4, heard.size());
        assertEquals("complete 9", heard.get(1));
        assertEquals("open-1", ((JSONObject) completed.get(0)).getString("openid"));
        assertEquals("cancel", heard.get(2));
        assertTrue(heard.get(3).startsWith("error 9 "));
    }

    @Test
    public void otherProvidersDoNothing() {
        presenter.doLogin(activity, 7);
        assertTrue(heard.isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
