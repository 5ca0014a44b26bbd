/*
 * Connects the XSDK platform to the drama SDK interface. Calls from the game go to static XSDK
 * methods, and XSDK results come back as SDKEventBus events to the @Subscribe methods here, which
 * report to the ISdkListener given at init. initSdk must run first, since it stores that listener,
 * registers this object on the bus and creates the AntiAddictionImpl that later steps use. A
 * successful login is not reported at once: it first queries player certification, and the token
 * is delivered only when the anti-addiction check calls allow. The isSwitch flag, shared between
 * login calls and result handlers, decides whether that delivery counts as a login or an account
 * switch.
 */
package com.zenvovia.proxy.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.zenvovia.proxy.ISdkListener;
import com.zenvovia.proxy.help.SdkConfig;
import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.PayParams;
import com.dalrerio.mixsdk.sdk.ToastUtil;
import com.dalrerio.mixsdk.sdk.UserExtraData;
import com.dalrerio.mixsdk.sdk.utils.Arrays;
import com.dalrerio.mixsdk.sdk.utils.StoreUtils;
import com.dalrerio.mixsdk.sdk.verify.EagleAntiAddictionInfo;
import com.dalrerio.mixsdk.sdk.verify.EagleToken;
import com.gamesdk.sdk.api.XSDK;
import com.gamesdk.sdk.common.utils.LogUtil;
import com.seldenix.component.mvp.model.LoginResult;
import com.seldenix.component.mvp.model.PaymentResult;
import com.seldenix.doraemon.event.SDKEventBus;
import com.seldenix.doraemon.event.Subscribe;
import com.seldenix.doraemon.utils.logger.SDKLoggerUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DramaSdkImpl extends DefaultDrama {

    private  ISdkListener initListener;
    /**
     * Names that isSupport looks up with Arrays.contain.
     */
    private String[] supportedMethods = { "login", "switchLogin", "logout", "exit" };
    private AntiAddictionImpl mAntiAddictionImpl;

    /**
     * Set in initSdk from X_SILENT_LOGIN; while true every login, including a switch, uses XSDK
     * mode 3.
     */
    private boolean isSilentLogin = false;
    /**
     * False means the next successful login is reported as onLoginSuccess. After that it stays
     * true, so later successes are reported as onSwitchAccount until login(activity) or a parse
     * failure resets it.
     */
    private boolean isSwitch = false;

    /**
     * Reports an empty EagleAntiAddictionInfo when the queried data can't be used: a failed query,
     * a failed bind, or a real-name switch other than 3. Does nothing before initSdk creates
     * mAntiAddictionImpl.
     */
    private void callbackDefaultCertificationInfo() {
        if (mAntiAddictionImpl != null) {
            LogUtil.d("callback default certification info");
            mAntiAddictionImpl.onResult(new EagleAntiAddictionInfo());
        }
    }

    /**
     * Only real_name_switch 3 passes the queried data on; a missing switch defaults to 1 and so
     * yields the default info. Example: {"real_name_switch":3,"has_adult":0} gives sdk_minor 1,
     * sdk_age 17 and identity "" from optString.
     */
    private void certificationConfig(JSONObject json) {
        LogUtil.d("实名认证信息回调成功："+json.toString());

        int age = json.optInt("age", -1);
        int real_name_switch = json.optInt("real_name_switch", 1);
        if (real_name_switch != 3) {
            callbackDefaultCertificationInfo();
        } else {
            String identity = json.optString("identity");
            int has_adult = json.optInt("has_adult", -1);
            int sdk_minor = 0;
            int sdk_age = age;
            // has_adult is inverted into sdk_minor: 0 becomes 1 and 1 becomes 0, while -1 stays
            // -1 and any other value leaves 0. A missing age is filled with 17 or 18 only when
            // has_adult is 0 or 1.
            if(has_adult==-1){
                sdk_minor=-1;
            }else if(has_adult==0){//未成年
                sdk_minor=1;
                if(age==-1){
                    sdk_age=17;
                }

            }else if(has_adult == 1) {//成年
                sdk_minor=0;
                if (age == -1) {
                    sdk_age = 18;
                }
            }
            if (mAntiAddictionImpl != null) {
                mAntiAddictionImpl.onResult(new EagleAntiAddictionInfo(sdk_minor, sdk_age, identity, ""));
            }
        }
    }

    /**
     * Picks the XSDK login mode: silent login wins (3), then switch (2), else normal (1). Storing
     * switchLogin first lets sendLoginResult know how to report the token.
     */
    private void login(Activity activity, boolean switchLogin) {
        this.isSwitch = switchLogin;
            if (isSilentLogin) {
                XSDK.doLogin(EagleSDK.getInstance().getContext(), 3);
            } else if (switchLogin) {
                XSDK.doLogin(EagleSDK.getInstance().getContext(), 2);
            } else {
                XSDK.doLogin(EagleSDK.getInstance().getContext(), 1);
            }
    }

    /**
     * Needs initListener from initSdk, otherwise this throws NullPointerException.
     */
    private void sendLoginResult(EagleToken token) {
        if (!isSwitch) {
            initListener.onLoginSuccess(token);
            isSwitch = true;
        } else {
            initListener.onSwitchAccount(token);
        }
    }

    /**
     * Drops the callback set in getPlayerCertificationInfo once the login token has been
     * delivered.
     */
    private void unregisterCallback() {
        mAntiAddictionImpl.setAntiAddictionListener(null);
    }

    /**
     * Handler for bus event 16, the answer to doGetPlayerCertificationInfo. Code 1 carries JSON;
     * any other code falls back to the default info. Malformed JSON is only printed, so no
     * anti-addiction result is sent for it.
     */
    @Subscribe(event = 16)
    public void onPlayerCertificationInfoResult(int resultCode, String playerCertificationInfo){
        switch (resultCode){
            case 1:
                LogUtil.d("实名认证信息回调成功："+playerCertificationInfo);
                try {
                    certificationConfig(new JSONObject(playerCertificationInfo));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                LogUtil.d("实名认证信息查询失败："+playerCertificationInfo);
                callbackDefaultCertificationInfo();
                break;
        }
    }

    @Override
    public void exitSdk(Activity activity) {
        ToastUtil.logd("退出");
        XSDK.doExit(EagleSDK.getInstance().getContext());
    }

    /**
     * Installs the callback before the query so the event 16 result reaches it; throws
     * NullPointerException if initSdk has not run.
     */
    public void getPlayerCertificationInfo(AntiAddictionImpl.AntiAdditionCallback callback){
        mAntiAddictionImpl.setAntiAddictionListener(callback);
        XSDK.doGetPlayerCertificationInfo(EagleSDK.getInstance().getContext());
        LogUtil.d("getPlayerCertificationInfo");
    }

    @Override
    public ISdkListener getSdkListener() {
        return initListener;
    }

    @Override
    public void initSdk(Activity activity, String gid, Map<String, String> args, ISdkListener callback) {
        initListener = callback;
        EagleSDK.getInstance().setContext(activity);

        if (args != null) {
            // Only the exact string "true" enables silent login; when args is null the earlier
            // value is kept.
            isSilentLogin = !TextUtils.isEmpty(args.get("X_SILENT_LOGIN")) && "true".equals(args.get("X_SILENT_LOGIN"));
        }
        // Registration lets the bus deliver XSDK results to this object's @Subscribe methods.
        SDKEventBus.getDefault().register(this);
        XSDK.setIsVisitorLogin(isSilentLogin);
        // gid must be a decimal integer or Integer.valueOf throws NumberFormatException; the
        // orientation flag is true only when the config value is exactly "landscape".
        XSDK.initSDK(EagleSDK.getInstance().getContext(), SdkConfig.getConfig("IP"), Integer.valueOf(gid),"landscape".equals(SdkConfig.getConfig("Game_Orientation")));
        mAntiAddictionImpl = new AntiAddictionImpl(this);
        ToastUtil.logd("初始化成功");
        initListener.onInitSuccess();
    }

    @Override
    public boolean isSupport(String method) {
        return Arrays.contain(supportedMethods, method);
    }

    @Override
    public void login(Activity activity) {
        // Unlike switchLogin, a plain login calls the parent first and resets isSwitch to false
        // through login(activity, false).
        super.login(activity);
        login(activity, false);
    }

    @Override
    public void logout(Activity activity) {
        ToastUtil.logd("登出");
        XSDK.doLogout();
    }

    /**
     * Handler for bus event 9 after a certification bind: success queries the info again, failure
     * sends the default info.
     */
    @Subscribe(event = 9)
    public void onBindCertificationResult(int code, String msg){
        switch (code){
            case 1:
                LogUtil.d("实名认证绑定成功");
                if (mAntiAddictionImpl != null) {
                    // A successful bind re-queries the info; the result comes back through
                    // onPlayerCertificationInfoResult.
                    XSDK.doGetPlayerCertificationInfo(EagleSDK.getInstance().getContext());
                }
                break;
            default:
                LogUtil.d("实名认证绑定失败"+msg);
                callbackDefaultCertificationInfo();
                break;
        }
    }
    //退出
    @Subscribe(event = 7)
    public void onExitApp() {
        // exitSdk asks XSDK to exit, and this handler for event 7 then ends the game through
        // EagleSDK.
        SDKLoggerUtil.getLogger().i("退出应用");
        EagleSDK.getInstance().exitGame();
    }

    @Subscribe(event = 6)
    public void onLogoutResult(){
        // Handler for bus event 6, which follows logout and is passed on to the listener.
        ToastUtil.logd("注销成功");
        initListener.onLogout();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.e("onPause");
        XSDK.onPause();
    }
    @Subscribe(event = 5)
    public void onPaymentResult(PaymentResult result){
        // Only codes 1 and 2 reach the listener; any other code reports failure through
        // EagleSDK.onPayFail rather than initListener.
        switch (result.getResultCode()) {
            case 1:
                ToastUtil.logd("支付成功");
                initListener.onPaySuccess();
                break;
            case 2:
                //用户取消充值
                ToastUtil.logd("支付取消");
                initListener.onPayCancel();
                break;
            default:
                ToastUtil.logd("支付失败");
                EagleSDK.getInstance().onPayFail("pay failed.");
                break;
        }

    }

    @Subscribe(event = 3)
    public void onReceiverLoginResult(LoginResult result) {
        switch (result.getResultCode()) {
            case 1:
                //登录成功
                try {
                    // getLong and getString throw JSONException when uid, userName or accessToken
                    // is missing, which lands in the catch and reports the failure.
                    final JSONObject openData = new JSONObject(result.getData());
                    ToastUtil.logd("login success");
                    final EagleToken token = new EagleToken();
                    long uid = openData.getLong("uid");
                    token.setUserID(uid);
                    token.setUsername(openData.getString("userName"));
                    token.setToken(openData.getString("accessToken"));
                    // Stores uid as a decimal string, for example 1024 becomes "1024".
                    StoreUtils.putString(EagleSDK.getInstance().getContext(), "seiya_uid", uid + "");
                    //先获取安检信息
                    getPlayerCertificationInfo(new AntiAddictionImpl.AntiAdditionCallback() {
                        @Override
                        public void allow() {
                            LogUtil.d("allow");
                            // 允许游戏 回调登录
                            sendLoginResult(token);
                            unregisterCallback();
                        }
                        @Override
                        public void refuse(String reason) {
                            initListener.onLoginFail(reason);
                            LogUtil.d("refuse");
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Resetting isSwitch makes the next success count as a first login again.
                    isSwitch = false;
                    initListener.onLoginFail("login fail");
                }
                break;
            default:
                //登录失败
                ToastUtil.logd("login failed." + result.getData());
                initListener.onLoginFail(result.getData());
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("onResume");
        XSDK.onResume();
    }

    @Override
    public void pay(final Activity activity,final PayParams payParams) {
        try {
            // Any exception while building the parameters or calling doPayment reports onPayFail
            // to the listener instead of propagating.
            HashMap params = new HashMap<>();
            params.put("product_id",payParams.getProductId());
            params.put("product_name",payParams.getProductName());
            params.put("cp_order_id",payParams.getGameOrderID());
            params.put("product_price",payParams.getMoney());
            params.put("game_server_name",payParams.getServerName());
            params.put("game_player_name",payParams.getRoleName());
            params.put("pay_notify_url",payParams.getPayNotifyUrl());
            params.put("cp_extension",payParams.getExtension());
            params.put("game_server_id",payParams.getServerId());
            params.put("game_player_id",payParams.getRoleId());
            params.put("currency",payParams.getCurrency());

            ToastUtil.logd("支付");
            XSDK.doPayment(activity,params);
        }catch (Exception e){
            ToastUtil.logd("支付失败");
            initListener.onPayFail("pay failed");
            e.printStackTrace();
        }
    }

    @Override
    public void submitExtraData(UserExtraData data) {
        // Only data type 3 is forwarded, as the enter-game event; null data and other types are
        // ignored.
        if (data == null || 3 != data.getDataType()) {
            return;
        }
        XSDK.doSubmitEnterGameEvent();
    }

    @Override
    public void switchLogin(Activity activity) {
        // Does not call super.login. Passing true runs mode 2, or 3 when silent, and a success is
        // reported as onSwitchAccount.
        login(activity, true);
    }

}
