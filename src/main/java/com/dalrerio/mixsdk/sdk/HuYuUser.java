package com.dalrerio.mixsdk.sdk;

import android.app.Activity;

import com.dalrerio.mixsdk.sdk.utils.Arrays;

public class HuYuUser extends EagleUserAdapter {
	/**
	 * Only these names report as supported through isSupportMethod, so a method overridden below
	 * must also be listed here.
	 */
	private String[] supportedMethods = { "login", "logout", "submitExtraData", "exit" };

	public HuYuUser(Activity activity) {
		// The activity argument is not used; creating this adapter initializes the SDK singleton.
		HuYuSDK.getInstance().initSDK();
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName);
	}

	@Override
	public void login() {
		HuYuSDK.getInstance().login();
	}

	@Override
	public void logout() {
		HuYuSDK.getInstance().logout();
	}

	@Override
	public void submitExtraData(UserExtraData data) {
		HuYuSDK.getInstance().submitExtraData(data);
	}

	@Override
	public void exit() {
		HuYuSDK.getInstance().exitSDK();
	}

}
