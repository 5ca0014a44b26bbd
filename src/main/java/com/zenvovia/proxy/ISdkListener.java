/*
 * The proxy channel calls back into the game here for init, login, account switch, logout and
 * three payment outcomes. Login and switch carry a token; failures carry a message.
 */
package com.zenvovia.proxy;

import com.dalrerio.mixsdk.sdk.verify.EagleToken;

/**
 * How the game hears the proxy channel.
 */
public interface ISdkListener {
    void onInitSuccess();

    void onLoginSuccess(EagleToken token);

    void onSwitchAccount(EagleToken token);

    void onLoginFail(String msg);

    void onLogout();

    void onPaySuccess();

    void onPayCancel();

    void onPayFail(String msg);
}
