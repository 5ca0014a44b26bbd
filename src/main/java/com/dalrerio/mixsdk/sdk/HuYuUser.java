/*
 * Adapts the user calls to the StarSDK singleton. Building it starts the SDK's initialization, and
 * login, logout, extra-data submission and exit each pass straight to it.
 */
package com.dalrerio.mixsdk.sdk;

import android.app.Activity;

import com.dalrerio.mixsdk.sdk.utils.Arrays;

public class HuYuUser extends EagleUserAdapter {
	/**
	 * Only these names make isSupportMethod report true; any other name reports unsupported.
	 */
	private String[] supportedMethods = { "login", "logout", "submitExtraData", "exit" };

	public HuYuUser(Activity activity) {
		StarSDK.getInstance().initSDK();
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName);
	}

	@Override
	public void login() {
		// Always asks for a normal login, never an account switch.
		StarSDK.getInstance().login(false);
	}

	@Override
	public void logout() {
		StarSDK.getInstance().logout();
	}

	@Override
	public void submitExtraData(UserExtraData data) {
		StarSDK.getInstance().submitExtraData(data);
	}

	@Override
	public void exit() {
		StarSDK.getInstance().exitSDK();
	}

}
