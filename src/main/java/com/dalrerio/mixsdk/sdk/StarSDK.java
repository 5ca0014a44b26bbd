/*
 * Bridges the game framework (EagleSDK) and the XSDK channel library. Outgoing calls such as init,
 * login, pay and exit become XSDK calls. Results come back later through methods registered on
 * SDKEventBus in the constructor, each picked by its @Subscribe event number. Login data is
 * repacked as JSON with access_token and uid. It is reported as a login or as an account switch,
 * depending on the switchAccount flag from the last login call. A certification query keeps its
 * listener until login or logout clears it. One lazily created instance holds this state.
 */
package com.dalrerio.mixsdk.sdk;

import com.dalrerio.mixsdk.sdk.base.BaseChannelSDK;
import com.dalrerio.mixsdk.sdk.listeners.EagleCertificationInfoListener;
import com.dalrerio.mixsdk.sdk.verify.EagleCertificationInfo;
import com.gamesdk.sdk.api.XSDK;
import com.gamesdk.sdk.common.manager.UserManager;
import com.gamesdk.sdk.common.utils.LogUtil;
import com.seldenix.component.mvp.model.LoginResult;
import com.seldenix.component.mvp.model.PaymentResult;
import com.seldenix.doraemon.event.SDKEventBus;
import com.seldenix.doraemon.event.Subscribe;
import com.seldenix.doraemon.utils.logger.SDKLoggerUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StarSDK extends BaseChannelSDK {

    private static StarSDK instance;
    /**
     * Set by non-visitor login calls and read when the login event arrives, to choose between
     * onSwitchAccount and onLoginResult. It is reset to false once each successful login result
     * has been handled.
     */
    private boolean switchAccount = false;

    /**
     * Listener for the pending certification query. getPlayerCertificationInfo stores it, and
     * login and logout clear it, so any results that arrive after either call are dropped.
     */
    private EagleCertificationInfoListener mCertificationListener;

    /**
     * 回调默认的实名认证信息
     */
    private void callbackDefaultCertificationInfo() {
        if (mCertificationListener != null) {
            LogUtil.d("callback default certification info");
            // The no-argument EagleCertificationInfo is the fallback answer when binding or
            // querying fails.
            mCertificationListener.onResult(new EagleCertificationInfo());
        }
    }

    public static StarSDK getInstance() {
        if (instance == null) {
            instance = new StarSDK();
        }

        return instance;
    }

    private StarSDK() {
        SDKEventBus.getDefault().register(this);
        EagleSDK.getInstance().setActivityCallback(this);
    }

    /**
     * Maps the query JSON to an EagleCertificationInfo. A missing has_adult (-1) gives guard 0, a
     * value of 0 or 1 gives guard 1, and any other value gives guard -1. A missing age is filled
     * from has_adult: {"has_adult":0} gives guard 1, age 17, and {"has_adult":1} gives guard 1,
     * age 18. With has_adult missing, age stays -1.
     */
    private void certificationConfig(JSONObject data) {
        int age = data.optInt("age", -1);
        String identity = data.optString("identity");
        int hasAdult = data.optInt("has_adult", -1);

        int guard;
        if (hasAdult == -1) {
            guard = 0;
        } else if (hasAdult == 0) {
            guard = 1;
            if (age == -1) {
                age = 17;
            }
        } else if (hasAdult == 1) {
            guard = 1;
            if (age == -1) {
                age = 18;
            }
        } else {
            guard = -1;
        }

        // Nothing is reported if a login or logout cleared the listener before the result arrived.
        if (mCertificationListener != null) {
            EagleCertificationInfo info = new EagleCertificationInfo(guard, age, identity, "");
            mCertificationListener.onResult(info);
        }
    }

    public void exitSDK() {
        ToastUtil.logd("退出");
        XSDK.doExit(EagleSDK.getInstance().getContext());
    }

    /**
     * 获取玩家的实名认证信息
     */
    public void getPlayerCertificationInfo(EagleCertificationInfoListener listener) {
        // The listener is not cleared after a result, only by the next login or logout. The answer
        // arrives later through onPlayerCertificationInfoResult.
        mCertificationListener = listener;
        XSDK.doGetPlayerCertificationInfo(EagleSDK.getInstance().getContext());
    }

    public void initSDK() {
        // X_SILENT_LOGIN must equal exactly "true" to turn on visitor login. A Game_Orientation of
        // "landscape" passes true to initSDK, and any other value passes false.
        SDKParams sdkParams = EagleSDK.getInstance().getSDKParams();
        boolean isVisitorLogin = "true".equals(sdkParams.getString("X_SILENT_LOGIN"));
        // Sets the visitor flag that login reads later through XSDK.isVisitorLogin.
        XSDK.setIsVisitorLogin(isVisitorLogin);
        XSDK.initSDK(EagleSDK.getInstance().getContext(),
                sdkParams.getString("IP"),
                sdkParams.getInt("xGameID"),
                "landscape".equals(sdkParams.getString("Game_Orientation")));

        // Reports success (code 1) right after XSDK.initSDK returns, without waiting for any XSDK
        // callback.
        EagleSDK.getInstance().onResult(1, "init success");
        ToastUtil.logd("初始化成功");
    }

    public void login(boolean switchAccount) {
        if (mCertificationListener != null) {
            mCertificationListener = null;
        }
        // Login mode is 3 for a visitor login, otherwise 2 for an account switch and 1 for a
        // normal login. Visitor logins leave the switchAccount flag unchanged.
        if (XSDK.isVisitorLogin) {
            // 游客登录
            XSDK.doLogin(EagleSDK.getInstance().getContext(), 3);
        } else {
            this.switchAccount = switchAccount;
            XSDK.doLogin(EagleSDK.getInstance().getContext(), this.switchAccount? 2:1);
        }

    }

    public void logout() {
        if (mCertificationListener != null) {
            mCertificationListener = null;
        }
        ToastUtil.logd("登出");
        XSDK.doLogout();
    }

    /**
     * Repacks accessToken and uid from the XSDK login data as access_token and uid. Missing fields
     * become empty strings through optString.
     */
    private void onLoginResult(JSONObject jsonObject) {
        try {
            JSONObject extraJson = new JSONObject();
            extraJson.put("access_token", jsonObject.optString("accessToken"));
            extraJson.put("uid", jsonObject.optString("uid"));
            if (switchAccount) {
                EagleSDK.getInstance().onSwitchAccount(extraJson.toString());
            } else {
                EagleSDK.getInstance().onLoginResult(extraJson.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reset even when dispatch threw, so the next result defaults to a plain login unless a
        // new switch is asked for.
        switchAccount = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("onResume");
        XSDK.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.e("onPause");
        XSDK.onPause();
    }

    /**
     * Builds the XSDK payment map from PayParams, with cp_extension always empty. The outcome
     * arrives later through onPaymentResult. An exception while building or sending reports code
     * 11 at once.
     */
    public void pay(PayParams params) {
        ToastUtil.logd("支付");
        try {
            HashMap map = new HashMap<>();
            map.put("product_id", params.getProductId());
            map.put("product_name", params.getProductName());
            map.put("cp_order_id", params.getGameOrderID());
            map.put("product_price", params.getMoney());
            map.put("game_server_name", params.getServerName());
            map.put("game_player_name", params.getRoleName());
            map.put("pay_notify_url", params.getPayNotifyUrl());
            map.put("cp_extension", "");
            map.put("game_server_id", params.getServerId());
            map.put("game_player_id", params.getRoleId());
            map.put("currency", params.getCurrency());
            XSDK.doPayment(EagleSDK.getInstance().getContext(), map);
        } catch (Exception e) {
            ToastUtil.logd("支付失败");
            EagleSDK.getInstance().onResult(11, "pay failed");
            e.printStackTrace();
        }
    }

    /**
     * Opens the user center and returns true only if UserManager holds a logged-in user at that
     * moment.
     */
    public boolean showAccountCenter() {
        XSDK.doOpenUserCenter(EagleSDK.getInstance().getContext());
        return UserManager.getInstance().getLoginUser() != null;
    }

    public void submitExtraData(UserExtraData data) {
        if (data == null)
            return;

        // Only data type 3 is sent on as an enter-game event. Other types and null data are
        // ignored.
        int dataType = data.getDataType();
        // 3: 进入游戏
        if (3 == dataType) {
            XSDK.doSubmitEnterGameEvent();
        }

    }

    /**
     * Event 3. Result code 1 parses the data as JSON and passes it to onLoginResult, and any other
     * code reports code 5 with the raw data. A JSON parse failure is only printed, so EagleSDK
     * gets no result in that case.
     */
    @Subscribe(event = 3)
    public void onReceiverLoginResult(LoginResult loginResult) {
        switch (loginResult.getResultCode()) {
            case 1:
                // 成功
                ToastUtil.logd("login success；");
                try {
                    JSONObject jsonObject = new JSONObject(loginResult.getData());
                    onLoginResult(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                // 失败
                ToastUtil.logd("login failed." + loginResult.getData());
                EagleSDK.getInstance().onResult(5, loginResult.getData());
        }
    }

    /**
     * Event 7: XSDK asked to exit, which is passed on to EagleSDK.exitGame.
     */
    @Subscribe(event = 7)
    public void onExitApp() {
        SDKLoggerUtil.getLogger().i("退出应用");
        EagleSDK.getInstance().exitGame();

    }

    /**
     * Event 6: logout finished, forwarded to EagleSDK.onLogout.
     */
    @Subscribe(event = 6)
    public void onLogoutResult() {
        ToastUtil.logd("注销成功");
        EagleSDK.getInstance().onLogout();
    }

    /**
     * Event 5 maps XSDK result codes to framework codes: 1 gives 10 (success), 2 gives 33
     * (cancel), and anything else gives 11 (failed).
     */
    @Subscribe(event = 5)
    public void onPaymentResult(PaymentResult paymentResult) {
        switch (paymentResult.getResultCode()) {
            case 1:
                // 成功
                ToastUtil.logd("支付成功");
                EagleSDK.getInstance().onResult(10, "pay success");
                break;
            case 2:
                // 取消
                ToastUtil.logd("支付取消");
                EagleSDK.getInstance().onResult(33, "pay canel.");
                break;
            default:
                // 失败
                ToastUtil.logd("支付失败");
                EagleSDK.getInstance().onResult(11, "pay failed.");
                break;
        }
    }

    /**
     * Event 9. A successful bind (code 1) queries the certification info again, but only while a
     * listener is still waiting. Any other code answers the listener with default info.
     */
    @Subscribe(event = 9)
    public void onBindCertificationResult(int resultCode, String msg) {
        switch (resultCode) {
            case 1: {
                LogUtil.d("实名认证绑定成功");
                //绑定成功,需要去获取实名认证信息
                if (mCertificationListener != null) {
                    XSDK.doGetPlayerCertificationInfo(EagleSDK.getInstance().getContext());
                }
                break;
            }
            default:
                LogUtil.d("实名认证绑定失败" + msg);
                callbackDefaultCertificationInfo();
        }
    }

    /**
     * Event 16. Code 1 parses the info string and hands it to certificationConfig, and other codes
     * send default info. A JSON parse error is only printed, and the listener gets no answer.
     */
    @Subscribe(event = 16)
    public void onPlayerCertificationInfoResult(int resultCode, String playerCertificationInfo) {
        switch (resultCode) {
            case 1: {
                LogUtil.d("实名认证信息回调成功：" + playerCertificationInfo);
                try {
                    JSONObject clientInfo = new JSONObject(playerCertificationInfo);
                    certificationConfig(clientInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                //实名认证获取信息失败
                LogUtil.d("实名认证信息查询失败：" + playerCertificationInfo);
                callbackDefaultCertificationInfo();
        }
    }

}
