// Stand-in for XSDK, the channel's sign-in and billing SDK (not rebuilt): it makes up users,
// answers on the SDK event bus, and answers every payment unpaid unless a test set another code.
package com.gamesdk.sdk.api;

import android.app.Activity;

import com.gamesdk.sdk.common.manager.UserManager;
import com.gamesdk.sdk.common.utils.LogUtil;
import com.seldenix.component.mvp.model.LoginResult;
import com.seldenix.component.mvp.model.PaymentResult;
import com.seldenix.doraemon.event.SDKEventBus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.UUID;

public class XSDK {

    public static boolean isVisitorLogin;

    public static String ip;
    public static int gameId;
    public static boolean landscape;

    /** Payment result code: 1 paid, 2 cancelled, anything else failed. */
    private static int paymentResultCode = -1;
    private static String certificationInfo = "{}";
    private static long nextUid = 10001;

    public static void setIsVisitorLogin(boolean visitorLogin) {
        isVisitorLogin = visitorLogin;
    }

    public static void initSDK(Activity activity, String serverIp, int xGameId, boolean isLandscape) {
        ip = serverIp;
        gameId = xGameId;
        landscape = isLandscape;
        LogUtil.d("initSDK " + serverIp + " " + xGameId);
    }

    /**
     * Type 1 login, 2 switch account, 3 visitor: each makes up a new user.
     */
    public static void doLogin(Activity activity, int type) {
        LogUtil.d("doLogin " + type);
        JSONObject user = new JSONObject();
        try {
            long uid = nextUid++;
            user.put("uid", uid);
            user.put("userName", (type == 3 ? "visitor" : "player") + uid);
            user.put("accessToken", UUID.randomUUID().toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        UserManager.getInstance().setLoginUser(user);
        SDKEventBus.getDefault().post(3, new LoginResult(1, user.toString()));
    }

    public static void doLogout() {
        UserManager.getInstance().setLoginUser(null);
        SDKEventBus.getDefault().post(6);
    }

    public static void doExit(Activity activity) {
        SDKEventBus.getDefault().post(7);
    }

    public static void doPayment(Activity activity, HashMap params) {
        LogUtil.d("doPayment " + params.get("cp_order_id"));
        SDKEventBus.getDefault().post(5, new PaymentResult(paymentResultCode));
    }

    public static void doGetPlayerCertificationInfo(Activity activity) {
        SDKEventBus.getDefault().post(16, 1, certificationInfo);
    }

    public static void doOpenUserCenter(Activity activity) {
        LogUtil.d("doOpenUserCenter");
    }

    public static void doSubmitEnterGameEvent() {
        LogUtil.d("doSubmitEnterGameEvent");
    }

    public static void onResume() {
        LogUtil.d("onResume");
    }

    public static void onPause() {
        LogUtil.d("onPause");
    }

    /** For tests: the code the next payments answer with. */
    public static void setPaymentResultCode(int code) {
        paymentResultCode = code;
    }

    /** For tests: the certification JSON that the next queries answer with. */
    public static void setCertificationInfo(String json) {
        certificationInfo = json;
    }
}
