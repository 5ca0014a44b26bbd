/*
 * Starts a WeChat (8) or QQ (9) OAuth login from an Activity and reports each outcome to
 * OnOpenOauthListener, tagged with that provider number. doLogin stores the activity and then
 * picks the provider. QQ results reach qqLoginListener, sometimes through onActivityResult, which
 * the host forwards here. The WeChat code arrives later in the static LoginFilter.wxcode, and
 * handleCallbackWXResult reads and clears it.
 */
package com.seldenix.component.mvp.presenter.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.gamesdk.sdk.common.config.SDKConfig;
import com.gamesdk.sdk.common.utils.LogUtil;
import com.gamesdk.sdk.user.network.LoginFilter;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.seldenix.doraemon.utils.CheckUtil;

public class OpenOauthPresenter {

    private Activity mActivity;
    private OnOpenOauthListener mOauthListener;

    public OpenOauthPresenter(OnOpenOauthListener listener) {
        mOauthListener = listener;
    }

    // provider: 8 = WeChat, 9 = QQ
    public void doLogin(Activity activity, int provider){
        // Both helpers read mActivity, so it is set before dispatch; any provider other than 8 or
        // 9 does nothing.
        mActivity = activity;

        switch (provider){
            case 8:
                doWeiXinLogin();
                break;
            case 9:
                doQQLogin();
                break;
        }

    }

    /**
     * 处理微信登陆返回的结果
     */
    public void handleCallbackWXResult() {
        // A null or empty code means no WeChat result yet; clearing it after reading keeps a later
        // call from reporting the same code twice.
        if (!CheckUtil.isEmpty(LoginFilter.wxcode)) {
            //获取code
            String code = LoginFilter.wxcode;
            //获取code之后清空静态变量保存的code值
            LoginFilter.wxcode = null;
            mOauthListener.onComplete(8, code);
        }
    }


    private void doQQLogin() {
        String qqAppId = SDKConfig.getGameConfig("qq_appid");

        // Without a configured qq_appid, login is not started and error 9 is reported instead.
        if (!TextUtils.isEmpty(qqAppId)) {
            Tencent mTencent = Tencent.createInstance(qqAppId, mActivity.getApplicationContext());
            mTencent.login(mActivity, "all", qqLoginListener,true);
        } else {
            mOauthListener.onError(9, "登录失败");
        }
    }

    /**
     * The direct login call and onActivityResult share this one listener, so every QQ outcome
     * reaches mOauthListener tagged 9.
     */
    private IUiListener qqLoginListener = new IUiListener() {

        @Override
        public void onCancel() {
            mOauthListener.onQQLoginCancel();
        }

        @Override
        public void onComplete(Object o) {
            mOauthListener.onComplete(9, o);
        }

        @Override
        public void onError(UiError uiError) {
            LogUtil.d(uiError.errorDetail);
            mOauthListener.onError(9, uiError.errorDetail);
        }
    };

    private void doWeiXinLogin() {
        String weixinAppId = SDKConfig.getGameConfig("wx_appid");

        if (!TextUtils.isEmpty(weixinAppId)) {
            IWXAPI wxapi = WXAPIFactory.createWXAPI(mActivity, weixinAppId, true);
            // With WeChat missing, only an error is reported and no request is sent.
            if (!wxapi.isWXAppInstalled()) {
                mOauthListener.onError(8, "请先安装微信");
            } else {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";//用于拉取用户信息
                req.state = "star_wx_login";
                // Only sends the request; the resulting code is picked up later by
                // handleCallbackWXResult.
                wxapi.sendReq(req);            // 向微信发送login请求
            }
        } else {
            mOauthListener.onError(8, "登录失败");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11101: QQ login request code
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
        }

    }


    /**
     * For onComplete, o is the WeChat code String when type is 8 and the QQ SDK response object
     * when type is 9.
     */
    public interface OnOpenOauthListener{
        void onComplete(int type, Object o);

        void onQQLoginCancel();

        void onError(int type, String msg);
    }

}
