package com.dalrerio.mixsdk.sdk;

/**
 * How the game hears the mix SDK: codes such as 1 (init success), 5 (login failed), 10, 11 and 33
 * (paid, pay failed, pay cancelled) arrive through onResult.
 */
public interface IEagleSDKListener {
    void onResult(int code, String msg);

    void onLoginResult(String data);

    void onSwitchAccount(String data);

    void onLogout();
}
