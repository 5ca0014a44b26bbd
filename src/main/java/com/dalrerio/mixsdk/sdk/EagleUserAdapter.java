package com.dalrerio.mixsdk.sdk;

/**
 * Base of the user plugins; a method does nothing until a channel overrides it.
 */
public abstract class EagleUserAdapter {

    public boolean isSupportMethod(String methodName) {
        return false;
    }

    public void login() {
    }

    public void logout() {
    }

    public void submitExtraData(UserExtraData data) {
    }

    public void exit() {
    }
}
